/*
 * Describes one payment for a reservation: method code and name, amount, and bank name, account
 * number, owner name and deposit deadline. Gson fills it from JSON, and it is parcelled for
 * Android components. writeToParcel and the private Parcel constructor move the seven values in
 * one order: two strings, an int, three strings, a long. Nothing ties the bank-related strings to
 * the method code, so any of them may be null.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 예약 결제 정보.
 *
 */
public class ReservePayment implements Parcelable {

    @SerializedName("paymentMethodCode")
    private String paymentMethodCode;

    @SerializedName("paymentMethodName")
    private String paymentMethodName;

    /**
     * Held as an int; Gson fails to parse a JSON number outside the int range instead of wrapping
     * it.
     */
    @SerializedName("paymentAmount")
    private int paymentAmount;

    @SerializedName("bankName")
    private String bankName;

    @SerializedName("accountNo")
    private String accountNo;

    @SerializedName("ownerName")
    private String ownerName;

    /**
     * A long stored as received; no unit or time zone conversion happens here.
     */
    @SerializedName("depositDeadline")
    private long depositDeadline;

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankName() {
        return bankName;
    }

    public long getDepositDeadline() {
        return depositDeadline;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentMethodCode() {
        return paymentMethodCode;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setDepositDeadline(long depositDeadline) {
        this.depositDeadline = depositDeadline;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPaymentAmount(int paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentMethodCode(String paymentMethodCode) {
        this.paymentMethodCode = paymentMethodCode;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format; the three bank-related strings follow the int, so
        // inserting a field anywhere means changing the constructor's reads at the same point.
        dest.writeString(this.paymentMethodCode);
        dest.writeString(this.paymentMethodName);
        dest.writeInt(this.paymentAmount);
        dest.writeString(this.bankName);
        dest.writeString(this.accountNo);
        dest.writeString(this.ownerName);
        dest.writeLong(this.depositDeadline);
    }

    /**
     * Gson calls this before setting fields from JSON, so a missing key leaves its field null or
     * zero.
     */
    public ReservePayment() {
    }

    public ReservePayment(String paymentMethodCode, String paymentMethodName, int paymentAmount, String bankName, String accountNo, String ownerName, long depositDeadline) {
        this.paymentMethodCode = paymentMethodCode;
        this.paymentMethodName = paymentMethodName;
        this.paymentAmount = paymentAmount;
        this.bankName = bankName;
        this.accountNo = accountNo;
        this.ownerName = ownerName;
        this.depositDeadline = depositDeadline;
    }

    /**
     * Private, so it is reached only through CREATOR; its reads mirror writeToParcel one for one.
     */
    private ReservePayment(Parcel in) {
        this.paymentMethodCode = in.readString();
        this.paymentMethodName = in.readString();
        this.paymentAmount = in.readInt();
        this.bankName = in.readString();
        this.accountNo = in.readString();
        this.ownerName = in.readString();
        this.depositDeadline = in.readLong();
    }

    /**
     * Android needs this public static field named CREATOR to unparcel a ReservePayment, including
     * the elements that ReserveDetail reads with createTypedArrayList.
     */
    public static final Parcelable.Creator<ReservePayment> CREATOR = new Parcelable.Creator<ReservePayment>() {
        public ReservePayment createFromParcel(Parcel source) {
            return new ReservePayment(source);
        }

        public ReservePayment[] newArray(int size) {
            return new ReservePayment[size];
        }
    };

}
