/*
 * Screen operations the team schedule presenter calls: list setup and refresh, title and empty
 * notice, dialogs, the login, adult, agreement and reservation launches, and logout.
 */
package kr.co.veldarix.cne.front.sports.teamproduct;

import java.util.List;

import kr.co.veldarix.cne.model.sports.SportsTeamScheduleItem;

/**
 * What the team schedule presenter shows and opens.
 */
public interface SportsTeamProductView {

    void initializeAdapter();

    void displaySportsTeamScheduleList(List<SportsTeamScheduleItem> providers);

    void resetSportsTeamScheduleList();

    void hideSwipeRefreshProgress();

    void setTitle(String title);

    void showNotDataNoticeView(boolean isShow);

    void showErrorDialog(String errorMsg);

    /**
     * Unlike showErrorDialog, this also closes the screen; the presenter uses it when the schedule
     * fails to load.
     */
    void showErrorDialogAndFinish(String errorMsg);

    void showSleepAccountDialog(String sleepAccount);

    void launchLoginTypeActivity();

    void launchAuthAdultActivity();

    void launchLiftSleepAccountActivity();

    void launchMemberAgreementActivity();

    void launchReservationSportsProductActivity(SportsTeamScheduleItem currentSelectedSportsTeamScheduleItem);

    void logoutAndFinish();
}
