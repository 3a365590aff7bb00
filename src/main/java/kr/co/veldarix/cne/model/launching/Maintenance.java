/*
 * Maintenance block of the launch settings: whether maintenance is on, its type, and a message.
 * The two constants name the type strings "regular" and "temporarily", but nothing here checks
 * that maintenanceType holds one of them. The Parcel write and read both use the order byte,
 * string, string.
 */
package kr.co.veldarix.cne.model.launching;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Maintenance implements Parcelable {

    /**
     * Compare these constants with equals, not ==, because a type string parsed from JSON is a
     * separate String object.
     */
    public static final String MAINTENANCE_REGULAR = "regular";

    public static final String MAINTENANCE_TEMPORARILY = "temporarily";

    /**
     * If a key is missing from the JSON, Gson leaves this flag false and the two strings null.
     */
    @SerializedName("useMaintenance")
    private boolean useMaintenance;

    @SerializedName("maintenanceType")
    private String maintenanceType;

    @SerializedName("maintenanceMessage")
    private String maintenanceMessage;

    public String getMaintenanceMessage() {
        return maintenanceMessage;
    }

    public String getMaintenanceType() {
        return maintenanceType;
    }

    public boolean isUseMaintenance() {
        return useMaintenance;
    }

    public void setMaintenanceMessage(String maintenanceMessage) {
        this.maintenanceMessage = maintenanceMessage;
    }

    public void setMaintenanceType(String maintenanceType) {
        this.maintenanceType = maintenanceType;
    }

    public void setUseMaintenance(boolean useMaintenance) {
        this.useMaintenance = useMaintenance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null; writeString accepts null and readString returns null for it,
        // so a missing type or message survives the round trip.
        dest.writeByte(this.useMaintenance ? (byte) 1 : (byte) 0);
        dest.writeString(this.maintenanceType);
        dest.writeString(this.maintenanceMessage);
    }

    public Maintenance() {

    }

    public Maintenance(boolean useMaintenance, String maintenanceType, String maintenanceMessage) {
        this.useMaintenance = useMaintenance;
        this.maintenanceType = maintenanceType;
        this.maintenanceMessage = maintenanceMessage;
    }

    private Maintenance(Parcel in) {
        this.useMaintenance = in.readByte() != 0;
        this.maintenanceType = in.readString();
        this.maintenanceMessage = in.readString();
    }

    public static final Creator<Maintenance> CREATOR = new Creator<Maintenance>() {
        @Override
        public Maintenance createFromParcel(Parcel source) {
            return new Maintenance(source);
        }

        @Override
        public Maintenance[] newArray(int size) {
            return new Maintenance[size];
        }
    };
}
