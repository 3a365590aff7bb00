/*
 * Describes one period option as a code name, a day count and a label, which Gson fills from the
 * name, days and displayName keys. writeToParcel writes name, then days, then displayName, and the
 * protected Parcel constructor that CREATOR calls reads the same three in that order. A field
 * added to one side must be added to the other at the same position.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MyPageReservationPeriod implements Parcelable {

    @SerializedName("name")
    private String mName;
    @SerializedName("days")
    private int mDays;
    @SerializedName("displayName")
    private String mDisplayName;

    public int getDays() {
        return mDays;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getName() {
        return mName;
    }

    public void setDays(final int mDays) {
        this.mDays = mDays;
    }

    public void setDisplayName(final String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    public void setName(final String mName) {
        this.mName = mName;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.mName);
        // The int sits between the two strings, and the Parcel constructor must read it at that
        // position too. Otherwise both strings shift.
        dest.writeInt(this.mDays);
        dest.writeString(this.mDisplayName);
    }

    public MyPageReservationPeriod() {
        super();
    }

    /**
     * days is set to 0 here, so getDays returns 0 for such an instance whatever its name is.
     */
    public MyPageReservationPeriod(final String name, final String displayName) {
        super();
        this.mName = name;
        this.mDisplayName = displayName;
        this.mDays = 0;
    }

    public MyPageReservationPeriod(final String name, final int days, final String displayName) {
        super();
        this.mName = name;
        this.mDays = days;
        this.mDisplayName = displayName;
    }

    protected MyPageReservationPeriod(final Parcel in) {
        this.mName = in.readString();
        this.mDays = in.readInt();
        this.mDisplayName = in.readString();
    }

    public static final Parcelable.Creator<MyPageReservationPeriod> CREATOR = new Parcelable.Creator<MyPageReservationPeriod>() {
        public MyPageReservationPeriod createFromParcel(final Parcel source) {
            return new MyPageReservationPeriod(source);
        }

        public MyPageReservationPeriod[] newArray(int size) {
            return new MyPageReservationPeriod[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
