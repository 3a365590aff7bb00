package kr.co.veldarix.cne.front.sports.teamproduct;

import android.content.Intent;
import android.os.Bundle;

import kr.co.veldarix.cne.model.sports.SportsTeamScheduleItem;

/**
 * Loads one team's games and takes a chosen game through login and the reserve-possible check to
 * the reservation.
 */
public interface SportsTeamProductPresenter {

    void setupListAdapter();

    void requestSportsTeamSchedule();

    /**
     * @param isRefresh true when a pull asked for it: the list is emptied first and the pull
     *                  spinner stopped afterwards
     */
    void requestSportsTeamSchedule(boolean isRefresh);

    void setCurrentSelectedSportsTeamScheduleItem(SportsTeamScheduleItem item);

    void startLoginTypeActivity(SportsTeamScheduleItem item);

    void requestPossible();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void release();
}
