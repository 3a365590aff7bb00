/*
 * Models a sports reservation banner block: a type string, an exposure flag and a list of
 * SportsReserveBannerItem, taken from the JSON keys "type", "exposure" and "list". The fields
 * default to type "SCROLL", exposure true and an empty list. An object built by the no-argument
 * constructor and given none of those keys therefore reads as a visible, empty scroll banner.
 * Parcelling writes the type, then the flag, then the list, and reads them back in the same order.
 */
package kr.co.veldarix.cne.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SportsReserveBanner implements Parcelable {

    /**
     * The type is stored as a plain string, not as the enum. setType and the JSON accept any
     * value, so compare it against TYPE.getType() instead of assuming it is one of the three.
     */
    @SerializedName("type")
    private String mType = TYPE.SCROLL.getType();

    @SerializedName("exposure")
    private boolean mExposure = true;

    @SerializedName("list")
    private List<SportsReserveBannerItem> mSportsReserveBannerItems = new ArrayList<>();

    public SportsReserveBanner() {
    }

    public List<SportsReserveBannerItem> getSportsReserveBannerItems() {
        return mSportsReserveBannerItems;
    }

    public String getType() {
        return mType;
    }

    public boolean isExposure() {
        return mExposure;
    }

    public void setExposure(boolean exposure) {
        mExposure = exposure;
    }

    public void setSportsReserveBannerItems(List<SportsReserveBannerItem> sportsReserveBannerItems) {
        mSportsReserveBannerItems = sportsReserveBannerItems;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mType);
        // The flag is written as byte 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.mExposure ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mSportsReserveBannerItems);
    }

    public SportsReserveBanner(String type, boolean exposure, List<SportsReserveBannerItem> sportsReserveBannerItems) {
        mType = type;
        mExposure = exposure;
        mSportsReserveBannerItems = sportsReserveBannerItems;
    }

    protected SportsReserveBanner(Parcel in) {
        this.mType = in.readString();
        this.mExposure = in.readByte() != 0;
        // Each element is rebuilt by SportsReserveBannerItem.CREATOR. A list of three items
        // returns as a new ArrayList of three, an empty list returns empty, and a null list
        // returns null.
        this.mSportsReserveBannerItems = in.createTypedArrayList(SportsReserveBannerItem.CREATOR);
    }

    public static final Parcelable.Creator<SportsReserveBanner> CREATOR = new Parcelable.Creator<SportsReserveBanner>() {
        @Override
        public SportsReserveBanner createFromParcel(Parcel source) {
            return new SportsReserveBanner(source);
        }

        @Override
        public SportsReserveBanner[] newArray(int size) {
            return new SportsReserveBanner[size];
        }
    };

    /**
     * Names the three accepted type strings; each constant's getType returns its own name, so
     * FIX.getType() gives "FIX".
     */
    public enum TYPE {
        SCROLL("SCROLL"), FIX("FIX"), BANNER("BANNER");

        private final String mType;

        TYPE(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }
}
