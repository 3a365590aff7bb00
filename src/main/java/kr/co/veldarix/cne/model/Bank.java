/*
 * A bank as a code and a display name, filled by Gson from the bankCode and bankName JSON keys and
 * passed between Android components as a Parcelable.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A bank of the refund-account bank list: its code and display name.
 */
public class Bank implements Parcelable {

    @SerializedName("bankCode")
    private String bankCode;

    @SerializedName("bankName")
    private String bankName;

    public Bank(String bankCode, String bankName) {
        this.bankCode = bankCode;
        this.bankName = bankName;
    }

    /**
     * Reads the two strings in the order writeToParcel writes them, code then name; changing one
     * order without the other swaps the fields.
     */
    protected Bank(Parcel in) {
        this.bankCode = in.readString();
        this.bankName = in.readString();
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankCode);
        dest.writeString(bankName);
    }

    /**
     * Android uses this to rebuild a Bank from a parcel and to make typed arrays.
     */
    public static final Creator<Bank> CREATOR = new Creator<Bank>() {
        @Override
        public Bank createFromParcel(Parcel in) {
            return new Bank(in);
        }

        @Override
        public Bank[] newArray(int size) {
            return new Bank[size];
        }
    };
}
