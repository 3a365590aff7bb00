/*
 * Lays out the four delivery choices and reports which one the user tapped. Inflation wires one
 * shared click listener onto the SMS, email, KakaoTalk and LINE GiftDeliveryView children. A tap
 * reads the tapped view's type string and passes it to the DeliveryTypeListener that the activity
 * registers. Taps before a listener is set are dropped.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.veldarix.cne.R;

/**
 * 전송 방법 선택 화면
 */
public class SmartTicketDeliveryMethodView extends LinearLayout {

    private DeliveryTypeListener listener;
    /**
     * Shared by all four delivery views; the cast holds because initViews attaches it only to
     * GiftDeliveryView instances.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GiftDeliveryView deliveryView = (GiftDeliveryView) view;
            // The listener is read through the getter on each click, so one set after inflation
            // still receives later taps.
            if (getDeliverMethodListener() != null) {
                getDeliverMethodListener().selectDeliveryType(deliveryView.getDeliveryType());
            }
        }
    };

    //==============================================================================================
    //  CONSTRUCTOR
    //==============================================================================================

    /**
     * 기본 생성자
     */
    public SmartTicketDeliveryMethodView(Context context) {
        this(context, null);
    }

    /**
     * XML로 정의된 View 사용 처리
     */
    public SmartTicketDeliveryMethodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 기본 생성자
     */
    public SmartTicketDeliveryMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    //==============================================================================================
    //  MEMBER METHOD
    //==============================================================================================

    private void initViews() {
        // Inflating with this as root adds the layout's views as children; each of the four
        // lookups must find its id, or the setOnClickListener calls fail with
        // NullPointerException.
        View rootView = LinearLayout.inflate(getContext(), R.layout.smart_ticket_delivery_method_view, this);

        GiftDeliveryView smsView = (GiftDeliveryView) rootView.findViewById(R.id.delivery_sms_view);
        GiftDeliveryView emailView = (GiftDeliveryView) rootView.findViewById(R.id.delivery_email_view);
        GiftDeliveryView kakaoView = (GiftDeliveryView) rootView.findViewById(R.id.delivery_kakao_view);
        GiftDeliveryView lineView = (GiftDeliveryView) rootView.findViewById(R.id.delivery_line_view);

        smsView.setOnClickListener(clickListener);
        emailView.setOnClickListener(clickListener);
        kakaoView.setOnClickListener(clickListener);
        lineView.setOnClickListener(clickListener);
    }

    //==============================================================================================
    //  GETTER/SETTER METHOD
    //==============================================================================================

    public DeliveryTypeListener getDeliverMethodListener() {
        return listener;
    }

    public void setDeliverMethodListener(DeliveryTypeListener listener) {
        this.listener = listener;
    }

    //==============================================================================================
    //  INTERFACE
    //==============================================================================================

    /**
     * 전송 방법 선택 리스너
     */
    public interface DeliveryTypeListener {
        /**
         * Receives the raw type string such as "SMS" or "LINE", not the enum; the activity
         * converts it with DeliveryType.getValue.
         */
        void selectDeliveryType(String deliveryType);
    }
}
