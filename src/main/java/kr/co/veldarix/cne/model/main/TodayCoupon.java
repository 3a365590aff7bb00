/*
 * Groups today's coupon banners: an exposure flag and a list of TodayCouponItem from the JSON keys
 * "exposure" and "list". They are parcelled as the flag byte and then the typed list, and read
 * back in that order.
 */
package kr.co.veldarix.cne.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TodayCoupon implements Parcelable {

    /**
     * Neither field has an initializer, unlike TodayRecommended and TicketOpenNotice. Exposure
     * starts false and the list starts null, so getTodayCouponItems can return null when the key
     * is absent.
     */
    @SerializedName("exposure")
    private boolean mExposure;

    @SerializedName("list")
    private List<TodayCouponItem> mTodayCouponItems;

    public TodayCoupon() {
    }

    public List<TodayCouponItem> getTodayCouponItems() {
        return mTodayCouponItems;
    }

    public boolean isExposure() {
        return mExposure;
    }

    public void setExposure(boolean exposure) {
        mExposure = exposure;
    }

    public void setTodayCouponItems(List<TodayCouponItem> todayCouponItems) {
        mTodayCouponItems = todayCouponItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // True is written as byte 1 and false as 0; the reader maps any non-zero byte back to
        // true.
        dest.writeByte(this.mExposure ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mTodayCouponItems);
    }

    public TodayCoupon(boolean exposure, List<TodayCouponItem> todayCouponItems) {
        mExposure = exposure;
        mTodayCouponItems = todayCouponItems;
    }

    protected TodayCoupon(Parcel in) {
        this.mExposure = in.readByte() != 0;
        // A list of two items comes back as a new ArrayList of two, each rebuilt through
        // TodayCouponItem.CREATOR; a null list stays null.
        this.mTodayCouponItems = in.createTypedArrayList(TodayCouponItem.CREATOR);
    }

    public static final Parcelable.Creator<TodayCoupon> CREATOR = new Parcelable.Creator<TodayCoupon>() {
        @Override
        public TodayCoupon createFromParcel(Parcel source) {
            return new TodayCoupon(source);
        }

        @Override
        public TodayCoupon[] newArray(int size) {
            return new TodayCoupon[size];
        }
    };
}
