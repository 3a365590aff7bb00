/*
 * Defines the two sides of the sports club login screen. The presenter loads clubs, keeps the
 * selected radio button and performs the login, then reports back through the View callbacks to
 * update fields, open term pages, show errors or close the screen.
 */
package kr.co.veldarix.cne.front.auth.teamauth;

import java.util.List;

import kr.co.veldarix.cne.base.BasePresenter;
import kr.co.veldarix.cne.base.BaseView;
import kr.co.veldarix.cne.common.widget.TLRadioButton;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.SportsClubForAuth;

public interface SportsTeamLoginContract {
    interface View extends BaseView<SportsTeamLoginContract.Presenter> {
        /**
         * Called only after the member lookup succeeds. It receives the club selected at that
         * moment and the token parsed from the login reply.
         */
        void afterLoginProcess(SportsClubForAuth sportsClubForAuth, Member member, String accessToken);
        /**
         * Each group of three values describes one of the club's two required fields, in order:
         * hint text, input type name and maximum length.
         */
        void displayEditTextHint(String firstFieldDescription, String firstFieldInputType, int firstFieldMaxLength, String secondFieldDescription, String secondFieldInputType, int secondFieldMaxLength);
        void displaySportsClubRadioButton(List<SportsClubForAuth> sportsClubForAuthList);
        void launchTicketLinkPrivacyTermActivity(String targetType, String title);
        void launchTicketLinkUseTermActivity(String targetType, String title);
        void showErrorMessage(String errorMessage);
        void showErrorMessageAndFinish(String errorMessage);
    }

    interface Presenter extends BasePresenter {
        TLRadioButton getCurrentSelectedRadioButton();
        void release();
        void requestSportsTeam();
        /**
         * The two values are posted under the field names of the selected club's first and second
         * required fields.
         */
        void requestSportsTeamLogin(String membershipNumber, String membershipPassword);
        /**
         * This is the second login step, run with the token parsed from the login reply.
         */
        void requestSportsTeamMember(String accessToken);
        void setCurrentSelectedRadioButton(TLRadioButton radioButton);
        void startTicketLinkPrivacyTermActivity();
        void startTicketLinkUseTermActivity();
    }
}
