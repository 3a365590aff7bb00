/*
 * Holds the amounts of one refund as plain int fields that Gson fills from the JSON keys named in
 * each @SerializedName, and that Android can pass between components as a Parcelable.
 * writeToParcel writes the ten ints in a fixed order, and the private Parcel constructor, reached
 * only through CREATOR, reads them back in that same order, so the two must change together. Apart
 * from that pairing, the getters and setters only read and write single fields, and nothing here
 * checks the amounts or computes a total from the parts.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 환불 후 금액 정보
 */
public class ReserveRefund implements Parcelable {

    /**
     * 결제 기준 추가상품금액
     */
    @SerializedName("refundAdditionalProductAmount")
    private int refundAdditionalProductAmount;

    /**
     * 결제 기준의 티켓금액
     */
    @SerializedName("refundTicketAmount")
    private int refundTicketAmount;

    /**
     * 결제 시점 기준 택배 배송비
     */
    @SerializedName("refundDeliveryPrice")
    private int refundDeliveryPrice;

    /**
     * 결제 수수료 금액
     */
    @SerializedName("refundReserveCommission")
    private int refundReserveCommission;

    /**
     * 결제 시점 기준 휴대전화번호 등록 여부에 따라 받았던 예매수수료
     */
    @SerializedName("refundCellPhoneCommission")
    private int refundCellPhoneCommission;

    /**
     * 예매취소 수수료
     */
    @SerializedName("reserveCancelCommission")
    private int reserveCancelCommission;

    /**
     * 환불수수료
     */
    @SerializedName("remitChargeAmount")
    private int remitChargeAmount;

    /**
     * 결제 당시 할인금액
     */
    @SerializedName("discountAmount")
    private int discountAmount;
    /**
     * 재승인 당시 취소 수수료
     */
    @SerializedName("refundCommissionAmount")
    private int refundCommissionAmount;

    /**
     * 재승인 당시 총 환불예정 금액
     */
    @SerializedName("refundAmount")
    private int refundAmount;


    /**
     * No-arg constructor that Gson can use when building the object from JSON; a key missing from
     * the response leaves its field at 0.
     */
    public ReserveRefund() {
    }

    /**
     * Sets every field from its arguments in the order they are declared and parceled; all ten are
     * ints, so swapped arguments compile without error and only show up as wrong amounts.
     */
    public ReserveRefund(int refundAdditionalProductAmount, int refundTicketAmount,
                         int refundDeliveryPrice, int refundReserveCommission,
                         int refundCellPhoneCommission, int reserveCancelCommission, int remitChargeAmount, int discountAmount, int refundCommissionAmount, int refundAmount) {
        this.refundAdditionalProductAmount = refundAdditionalProductAmount;
        this.refundTicketAmount = refundTicketAmount;
        this.refundDeliveryPrice = refundDeliveryPrice;
        this.refundReserveCommission = refundReserveCommission;
        this.refundCellPhoneCommission = refundCellPhoneCommission;
        this.reserveCancelCommission = reserveCancelCommission;
        this.remitChargeAmount = remitChargeAmount;
        this.discountAmount = discountAmount;
        this.refundCommissionAmount = refundCommissionAmount;
        this.refundAmount = refundAmount;
    }

    /**
     * Reads the ten ints in exactly the order writeToParcel writes them; Parcel values carry no
     * names, so reading out of turn, for example discountAmount before remitChargeAmount, would
     * silently give each field the other's value.
     */
    private ReserveRefund(Parcel in) {
        refundAdditionalProductAmount = in.readInt();
        refundTicketAmount = in.readInt();
        refundDeliveryPrice = in.readInt();
        refundReserveCommission = in.readInt();
        refundCellPhoneCommission = in.readInt();
        reserveCancelCommission = in.readInt();
        remitChargeAmount = in.readInt();
        discountAmount = in.readInt();
        refundCommissionAmount = in.readInt();
        refundAmount = in.readInt();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild the object from a Parcel,
     * since the Parcel constructor is private.
     */
    public static final Creator<ReserveRefund> CREATOR = new Creator<ReserveRefund>() {
        @Override
        public ReserveRefund createFromParcel(Parcel in) {
            return new ReserveRefund(in);
        }

        @Override
        public ReserveRefund[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new ReserveRefund[size];
        }
    };

    public int getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public int getRefundAdditionalProductAmount() {
        return refundAdditionalProductAmount;
    }

    public void setRefundAdditionalProductAmount(int refundAdditionalProductAmount) {
        this.refundAdditionalProductAmount = refundAdditionalProductAmount;
    }

    /**
     * refundAmount is stored as received; it is not derived here from the other amounts.
     */
    public int getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(int refundAmount) {
        this.refundAmount = refundAmount;
    }

    public int getRefundCellPhoneCommission() {
        return refundCellPhoneCommission;
    }

    public void setRefundCellPhoneCommission(int refundCellPhoneCommission) {
        this.refundCellPhoneCommission = refundCellPhoneCommission;
    }

    public int getRefundCommissionAmount() {
        return refundCommissionAmount;
    }

    public void setRefundCommissionAmount(int refundCommissionAmount) {
        this.refundCommissionAmount = refundCommissionAmount;
    }

    public int getRefundDeliveryPrice() {
        return refundDeliveryPrice;
    }

    public void setRefundDeliveryPrice(int refundDeliveryPrice) {
        this.refundDeliveryPrice = refundDeliveryPrice;
    }

    public int getRefundReserveCommission() {
        return refundReserveCommission;
    }

    public void setRefundReserveCommission(int refundReserveCommission) {
        this.refundReserveCommission = refundReserveCommission;
    }

    public int getRefundTicketAmount() {
        return refundTicketAmount;
    }

    public void setRefundTicketAmount(int refundTicketAmount) {
        this.refundTicketAmount = refundTicketAmount;
    }

    public int getRemitChargeAmount() {
        return remitChargeAmount;
    }

    public void setRemitChargeAmount(int remitChargeAmount) {
        this.remitChargeAmount = remitChargeAmount;
    }

    public int getReserveCancelCommission() {
        return reserveCancelCommission;
    }

    public void setReserveCancelCommission(int reserveCancelCommission) {
        this.reserveCancelCommission = reserveCancelCommission;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used; adding a field means adding the same write here and the same
     * read in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(refundAdditionalProductAmount);
        dest.writeInt(refundTicketAmount);
        dest.writeInt(refundDeliveryPrice);
        dest.writeInt(refundReserveCommission);
        dest.writeInt(refundCellPhoneCommission);
        dest.writeInt(reserveCancelCommission);
        dest.writeInt(remitChargeAmount);
        dest.writeInt(discountAmount);
        dest.writeInt(refundCommissionAmount);
        dest.writeInt(refundAmount);
    }

}
