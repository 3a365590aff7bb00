package kr.co.veldarix.cne.front.mypage.smartticket.smartticketreceivegift;

/**
 * MVP pattern - the screen where the receiver of a gift enters its password.
 */
public interface SmartTicketReceiveView {

    void setPresenter(SmartTicketReceivePresenter presenter);

    void showAlertDialogAndLogin(String message);

    void showAlertDialogAndFinish(String message);

    void showAlertDialog(String message);

    void launchLoginTypeActivity();

    void launchMemberAgreementActivity();

    void launchLiftSleepAccountActivity();

    void finishActivity();

    void launchSmartTicketListActivity();

    void logoutAndFinish();

    void displaySeatAttributeInfo(String seatAttributeInfo);
}
