/*
 * Holds the today-recommended section: an exposure flag and a list of TodayRecommendedItem from
 * the JSON keys "exposure" and "list". By default the flag is true and the list is empty.
 * Parcelling writes the flag byte and then the typed list, and the Parcel constructor reads them
 * in the same order.
 */
package kr.co.veldarix.cne.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TodayRecommended implements Parcelable {

    @SerializedName("exposure")
    private boolean mExposure = true;

    @SerializedName("list")
    private List<TodayRecommendedItem> mTodayRecommendedItems = new ArrayList<>();

    public TodayRecommended() {
    }

    public List<TodayRecommendedItem> getTodayRecommendedItems() {
        return mTodayRecommendedItems;
    }

    public boolean isExposure() {
        return mExposure;
    }

    public void setExposure(boolean exposure) {
        mExposure = exposure;
    }

    public void setTodayRecommendedItems(List<TodayRecommendedItem> todayRecommendedItems) {
        mTodayRecommendedItems = todayRecommendedItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A true flag becomes byte 1 and false becomes 0; on read, any non-zero byte gives true.
        dest.writeByte(this.mExposure ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mTodayRecommendedItems);
    }

    public TodayRecommended(boolean exposure, List<TodayRecommendedItem> todayRecommendedItems) {
        mExposure = exposure;
        mTodayRecommendedItems = todayRecommendedItems;
    }

    protected TodayRecommended(Parcel in) {
        this.mExposure = in.readByte() != 0;
        // Each element is rebuilt by TodayRecommendedItem.CREATOR. An empty list, written as count
        // 0, returns an empty ArrayList, while a list replaced with null through the setter
        // returns null.
        this.mTodayRecommendedItems = in.createTypedArrayList(TodayRecommendedItem.CREATOR);
    }

    public static final Parcelable.Creator<TodayRecommended> CREATOR = new Parcelable.Creator<TodayRecommended>() {
        @Override
        public TodayRecommended createFromParcel(Parcel source) {
            return new TodayRecommended(source);
        }

        @Override
        public TodayRecommended[] newArray(int size) {
            return new TodayRecommended[size];
        }
    };
}
