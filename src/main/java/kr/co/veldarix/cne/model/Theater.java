/*
 * Holds a theater's number and name, filled by Gson from the JSON keys "theaterNo" and
 * "theaterName" and written to an Android Parcel. writeToParcel and the Parcel constructor must
 * keep the same field order: the number first, then the name.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Theater implements Parcelable {

    @SerializedName("theaterNo")
    private int theaterNo;

    @SerializedName("theaterName")
    private String theaterName;

    /**
     * Empty constructor so Gson or a caller can create the object and then fill it through the
     * setters.
     */
    public Theater() {

    }

    public String getTheaterName() {
        return theaterName;
    }

    public int getTheaterNo() {
        return theaterNo;
    }

    public void setTheaterName(String theaterName) {
        this.theaterName = theaterName;
    }

    public void setTheaterNo(int theaterNo) {
        this.theaterNo = theaterNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: the int, then the string.
        dest.writeInt(this.theaterNo);
        dest.writeString(this.theaterName);
    }

    public Theater(int theaterNo, String theaterName) {
        this.theaterNo = theaterNo;
        this.theaterName = theaterName;
    }

    protected Theater(Parcel in) {
        this.theaterNo = in.readInt();
        this.theaterName = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild a Theater from a Parcel; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<Theater> CREATOR = new Creator<Theater>() {
        @Override
        public Theater createFromParcel(Parcel source) {
            return new Theater(source);
        }

        @Override
        public Theater[] newArray(int size) {
            return new Theater[size];
        }
    };
}
