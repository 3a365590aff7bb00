package kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift;

import kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift.widgets.GiftDeliveryView;

/**
 * MVP pattern - the two steps of sending a smart ticket as a gift: the password, then the
 * delivery method.
 */
public interface SmartTicketSendGiftView {

    void setGiftStepTitleStyle(SmartTicketSendGiftActivity.GiftStep giftStep);

    void moveGiftStep(SmartTicketSendGiftActivity.GiftStep giftStep);

    void executeSmartTicketGiftAction(GiftDeliveryView.DeliveryType deliveryType, String sendMessage);

    void showAlertDialog(String message);
}
