package kr.co.veldarix.cne.front.mypage.smartticket.smartticketreceivegift;

import android.content.Intent;

/**
 * MVP pattern - receives a gift with its password, after the login and agreement it needs.
 */
public interface SmartTicketReceivePresenter {

    void startLoginTypeActivity();

    void startMemberAgreementActivity();

    void requestReceiveGift(String password);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void release();
}
