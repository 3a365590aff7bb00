/*
 * Holds a product name and a cash receipt total amount, both as strings. Gson fills them from the
 * productName and cashReceiptTotalAmount keys, and the class passes them between components as a
 * Parcelable.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CashReceipt implements Parcelable {
    @SerializedName("productName")
    private String productName;

    /**
     * Kept as a String, so no numeric parsing or formatting happens in this class.
     */
    @SerializedName("cashReceiptTotalAmount")
    private String cashReceiptTotalAmount;

    public CashReceipt() {

    }

    public CashReceipt(String productName, String cashReceiptTotalAmount) {
        this.productName = productName;
        this.cashReceiptTotalAmount = cashReceiptTotalAmount;
    }

    public String getCashReceiptTotalAmount() {
        return cashReceiptTotalAmount;
    }

    public String getProductName() {
        return productName;
    }

    public void setCashReceiptTotalAmount(String cashReceiptTotalAmount) {
        this.cashReceiptTotalAmount = cashReceiptTotalAmount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the name first and then the amount, and the Parcel constructor reads them in the
        // same order. Swapping one side without the other would swap the two values.
        dest.writeString(this.productName);
        dest.writeString(this.cashReceiptTotalAmount);
    }

    protected CashReceipt(Parcel in) {
        this.productName = in.readString();
        this.cashReceiptTotalAmount = in.readString();
    }

    public static final Parcelable.Creator<CashReceipt> CREATOR = new Parcelable.Creator<CashReceipt>() {
        @Override
        public CashReceipt createFromParcel(Parcel source) {
            return new CashReceipt(source);
        }

        @Override
        public CashReceipt[] newArray(int size) {
            return new CashReceipt[size];
        }
    };
}
