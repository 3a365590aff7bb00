/*
 * Status part of a launch response: a result code and message, a success flag and a service code,
 * mapped by Gson from the JSON "header" object. An instance can be built empty, from all four
 * values, or from a Parcel. writeToParcel and the Parcel constructor keep the order int, string,
 * byte, int.
 */
package kr.co.veldarix.cne.model.launching;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LaunchingHeader implements Parcelable {

    @SerializedName("resultCode")
    private int resultCode;

    @SerializedName("resultMessage")
    private String resultMessage;

    /**
     * Because the field is named isSuccessful, its accessors are isSuccessful() and
     * setSuccessful(). The annotation keeps the JSON key as "isSuccessful" whatever the accessors
     * are called.
     */
    @SerializedName("isSuccessful")
    private boolean isSuccessful;

    @SerializedName("serviceCode")
    private int serviceCode;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public int getServiceCode() {
        return serviceCode;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setServiceCode(int serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setSuccessful(boolean successful) {
        isSuccessful = successful;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
        dest.writeString(this.resultMessage);
        // The boolean is stored as a single byte. For example, resultCode 5, message "x", true and
        // serviceCode 7 are written as 5, "x", 1, 7 in that order.
        dest.writeByte(this.isSuccessful ? (byte) 1 : (byte) 0);
        dest.writeInt(this.serviceCode);
    }

    public LaunchingHeader() {

    }

    public LaunchingHeader(int resultCode, String resultMessage, boolean isSuccessful, int serviceCode) {
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        this.isSuccessful = isSuccessful;
        this.serviceCode = serviceCode;
    }

    /**
     * The reads follow the exact write order. Both codes are ints, so swapping the two int reads
     * would still parse but would exchange resultCode and serviceCode without any error.
     */
    private LaunchingHeader(Parcel in) {
        this.resultCode = in.readInt();
        this.resultMessage = in.readString();
        this.isSuccessful = in.readByte() != 0;
        this.serviceCode = in.readInt();
    }

    public static final Creator<LaunchingHeader> CREATOR = new Creator<LaunchingHeader>() {
        @Override
        public LaunchingHeader createFromParcel(Parcel source) {
            return new LaunchingHeader(source);
        }

        @Override
        public LaunchingHeader[] newArray(int size) {
            return new LaunchingHeader[size];
        }
    };
}
