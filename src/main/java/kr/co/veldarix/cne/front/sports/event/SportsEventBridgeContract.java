/*
 * Declares the two sides of the sports event bridge screen. The Presenter holds the event, product
 * and schedule IDs and makes the member and booking requests, while the View carries out the
 * screen changes the presenter asks for. The activity calls Presenter methods from WebView links
 * and activity results, and the presenter answers through View methods.
 */
package kr.co.veldarix.cne.front.sports.event;

import android.content.Intent;

import kr.co.veldarix.cne.base.BasePresenter;
import kr.co.veldarix.cne.base.BaseView;
import kr.co.veldarix.cne.model.Member;

/**
 * This specifies the contract between the Presenter and the View.
 */
public interface SportsEventBridgeContract {

    /**
     * setProductIdAndScheduleId must run before requestPossible and startReservationActivity,
     * which read those IDs.
     */
    interface Presenter extends BasePresenter {

        void onDestroy();

        void setupEventBridgePageUrl();
        void setProductIdAndScheduleId(int productId, int scheduleId);
        void startLoginTypeActivity(int requestCode);
        void startMemberAgreementActivity();
        void requestMember();
        void requestPossible();
        void startReservationActivity();
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface View extends BaseView<Presenter> {
        void showErrorDialog(String errorMessage);
        void showErrorMessageAndFinish(String errorMessage);
        void responseSuccessMemberDetail(Member member);
        void launchLoginTypeActivityForReservation(int requestCode);
        void launchReservationActivity(int scheduleId);
        void launchLiftSleepAccountActivity();
        void launchAuthAdultActivity();
        void launchMemberAgreementActivity();
        void loadEventBridgePage(String eventBridgeUrl);
        void openSportsClubMainFragment();
    }
}
