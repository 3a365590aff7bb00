/*
 * Shows one selectable delivery channel as an icon with a label. The channel comes from an integer
 * XML attribute, which DeliveryType.fromIndex maps to a type string by declaration order.
 * applyDeliveryType then turns that string into the matching drawable and label.
 * SmartTicketDeliveryMethodView reads getDeliveryType on click, and the activity turns the string
 * back into a DeliveryType with getValue.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.ViewStyleables;
import kr.co.veldarix.cne.common.log.TLLog;

/**
 * 선물 전송 방식을 표시하는 View
 */
public class GiftDeliveryView extends LinearLayout {

    private ImageView iconView;
    private TextView textView;

    /**
     * Stays "NONE" when the attribute is absent or out of range, which displays the grey circle
     * with no label.
     */
    private String deliveryType = "NONE";

    //==============================================================================================
    //  CONSTRUCTOR
    //==============================================================================================

    /**
     * 기본 생성자
     */
    public GiftDeliveryView(Context context) {
        this(context, null);
    }

    /**
     * XML로 정의된 View 사용 처리
     */
    public GiftDeliveryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 기본 생성자
     */
    public GiftDeliveryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated before refreshDisplay touches the icon and text, and the
        // attribute is read first so the display reflects it.
        inflateLayout();

        setAttributeSet(attrs);

        refreshDisplay();
    }

    //==============================================================================================
    //  MEMBER METHOD
    //==============================================================================================

    private void applyDeliveryType(String type) {
        Drawable drawable = null;
        String title = "";

        // Compares against each constant's string; a string matching none leaves a null drawable
        // and an empty title, clearing both views.
        if (type.equals(DeliveryType.NONE.getDeliveryType())) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.circle_shape_grey_666666);
        } else if (type.equals(DeliveryType.SMS.getDeliveryType())) {
            title = getContext().getString(R.string.gift_method_sms);
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.delivery_sms);
        } else if (type.equals(DeliveryType.EMAIL.getDeliveryType())) {
            title = getContext().getString(R.string.gift_method_email);
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.delivery_email);
        } else if (type.equals(DeliveryType.KAKAO.getDeliveryType())) {
            title = getContext().getString(R.string.gift_method_kakao);
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.delivery_kakao);
        } else if (type.equals(DeliveryType.LINE.getDeliveryType())) {
            title = getContext().getString(R.string.gift_method_line);
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.delivery_line);
        }

        this.textView.setText(title);
        this.iconView.setImageDrawable(drawable);
    }

    private void inflateLayout() {
        View rootView = LinearLayout.inflate(getContext(), R.layout.gift_delivery_view, this);

        this.iconView = (ImageView) rootView.findViewById(R.id.gift_delivery_image_view);
        this.textView = (TextView) rootView.findViewById(R.id.gift_delivery_text_view);
    }

    private void refreshDisplay() {
        if (iconView == null || textView == null) {
            return;
        }

        applyDeliveryType(this.deliveryType);
    }

    private void setAttributeSet(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ViewStyleables.GiftDeliveryView);
        try {
            // The attribute is a zero-based index into DeliveryType.values(): 0 is NONE, 1 SMS, 2
            // EMAIL, 3 KAKAO, 4 LINE. An index outside 0..4 throws ArrayIndexOutOfBoundsException,
            // which is logged, leaving deliveryType unchanged.
            this.deliveryType = DeliveryType.fromIndex(typedArray.getInt(0, 0));
        } catch (Exception e) {
            TLLog.e("GiftDeliveryView", e.getMessage());
        } finally {
            // Recycling in finally releases the TypedArray even when parsing fails.
            typedArray.recycle();
        }
    }

    //==============================================================================================
    //  GETTER/SETTER METHOD
    //==============================================================================================

    public String getDeliveryType() {
        return deliveryType;
    }

    //==============================================================================================
    //  ENUM
    //==============================================================================================

    /**
     * 전송 방식 타입
     */
    public enum DeliveryType {
        /**
         * Each string equals its constant's name, which lets getValue turn a getDeliveryType
         * result back into the constant; reordering the constants changes what each XML index
         * selects.
         */
        NONE("NONE"),
        SMS("SMS"),
        EMAIL("EMAIL"),
        KAKAO("KAKAO"),
        LINE("LINE");

        private final String deliveryType;

        DeliveryType(String deliveryType) {
            this.deliveryType = deliveryType;
        }

        public static String fromIndex(int index) {
            return values()[index].getDeliveryType();
        }

        public static DeliveryType getValue(String value) {
            return DeliveryType.valueOf(value);
        }

        public String getDeliveryType() {
            return deliveryType;
        }
    }
}
