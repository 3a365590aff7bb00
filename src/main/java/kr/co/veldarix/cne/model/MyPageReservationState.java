/*
 * Describes one state option as a code name and a display label, which Gson fills from the name
 * and displayName keys. The two strings are parceled in that order. The protected Parcel
 * constructor, called by CREATOR, reads them back in the same order; swapping either side would
 * put the label in the name field.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MyPageReservationState implements Parcelable {

    @SerializedName("name")
    private String mName;
    @SerializedName("displayName")
    private String mDisplayName;

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getName() {
        return mName;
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
        dest.writeString(this.mDisplayName);
    }

    public MyPageReservationState() {
        super();
    }

    /**
     * The repository uses this constructor to build its fixed state choices from a code and a
     * label.
     */
    public MyPageReservationState(final String name, final String displayName) {
        super();
        this.mName = name;
        this.mDisplayName = displayName;
    }

    protected MyPageReservationState(Parcel in) {
        this.mName = in.readString();
        this.mDisplayName = in.readString();
    }

    public static final Parcelable.Creator<MyPageReservationState> CREATOR = new Parcelable.Creator<MyPageReservationState>() {
        public MyPageReservationState createFromParcel(final Parcel source) {
            return new MyPageReservationState(source);
        }

        public MyPageReservationState[] newArray(final int size) {
            return new MyPageReservationState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
