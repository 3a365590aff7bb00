/*
 * Renders a reservation's summary (booker, number, dates, hall, entrance gates, ticket delivery,
 * invoice, cancellation deadline, channel and add-on product delivery) into a layout inflated once
 * at construction. All three constructors funnel into bindViews, which inflates the layout and
 * caches each child view in a field. setReserveDetail stores the model and runs updateViews, which
 * rewrites every field and shows or hides the optional rows. The cancellation-commission list is
 * held separately and is read only when the guide icon is tapped, when it is handed to the
 * commission notice screen.
 */
package kr.co.veldarix.cne.front.mypage.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.util.DateTimeUtil;
import kr.co.veldarix.cne.constants.AdditionalProductDeliveryState;
import kr.co.veldarix.cne.constants.AdditionalProductDeliveryType;
import kr.co.veldarix.cne.constants.DeliveryMethodType;
import kr.co.veldarix.cne.front.mypage.reservationdetail.commission.CommissionNoticeActivity;
import kr.co.veldarix.cne.model.ReserveBasic;
import kr.co.veldarix.cne.model.ReserveCancelCommission;
import kr.co.veldarix.cne.model.ReserveDetail;

public class MyPageReservationInformationView extends RelativeLayout{

    /**
     * Holds what inflate returned. With this view passed as root, inflate attaches the layout and
     * returns the root, so lookups through this field search the inflated children.
     */
    private View inflatedView;

    /**
     * Model currently shown; it is null until setReserveDetail is called, and updateViews does
     * nothing while it is null.
     */
    private ReserveDetail reserveDetail;

    private TextView memberNameTextView; // 예매자
    private TextView reservationNumberTextView; // 예매번호
    private TextView reservationDateTextView; // 예매일시
    private TextView watchingDateTextView; // 관람일시

    private TextView hallNameTextView; // 관람장소
    private TextView entranceGatewayTextView; // 입장문 정보
    private TextView receiveTicketMethodValueTextView; // 배송방식 (수령방식)

    private TableRow invoiceNoTableRow; // 운송장 번호 블록
    private TextView invoiceNoTextView; // 운송장 번호

    private TextView cancelLimitedDateTextView; // 취소기한
    private TextView cancelCommissionTextView; // 수수료

    private ImageView cancelCommissionGuideImageView;

    private TextView reservationChannelTextView; // 예매채널
    private TableRow entranceGatewayTableRow; // 입장문 정보

    private LinearLayout optionalProductDetailLayout; //부가 상품 상세 정보 레이아웃
    private TextView additionalProductsStateTypeTextView; //부가 상품 상태
    private TextView additionalProductsDeliveryAddressTextView; //상품 배송 주소

    /**
     * Read only at click time, so setting it causes no redraw and may happen before or after
     * setReserveDetail.
     */
    private ArrayList<ReserveCancelCommission> reserveCancelCommissions;

    /**
     * Opens the commission notice screen with whatever list is set at the moment of the tap; taps
     * do nothing while the list is null.
     */
    private final View.OnClickListener commissionNoticeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (reserveCancelCommissions == null) return;

