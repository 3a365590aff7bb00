/*
 * Sends a smart ticket as a gift. The screen stores the password and the delivery type as the user
 * steps through it. requestSendSmartTicket then posts both, with the reservation number, to the
 * gift URL for the ticket. Both setters must run first; otherwise the request carries a null
 * password and the NONE delivery type. On success the view gets the delivery type and the server's
 * sendMessage to act on; a failure or missing data shows the server's message instead.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.SmartTicketApiUrl;
import kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift.widgets.GiftDeliveryView;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.SmartTicketDetail;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * Sends the ticket as a gift with the password the sender chose and the delivery method; the
 * server answers with the message (with the receive link) that the view hands to that method.
 */
public class SmartTicketSendGiftPresenterImpl implements SmartTicketSendGiftPresenter {

    /** The server's answer to a gift. */
    static class SmartTicketGift {
        /**
         * Gson fills this field from the sendMessage JSON key. It is the only value read from the
         * gift response.
         */
        @SerializedName("sendMessage")
        String sendMessage;
    }

    private SmartTicketSendGiftView view;
    private final SmartTicketDetail smartTicketDetail;
    private String password;
    /**
     * Stays NONE until setSmartTicketDeliveryType chooses a method.
     */
    private GiftDeliveryView.DeliveryType deliveryType = GiftDeliveryView.DeliveryType.NONE;

    public SmartTicketSendGiftPresenterImpl(SmartTicketSendGiftView view, SmartTicketDetail smartTicketDetail) {
        this.view = view;
        this.smartTicketDetail = smartTicketDetail;
    }

    @Override
    public void setGiftStep(SmartTicketSendGiftActivity.GiftStep giftStep) {
        if (view == null) return;

        // Both calls get the same step, so the title style and the shown page change together.
        view.setGiftStepTitleStyle(giftStep);
        view.moveGiftStep(giftStep);
    }

    @Override
    public void setSmartTicketPassword(String password) {
        this.password = password;
    }

    @Override
    public void setSmartTicketDeliveryType(GiftDeliveryView.DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    @Override
    public void requestSendSmartTicket() {
        if (view == null) return;

        HashMap<String, String> params = new HashMap<>();
        params.put("reserveNo", String.valueOf(smartTicketDetail.getReserveNo()));
        params.put("password", password);
        params.put("deliveryType", deliveryType.getDeliveryType());

        // The delivery type is copied when the request is sent. The callback therefore uses the
        // method the gift was sent with, even if deliveryType changes before the response arrives.
        final GiftDeliveryView.DeliveryType sentBy = deliveryType;
        Type type = new TypeToken<JsonResponseBase<SmartTicketGift>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(SmartTicketApiUrl.SMART_TICKET_GIFT.getUrl("ticketNo", smartTicketDetail.getTicketNo()),
                params, type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<SmartTicketGift>>((BaseActivity) view) {
                    @Override
                    public void onResponse(JsonResponseBase<SmartTicketGift> response) {
                        if (view == null) return;

                        // Success without data is handled as a failure, so the line below never
                        // reads sendMessage from null data.
                        if (!response.getResult().isSuccess() || response.getData() == null) {
                            view.showAlertDialog(response.getResult().getMessage());
                            return;
                        }

                        view.executeSmartTicketGiftAction(sentBy, response.getData().sendMessage);
                    }
                });
    }

    @Override
    public SmartTicketDetail getSmartTicketDetail() {
        // Returns the ticket given to the constructor. The field is final, so it is always that
        // same object.
        return smartTicketDetail;
    }

    @Override
    public void release() {
        view = null;
    }
}
