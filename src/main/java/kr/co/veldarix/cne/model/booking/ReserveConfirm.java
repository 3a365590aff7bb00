/*
 * Holds the result of confirming a reservation as read from JSON. It covers the amount of each
 * payment part, a code, message and use flag for each of two pay providers, product and place
 * names, the cancellation cut-off and fees, and seat grades. Each field's Gson SerializedName
 * value equals its field name, so renaming a Java field does not change the JSON key it is read
 * from, but changing the annotation does. The class has only the implicit no-argument constructor
 * and plain accessors, and keeps no rule linking one field to another.
 */
package kr.co.veldarix.cne.model.booking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.veldarix.cne.model.ReserveCancelCommission;

/**
 * A field whose key is absent from the JSON keeps its Java default: every int amount or code reads
 * 0, each long reads 0, and each String or List reads null. A missing amount therefore cannot be
 * told apart from a real 0 by this object alone.
 */
public class ReserveConfirm {

    @SerializedName("additionalProductPaymentAmount")
    private int additionalProductPaymentAmount; /* 추가 판매품 결제금액 */

    @SerializedName("agencyName")
    private String agencyName;

    @SerializedName("deliveryPaymentAmount")
    private int deliveryPaymentAmount; /* 배송금액 */

    @SerializedName("discountAmount")
    private int discountAmount; /* 할인 금액 */

    @SerializedName("fee")
    private int fee;

    @SerializedName("paymentNpayCode")
    private int paymentNpayCode;

    @SerializedName("paymentNpayMessage")
    private String paymentNpayMessage;

    /**
     * The flag is a String rather than a boolean, so a caller should test it with "Y".equals(...)
     * so that a null from a missing key is handled too.
     */
    @SerializedName("paymentNpayUseYn")
    private String paymentNpayUseYn; // "Y" : Use NPAY, "N"

    @SerializedName("paymentPaycoCode")
    private int paymentPaycoCode;

    @SerializedName("paymentPaycoMessage")
    private String paymentPaycoMessage;

    @SerializedName("paymentPaycoUseYn")
    private String paymentPaycoUseYn; // "Y" : 사용, "N" : 미사용

    @SerializedName("placeName")
    private String placeName;

    @SerializedName("productName")
    private String productName;

    /**
     * This date and startDate are kept as long numbers exactly as sent; no unit or time zone is
     * applied here, so any formatting must match the sender's unit.
     */
    @SerializedName("reserveCancelCloseDate")
    private long reserveCancelCloseDate;

    /**
     * Null when the key is missing and empty when an empty array is sent, so loops over it need a
     * null check.
     */
    @SerializedName("reserveCancelCommissionList")
    private List<ReserveCancelCommission> reserveCancelCommissionList; /* 예매 취소 수수료 목록 */

    /**
     * Holds plain strings, one per reason, in the order the JSON array gives.
     */
    @SerializedName("reserveCommissionChangeReason")
    private List<String> reserveCommissionChangeReason;

    @SerializedName("reserveKey")
    private String reserveKey;

    /**
     * Each array item is parsed as a SeatAttribute, whose attribute text comes from the JSON key
     * attribute rather than seatAttribute.
     */
    @SerializedName("seatAttributeList")
    private List<SeatAttribute> seatAttributeList;

    @SerializedName("startDate")
    private long startDate;

    @SerializedName("ticketPaymentAmount")
    private int ticketPaymentAmount; /* 예매 상품 결제금액 */

    @SerializedName("totalPaymentAmount")
    private int totalPaymentAmount; /* 총 결제금액 */

    public int getAdditionalProductPaymentAmount() {
        return additionalProductPaymentAmount;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public int getDeliveryPaymentAmount() {
        return deliveryPaymentAmount;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public int getFee() {
        return fee;
    }

    public int getPaymentNpayCode() {
        return paymentNpayCode;
    }

    public String getPaymentNpayMessage() {
        return paymentNpayMessage;
    }

    public String getPaymentNpayUseYn() {
        return paymentNpayUseYn;
    }

    public int getPaymentPaycoCode() {
        return paymentPaycoCode;
    }

    public String getPaymentPaycoMessage() {
        return paymentPaycoMessage;
    }

    public String getPaymentPaycoUseYn() {
        return paymentPaycoUseYn;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getProductName() {
        return productName;
    }

    public long getReserveCancelCloseDate() {
        return reserveCancelCloseDate;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public List<ReserveCancelCommission> getReserveCancelCommissionList() {
        return reserveCancelCommissionList;
    }

    public List<String> getReserveCommissionChangeReason() {
        return reserveCommissionChangeReason;
    }

    public String getReserveKey() {
        return reserveKey;
    }

    public List<SeatAttribute> getSeatAttributeList() {
        return seatAttributeList;
    }

    public long getStartDate() {
        return startDate;
    }

    public int getTicketPaymentAmount() {
        return ticketPaymentAmount;
    }

    public int getTotalPaymentAmount() {
        return totalPaymentAmount;
    }

    public void setAdditionalProductPaymentAmount(int additionalProductPaymentAmount) {
        this.additionalProductPaymentAmount = additionalProductPaymentAmount;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setDeliveryPaymentAmount(int deliveryPaymentAmount) {
        this.deliveryPaymentAmount = deliveryPaymentAmount;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setPaymentNpayCode(int paymentNpayCode) {
        this.paymentNpayCode = paymentNpayCode;
    }

    public void setPaymentNpayMessage(String paymentNpayMessage) {
        this.paymentNpayMessage = paymentNpayMessage;
    }

    public void setPaymentNpayUseYn(String paymentNpayUseYn) {
        this.paymentNpayUseYn = paymentNpayUseYn;
    }

    public void setPaymentPaycoCode(int paymentPaycoCode) {
        this.paymentPaycoCode = paymentPaycoCode;
    }

    public void setPaymentPaycoMessage(String paymentPaycoMessage) {
        this.paymentPaycoMessage = paymentPaycoMessage;
    }

    public void setPaymentPaycoUseYn(String paymentPaycoUseYn) {
        this.paymentPaycoUseYn = paymentPaycoUseYn;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setReserveCancelCloseDate(long reserveCancelCloseDate) {
        this.reserveCancelCloseDate = reserveCancelCloseDate;
    }

    /**
     * Keeps the given list reference without copying it and accepts null, so later edits to that
     * list by the caller also change this object.
     */
    public void setReserveCancelCommissionList(List<ReserveCancelCommission> reserveCancelCommissionList) {
        this.reserveCancelCommissionList = reserveCancelCommissionList;
    }

    public void setReserveCommissionChangeReason(List<String> reserveCommissionChangeReason) {
        this.reserveCommissionChangeReason = reserveCommissionChangeReason;
    }

    public void setReserveKey(String reserveKey) {
        this.reserveKey = reserveKey;
    }

    public void setSeatAttributeList(List<SeatAttribute> seatAttributeList) {
        this.seatAttributeList = seatAttributeList;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setTicketPaymentAmount(int ticketPaymentAmount) {
        this.ticketPaymentAmount = ticketPaymentAmount;
    }

    /**
     * Stores the total as given. No setter here recomputes it from the ticket, additional product,
     * delivery, discount or fee amounts, so after changing a part the caller must set the total
     * too if the two should agree.
     */
    public void setTotalPaymentAmount(int totalPaymentAmount) {
        this.totalPaymentAmount = totalPaymentAmount;
    }
}