            Intent intent = CommissionNoticeActivity.newIntent(getContext(), reserveCancelCommissions);
            getContext().startActivity(intent);

        }
    };

    public MyPageReservationInformationView(Context context) {
        this(context, null);
    }

    public MyPageReservationInformationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views are bound once per instance whether the view
     * is built in code or from XML.
     */
    public MyPageReservationInformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    /**
     * Puts a newline between items but none after the last. For example, ["Gate 1", "Gate 2"]
     * gives "Gate 1\nGate 2", a single item comes back unchanged, and an empty list gives an empty
     * string.
     */
    private String joinLines(ArrayList<String> array){
        StringBuilder builder = new StringBuilder("");
        for(int i=0; i < array.size(); i++) {
            builder.append(array.get(i));
            if(i != array.size() - 1) {
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    private void bindViews(){
        // Each id looked up below must exist in this layout; otherwise the field stays null and
        // the later setText or setVisibility call on it throws.
        inflatedView = RelativeLayout.inflate(getContext(), R.layout.mypage_reservation_infomation_view, this);
        memberNameTextView = (TextView)inflatedView.findViewById(R.id.reservationMemberNameTextView);
        reservationNumberTextView = (TextView)inflatedView.findViewById(R.id.reservationNumberTextView);
        reservationDateTextView = (TextView)inflatedView.findViewById(R.id.reservationDateTextView);
        watchingDateTextView = (TextView)inflatedView.findViewById(R.id.watchingDateTextView);

        hallNameTextView = (TextView)inflatedView.findViewById(R.id.hallNameTextView);
        entranceGatewayTextView = (TextView)inflatedView.findViewById(R.id.entranceGatewayTextView);
        receiveTicketMethodValueTextView = (TextView)inflatedView.findViewById(R.id.receiveTicketMethodValueTextView);

        invoiceNoTableRow = (TableRow)inflatedView.findViewById(R.id.invoiceNoTableRow);
        invoiceNoTextView = (TextView)inflatedView.findViewById(R.id.invoiceNo);

        cancelLimitedDateTextView = (TextView)inflatedView.findViewById(R.id.cancelLimitedDateTextView);
        cancelCommissionTextView = (TextView)inflatedView.findViewById(R.id.cancelCommissionTextView);
        cancelCommissionGuideImageView = (ImageView)inflatedView.findViewById(R.id.cancelCommissionGuideImageView);
        // The listener is attached once here, but the commission list it needs is looked up per
        // tap.
        cancelCommissionGuideImageView.setOnClickListener(commissionNoticeClickListener);

        reservationChannelTextView = (TextView)inflatedView.findViewById(R.id.reservationChannelTextView);
        entranceGatewayTableRow = (TableRow)inflatedView.findViewById(R.id.entranceGatewayLayout);

        optionalProductDetailLayout = (LinearLayout)inflatedView.findViewById(R.id.optionalProductDetailLayout);
        additionalProductsStateTypeTextView = (TextView)inflatedView.findViewById(R.id.additionalProductsStateTypeTextView);
        additionalProductsDeliveryAddressTextView = (TextView)inflatedView.findViewById(R.id.additionalProductsDeliveryAdrressTextView);

        if(getReserveDetail() != null) {
            updateViews();
        }
    }

    /**
     * Rewrites every field from the model on each call, so a new setReserveDetail fully replaces
     * the previous content. Each optional row is shown or hidden explicitly every time rather than
     * left as it was. getReserveBasic must return non-null here.
     */
    private void updateViews() {
        ReserveDetail reserveDetail = getReserveDetail();
        if(reserveDetail == null) return;

        ReserveBasic reserveBasic = reserveDetail.getReserveBasic();

        memberNameTextView.setText(reserveBasic.getReserveMemberName());
        reservationNumberTextView.setText(reserveBasic.getDisplayReserveNo());
        // Uses DateTimeUtil's default pattern, unlike the cancellation deadline below, which
        // passes an explicit year-to-minute pattern.
        reservationDateTextView.setText(DateTimeUtil.convertTimeStampToDateFormat(reserveBasic.getReserveDate()));
        watchingDateTextView.setText(reserveBasic.getDisplayDate());

        hallNameTextView.setText(reserveBasic.getHallName());

        // The entrance row appears only for a non-empty gate list, one gate per line; a null or
        // empty list hides the row.
        if(reserveBasic.getEntranceGateNameList() != null && reserveBasic.getEntranceGateNameList().size() > 0) {
            entranceGatewayTableRow.setVisibility(VISIBLE);
            entranceGatewayTextView.setText(joinLines(reserveBasic.getEntranceGateNameList()));
        } else {
            entranceGatewayTableRow.setVisibility(GONE);
        }

        // Starts with the delivery method name. For home delivery a second line "(zip) address
        // detail" is appended; for example, zip 12345 gives "<name>\n(12345) <address> <detail>".
        StringBuilder builder = new StringBuilder();
        builder.append(reserveBasic.getDeliveryMethodName());

        // The delivery method code is the receiver of equals, so it must be non-null here.
        if(reserveBasic.getDeliveryMethodCode().equals(DeliveryMethodType.DELIVERY.getDeliveryType())){
            builder.append("\n");
            builder.append(String.format("(%s)", reserveBasic.getDeliveryZipcode()));
            builder.append(" ");
            builder.append(reserveBasic.getDeliveryAddress());
            builder.append(" ");
            builder.append(reserveBasic.getDeliveryAddressDetail());
        }

        // Hiding first ensures that a model without an invoice number does not keep the row left
        // visible by an earlier model. The row is shown only for a non-null number, as "<invoice>
        // (<company>)".
        invoiceNoTableRow.setVisibility(GONE);
        if(reserveBasic.getInvoiceNo() != null) {
            invoiceNoTableRow.setVisibility(VISIBLE);
            invoiceNoTextView.setText(reserveBasic.getInvoiceNo() + " (" + reserveBasic.getDeliveryCompanyName() + ")");
        }
                             
        receiveTicketMethodValueTextView.setText(builder.toString());

        // Formats the deadline with DateTimeUtil's year-month-day-hour-minute pattern constant.
        cancelLimitedDateTextView.setText(DateTimeUtil.convertTimeStampToDateFormat(reserveBasic.getReserveCancelCloseDate(), DateTimeUtil.DATE_FORMAT_YYYYMMDDHHMM));
        reservationChannelTextView.setText(reserveBasic.getReserveChannelMypageDisplayName());

        // The add-on section appears only when the order list is non-empty. Its state and delivery
        // texts come from the basic model's add-on fields, not from the list items.
        if (reserveBasic.getAdditionalProductOrderList() != null && reserveBasic.getAdditionalProductOrderList().size() > 0) {
            optionalProductDetailLayout.setVisibility(VISIBLE);
            additionalProductsStateTypeTextView.setText(reserveBasic.getAdditionalProductStateType());

            StringBuilder additionalProductDeliverBuilder = new StringBuilder();
            // A null delivery type falls to the on-site text. For delivery, the text is a status
            // label (the in-transit label when the state code equals TRANSIT, the generic delivery
            // label otherwise), then a new line with "(zip) address detail". The state code must
            // be non-null on this path because equals is called on it.
            if (reserveBasic.getAdditionalProductDeliveryType() != null && reserveBasic.getAdditionalProductDeliveryType().equals(AdditionalProductDeliveryType.DELIVERY.getAdditionalProductDeliveryType())) {
                // 부가 상품 배송중 상태
                if (reserveBasic.getAdditionalProductDeliveryStateCode().equals(AdditionalProductDeliveryState.TRANSIT.getAdditionalProductDeliveryState())) {
                    additionalProductDeliverBuilder.append(getResources().getString(R.string.additional_product_delivery_type_delivery_transit));
                } else {
                    additionalProductDeliverBuilder.append(getResources().getString(R.string.additional_product_delivery_type_delivery));
                }
                additionalProductDeliverBuilder.append("\n");
                additionalProductDeliverBuilder.append(String.format("(%s)", reserveBasic.getAdditionalProductDeliveryZipCode()));
                additionalProductDeliverBuilder.append(" ");
                additionalProductDeliverBuilder.append(reserveBasic.getAdditionalProductDeliveryAddress());
                additionalProductDeliverBuilder.append(" ");
                additionalProductDeliverBuilder.append(reserveBasic.getAdditionalProductDeliveryAddressDetail()); //배송 주소 상세
            } else {
                additionalProductDeliverBuilder.append(getResources().getString(R.string.additional_product_delivery_type_site));
            }
            additionalProductsDeliveryAddressTextView.setText(additionalProductDeliverBuilder.toString());
        } else {
            optionalProductDetailLayout.setVisibility(GONE);
        }
    }

    // Getter / Setter
    public ArrayList<ReserveCancelCommission> getReserveCancelCommissions() {
        return reserveCancelCommissions;
    }

    public ReserveDetail getReserveDetail() {
        return reserveDetail;
    }

    public void setReserveCancelCommissions(ArrayList<ReserveCancelCommission> reserveCancelCommissions) {
        this.reserveCancelCommissions = reserveCancelCommissions;
    }

    /**
     * Stores the model and re-renders at once; like any view update, it must run on the UI thread.
     */
    public void setReserveDetail(ReserveDetail reserveDetail) {
        this.reserveDetail = reserveDetail;
        updateViews();
    }
}
