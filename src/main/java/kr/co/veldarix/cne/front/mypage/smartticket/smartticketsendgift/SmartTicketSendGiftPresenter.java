package kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift;

import kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift.widgets.GiftDeliveryView;
import kr.co.veldarix.cne.model.SmartTicketDetail;

/**
 * MVP pattern - keeps the gift's password and delivery method and sends the gift.
 */
public interface SmartTicketSendGiftPresenter {

    void setGiftStep(SmartTicketSendGiftActivity.GiftStep giftStep);

    void setSmartTicketPassword(String password);

    void setSmartTicketDeliveryType(GiftDeliveryView.DeliveryType deliveryType);

    void requestSendSmartTicket();

    SmartTicketDetail getSmartTicketDetail();

    void release();
}
