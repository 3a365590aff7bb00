/*
 * Groups the Android-side launch settings: an app state string, the ad and sports-app flags, and
 * the nested update, urgent notice, maintenance and modal blocks, each of which is itself
 * Parcelable. writeToParcel and the private Parcel constructor handle the same seven values in the
 * same order, so a new field must go in at the same position in both. Only state has a setter; the
 * other fields are set only by Gson or by the Parcel constructor.
 */
package kr.co.veldarix.cne.model.launching;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LaunchingAOS implements Parcelable {

    // App의 현재 상태 값
    @SerializedName("state")
    private String state;

    // 광고 사용 (true / false)
    @SerializedName("useAd")
    private boolean useAd;

    @SerializedName("update")
    private Update update;

    @SerializedName("urgentNotice")
    private UrgentNotice urgentNotice;

    @SerializedName("maintenance")
    private Maintenance maintenance;

    @SerializedName("modal")
    private Modal modal;

    /**
     * This field has no getter, but it is still written to and read from the Parcel.
     */
    @SerializedName("connectSportsApp")
    private boolean connectSportsApp;

    public Maintenance getMaintenance() {
        return maintenance;
    }

    public Modal getModal() {
        return modal;
    }

    public String getState() {
        return state;
    }

    public Update getUpdate() {
        return update;
    }

    public UrgentNotice getUrgentNotice() {
        return urgentNotice;
    }

    public boolean isUseAd() {
        return useAd;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.state);
        // A boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.useAd ? (byte) 1 : (byte) 0);
        // For a null block, writeParcelable writes a null marker, and readParcelable returns null
        // for it, so a missing block stays null after the round trip.
        dest.writeParcelable(this.update, 0);
        dest.writeParcelable(this.urgentNotice, 0);
        dest.writeParcelable(this.maintenance, 0);
        dest.writeParcelable(this.modal, 0);
        dest.writeByte(this.connectSportsApp ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Private, so instances are built from a Parcel only through CREATOR. Each nested read is
     * given its class's loader so that the stored class name can be resolved.
     */
    private LaunchingAOS(Parcel in) {
        this.state = in.readString();
        this.useAd = in.readByte() != 0;
        this.update = in.readParcelable(Update.class.getClassLoader());
        this.urgentNotice = in.readParcelable(UrgentNotice.class.getClassLoader());
        this.maintenance = in.readParcelable(Maintenance.class.getClassLoader());
        this.modal = in.readParcelable(Modal.class.getClassLoader());
        this.connectSportsApp = in.readByte() != 0;
    }

    public static final Creator<LaunchingAOS> CREATOR = new Creator<LaunchingAOS>() {
        @Override
        public LaunchingAOS createFromParcel(Parcel source) {
            return new LaunchingAOS(source);
        }

        @Override
        public LaunchingAOS[] newArray(int size) {
            return new LaunchingAOS[size];
        }
    };
}
