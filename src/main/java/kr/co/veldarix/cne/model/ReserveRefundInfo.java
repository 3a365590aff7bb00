/*
 * Carries the amounts and cash receipt status of a completed refund, filled by Gson from the JSON
 * keys in each @SerializedName and passed between Android components as a Parcelable. The parcel
 * layout does not follow the field declarations but the constructor's parameter order: ten ints
 * from totalPaymentAmount to refundAmount, then the one String, cancelCashReceiptStatus, last.
 * writeToParcel and the Parcel constructor must keep that same sequence, and the getters and
 * setters only read or write one field each, with no checks.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Shares most JSON keys with ReserveRefund, but adds totalPaymentAmount and
 * cancelCashReceiptStatus and has no refundCommissionAmount; the two classes have no common code,
 * so a change to one is not seen in the other.
 */
public class ReserveRefundInfo implements Parcelable {

    /**
     * 1:N 모바일식권 환불 처리가 완료되었을 때 결제 시점의 모든 결제 금액
     */
    @SerializedName("totalPaymentAmount")
    private int totalPaymentAmount = 0;

    /**
     * 1:N 모바일식권 환불 처리가 완료되었을 때의 환불수수료
     */
    @SerializedName("remitChargeAmount")
    private int remitChargeAmount = 0;
    /**
     * 1:N 모바일식권 환불 처리가 완료되었을 때의 현금영수증 처리 상태
     */
    @SerializedName("cancelCashReceiptStatus")
    private String cancelCashReceiptStatus;
    /**
     * 1:N 모바일식권 환불 처리가 완료되었을 때 환불된 총 결제 금액
     */
    @SerializedName("refundAmount")
    private int refundAmount;

    /**
     * 1:N 모바일식권 환불 처리가 완료되었을 때 결제 시점 기준 티켓금액
     */
    @SerializedName("refundTicketAmount")
    private int refundTicketAmount = 0;
    /**
     * 1:N 모바일식권 환불 처리가 완료되었을 때 결제 시점 기준 예매수수료
     */
    @SerializedName("refundReserveCommission")
    private int refundReserveCommission = 0;
    /**
     * 1:N 모바일식권 환불 처리가 완료되었을 때 결제 당시 할인금액
     */
    @SerializedName("discountAmount")
    private int discountAmount = 0;
    /**
     * 1:N 모바일식권 환불 처리가 완료되었을 때 결제 시점 기준 추가상품금액
     */
    @SerializedName("refundAdditionalProductAmount")
    private int refundAdditionalProductAmount = 0;
    /**
     * 1:N 모바일식권 환불 처리가 완료되었을 때 결제 시점 기준 배송비
     */
    @SerializedName("refundDeliveryPrice")
    private int refundDeliveryPrice = 0;
    /**
     * 1:N 모바일식권 환불 처리가 완료되었을 때 재승인 시점의 예매취소 수수료 총합
     */
    @SerializedName("reserveCancelCommission")
    private int reserveCancelCommission = 0;
    /**
     * 1:N 모바일식권 환불 처리가 완료되었을 때 휴대전화번호 등록 여부에 따른 예매수수료
     */
    @SerializedName("refundCellPhoneCommission")
    private int refundCellPhoneCommission = 0;

    /**
     * No-arg constructor that Gson can use; the explicit = 0 initializers give the value an int
     * field would have anyway, and refundAmount and cancelCashReceiptStatus stay 0 and null when
     * their keys are absent.
     */
    public ReserveRefundInfo() {
    }

    /**
     * Takes the ints in parcel order rather than declaration order, with the status string last;
     * the many int parameters can be swapped without any compile error.
     */
    public ReserveRefundInfo(int totalPaymentAmount, int refundTicketAmount, int refundReserveCommission, int discountAmount, int refundAdditionalProductAmount, int refundDeliveryPrice, int reserveCancelCommission, int refundCellPhoneCommission, int remitChargeAmount, int refundAmount, String cancelCashReceiptStatus) {
        this.totalPaymentAmount = totalPaymentAmount;
        this.refundTicketAmount = refundTicketAmount;
        this.refundReserveCommission = refundReserveCommission;
        this.discountAmount = discountAmount;
        this.refundAdditionalProductAmount = refundAdditionalProductAmount;
        this.refundDeliveryPrice = refundDeliveryPrice;
        this.reserveCancelCommission = reserveCancelCommission;
        this.refundCellPhoneCommission = refundCellPhoneCommission;
        this.remitChargeAmount = remitChargeAmount;
        this.refundAmount = refundAmount;
        this.cancelCashReceiptStatus = cancelCashReceiptStatus;
    }

    /**
     * Reads fields in the order writeToParcel writes them, which differs from the declaration
     * order; for example remitChargeAmount is declared second but read ninth, so following the
     * declarations when adding a field would shift every later value.
     */
    protected ReserveRefundInfo(Parcel in) {
        totalPaymentAmount = in.readInt();
        refundTicketAmount = in.readInt();
        refundReserveCommission = in.readInt();
        discountAmount = in.readInt();
        refundAdditionalProductAmount = in.readInt();
        refundDeliveryPrice = in.readInt();
        reserveCancelCommission = in.readInt();
        refundCellPhoneCommission = in.readInt();
        remitChargeAmount = in.readInt();
        refundAmount = in.readInt();
        // readString gives back null when a null status was written, so callers of
        // getCancelCashReceiptStatus must allow for null.
        cancelCashReceiptStatus = in.readString();
    }

    /**
     * The public static CREATOR lets Android rebuild the object from a Parcel through the
     * protected constructor.
     */
    public static final Creator<ReserveRefundInfo> CREATOR = new Creator<ReserveRefundInfo>() {
        @Override
        public ReserveRefundInfo createFromParcel(Parcel in) {
            return new ReserveRefundInfo(in);
        }

        @Override
        public ReserveRefundInfo[] newArray(int size) {
            // The array comes back with every slot null.
            return new ReserveRefundInfo[size];
        }
    };

    public String getCancelCashReceiptStatus() {
        return cancelCashReceiptStatus;
    }

    public void setCancelCashReceiptStatus(String cancelCashReceiptStatus) {
        this.cancelCashReceiptStatus = cancelCashReceiptStatus;
    }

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

    public int getTotalPaymentAmount() {
        return totalPaymentAmount;
    }

    public void setTotalPaymentAmount(int totalPaymentAmount) {
        this.totalPaymentAmount = totalPaymentAmount;
    }

    /**
     * No file descriptors are parceled, so there are no content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; this sequence and the Parcel constructor's must match position by
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalPaymentAmount);
        dest.writeInt(refundTicketAmount);
        dest.writeInt(refundReserveCommission);
        dest.writeInt(discountAmount);
        dest.writeInt(refundAdditionalProductAmount);
        dest.writeInt(refundDeliveryPrice);
        dest.writeInt(reserveCancelCommission);
        dest.writeInt(refundCellPhoneCommission);
        dest.writeInt(remitChargeAmount);
        dest.writeInt(refundAmount);
        // writeString accepts null, so a missing status survives the round trip as null.
        dest.writeString(cancelCashReceiptStatus);
    }
}
