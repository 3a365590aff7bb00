/*
 * Urgent notice block of the launch settings: a use flag, a notice number, a message, a link URL,
 * and a flag to force the notice to be shown. Gson maps it from JSON. For a Parcel it writes byte,
 * int, string, string, byte, and the private Parcel constructor reads the same five values in the
 * same order.
 */
package kr.co.veldarix.cne.model.launching;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UrgentNotice implements Parcelable {

    @SerializedName("useUrgentNotice")
    private boolean useUrgentNotice;

    /**
     * If the key is missing from the JSON, the number stays 0.
     */
    @SerializedName("urgentNoticeNo")
    private int urgentNoticeNo;

    @SerializedName("urgentNoticeMessage")
    private String urgentNoticeMessage;

    @SerializedName("urgentNoticeUrl")
    private String urgentNoticeUrl;

    /**
     * This is a separate flag from useUrgentNotice; no code here combines the two, so callers must
     * check each one themselves.
     */
    @SerializedName("forceShowUrgentNotice")
    private boolean forceShowUrgentNotice;

    public String getUrgentNoticeMessage() {
        return urgentNoticeMessage;
    }

    public int getUrgentNoticeNo() {
        return urgentNoticeNo;
    }

    public String getUrgentNoticeUrl() {
        return urgentNoticeUrl;
    }

    public boolean isForceShowUrgentNotice() {
        return forceShowUrgentNotice;
    }

    public boolean isUseUrgentNotice() {
        return useUrgentNotice;
    }

    public void setForceShowUrgentNotice(boolean forceShowUrgentNotice) {
        this.forceShowUrgentNotice = forceShowUrgentNotice;
    }

    public void setUrgentNoticeMessage(String urgentNoticeMessage) {
        this.urgentNoticeMessage = urgentNoticeMessage;
    }

    public void setUrgentNoticeNo(int urgentNoticeNo) {
        this.urgentNoticeNo = urgentNoticeNo;
    }

    public void setUrgentNoticeUrl(String urgentNoticeUrl) {
        this.urgentNoticeUrl = urgentNoticeUrl;
    }

    public void setUseUrgentNotice(boolean useUrgentNotice) {
        this.useUrgentNotice = useUrgentNotice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, (true, 3, "msg", url, false) is written as 1, 3, "msg", url, 0. Because the
        // first and last values are both bytes, swapping the two boolean reads would still parse
        // but would mix up the two flags.
        dest.writeByte(this.useUrgentNotice ? (byte) 1 : (byte) 0);
        dest.writeInt(this.urgentNoticeNo);
        dest.writeString(this.urgentNoticeMessage);
        dest.writeString(this.urgentNoticeUrl);
        dest.writeByte(this.forceShowUrgentNotice ? (byte) 1 : (byte) 0);
    }

    public UrgentNotice() {

    }

    /**
     * The arguments follow the same order as the Parcel fields, so the values can be passed
     * straight from one to the other.
     */
    public UrgentNotice(boolean useUrgentNotice, int urgentNoticeNo, String urgentNoticeMessage, String urgentNoticeUrl, boolean forceShowUrgentNotice) {
        this.useUrgentNotice = useUrgentNotice;
        this.urgentNoticeNo = urgentNoticeNo;
        this.urgentNoticeMessage = urgentNoticeMessage;
        this.urgentNoticeUrl = urgentNoticeUrl;
        this.forceShowUrgentNotice = forceShowUrgentNotice;
    }

    /**
     * The string reads may return null when null was written, so the message and URL can be null
     * after the round trip.
     */
    private UrgentNotice(Parcel in) {
        this.useUrgentNotice = in.readByte() != 0;
        this.urgentNoticeNo = in.readInt();
        this.urgentNoticeMessage = in.readString();
        this.urgentNoticeUrl = in.readString();
        this.forceShowUrgentNotice = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild an UrgentNotice; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<UrgentNotice> CREATOR = new Creator<UrgentNotice>() {
        @Override
        public UrgentNotice createFromParcel(Parcel source) {
            return new UrgentNotice(source);
        }

        @Override
        public UrgentNotice[] newArray(int size) {
            return new UrgentNotice[size];
        }
    };
}
