/*
 * Holds one cancellation commission entry received as JSON through Gson, and lets it pass between
 * Android components as a Parcelable. Gson fills the seven fields by their serialized names.
 * Either constructor can also build an instance in code. writeToParcel and the Parcel constructor
 * move the same seven values in one fixed order: two strings, two longs, a string, an int, a
 * string. A new field must be written and read at the same position in both places, or every later
 * value is read from the wrong bytes.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 취소 수수료.
 *
 */
public class ReserveCancelCommission implements Parcelable {

    @SerializedName("cancelCommissionTypeCode")
    private String cancelCommissionTypeCode;

    @SerializedName("cancelCommissionTypeName")
    private String cancelCommissionTypeName;

    /**
     * Stored as a long exactly as received; nothing checks that the start value comes before the
     * end value.
     */
    @SerializedName("commissionStartDate")
    private long commissionStartDate;

    @SerializedName("commissionEndDate")
    private long commissionEndDate;

    @SerializedName("commissionUnitCode")
    private String commissionUnitCode;

    /**
     * A plain int whose meaning depends on the unit code stored beside it; no range is enforced,
     * so zero or negative values pass through unchanged.
     */
    @SerializedName("commission")
    private int commission;

    @SerializedName("commissionUnitNotation")
    private String commissionUnitNotation;

    public String getCancelCommissionTypeCode() {
        return cancelCommissionTypeCode;
    }

    public void setCancelCommissionTypeCode(String cancelCommissionTypeCode) {
        this.cancelCommissionTypeCode = cancelCommissionTypeCode;
    }

    public String getCancelCommissionTypeName() {
        return cancelCommissionTypeName;
    }

    public void setCancelCommissionTypeName(String cancelCommissionTypeName) {
        this.cancelCommissionTypeName = cancelCommissionTypeName;
    }

    public int getCommission() {
        return commission;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public long getCommissionEndDate() {
        return commissionEndDate;
    }

    public void setCommissionEndDate(long commissionEndDate) {
        this.commissionEndDate = commissionEndDate;
    }

    public long getCommissionStartDate() {
        return commissionStartDate;
    }

    public void setCommissionStartDate(long commissionStartDate) {
        this.commissionStartDate = commissionStartDate;
    }

    public String getCommissionUnitCode() {
        return commissionUnitCode;
    }

    public void setCommissionUnitCode(String commissionUnitCode) {
        this.commissionUnitCode = commissionUnitCode;
    }

    public String getCommissionUnitNotation() {
        return commissionUnitNotation;
    }

    public void setCommissionUnitNotation(String commissionUnitNotation) {
        this.commissionUnitNotation = commissionUnitNotation;
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format that the Parcel constructor reads back; a
        // null string round-trips as null.
        dest.writeString(this.cancelCommissionTypeCode);
        dest.writeString(this.cancelCommissionTypeName);
        dest.writeLong(this.commissionStartDate);
        dest.writeLong(this.commissionEndDate);
        dest.writeString(this.commissionUnitCode);
        dest.writeInt(this.commission);
        dest.writeString(this.commissionUnitNotation);
    }

    /**
     * Gson calls this no-arg constructor before it sets fields from JSON, so a key missing from
     * the JSON leaves its field null or zero.
     */
    public ReserveCancelCommission() {
    }

    public ReserveCancelCommission(String cancelCommissionTypeCode, String cancelCommissionTypeName, long commissionStartDate, long commissionEndDate, String commissionUnitCode, int commission, String commissionUnitNotation) {
        this.cancelCommissionTypeCode = cancelCommissionTypeCode;
        this.cancelCommissionTypeName = cancelCommissionTypeName;
        this.commissionStartDate = commissionStartDate;
        this.commissionEndDate = commissionEndDate;
        this.commissionUnitCode = commissionUnitCode;
        this.commission = commission;
        this.commissionUnitNotation = commissionUnitNotation;
    }

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR; each read must mirror
     * writeToParcel step by step.
     */
    private ReserveCancelCommission(Parcel in) {
        this.cancelCommissionTypeCode = in.readString();
        this.cancelCommissionTypeName = in.readString();
        this.commissionStartDate = in.readLong();
        this.commissionEndDate = in.readLong();
        this.commissionUnitCode = in.readString();
        this.commission = in.readInt();
        this.commissionUnitNotation = in.readString();
    }

    /**
     * Android looks up this field by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<ReserveCancelCommission> CREATOR = new Parcelable.Creator<ReserveCancelCommission>() {
        public ReserveCancelCommission createFromParcel(Parcel source) {
            return new ReserveCancelCommission(source);
        }

        public ReserveCancelCommission[] newArray(int size) {
            return new ReserveCancelCommission[size];
        }
    };

}
