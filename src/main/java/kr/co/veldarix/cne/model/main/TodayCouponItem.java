/*
 * Describes one coupon banner: image path, URL and target code strings plus a nested Coupon, all
 * mapped from JSON. Parcelling writes the three strings and then the Coupon as a Parcelable, and
 * the Parcel constructor reads them back in that order. TodayCoupon rebuilds lists of these
 * through CREATOR.
 */
package kr.co.veldarix.cne.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kr.co.veldarix.cne.model.Coupon;

public class TodayCouponItem implements Parcelable {

    @SerializedName("bannerImagePath")
    private String mBannerImagePath;

    @SerializedName("bannerUrl")
    private String mBannerUrl;

    @SerializedName("bannerTargetCode")
    private String mBannerTargetCode;

    /**
     * This nested object comes from the "couponInfo" key and stays null until it is set or filled
     * from JSON.
     */
    @SerializedName("couponInfo")
    private Coupon mCouponInfo;

    public TodayCouponItem() {
    }

    public String getBannerImagePath() {
        return mBannerImagePath;
    }

    public String getBannerTargetCode() {
        return mBannerTargetCode;
    }

    public String getBannerUrl() {
        return mBannerUrl;
    }

    public Coupon getCouponInfo() {
        return mCouponInfo;
    }

    public void setBannerImagePath(String bannerImagePath) {
        mBannerImagePath = bannerImagePath;
    }

    public void setBannerTargetCode(String bannerTargetCode) {
        mBannerTargetCode = bannerTargetCode;
    }

    public void setBannerUrl(String bannerUrl) {
        mBannerUrl = bannerUrl;
    }

    public void setCouponInfo(Coupon couponInfo) {
        mCouponInfo = couponInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mBannerImagePath);
        dest.writeString(this.mBannerUrl);
        dest.writeString(this.mBannerTargetCode);
        // writeParcelable records the object's class name before its contents, so the reader can
        // find the right creator. A null Coupon is written as a null marker and read back as null,
        // and flags are passed through unchanged.
        dest.writeParcelable(this.mCouponInfo, flags);
    }

    public TodayCouponItem(String bannerImagePath, String bannerUrl, String bannerTargetCode, Coupon couponInfo) {
        mBannerImagePath = bannerImagePath;
        mBannerUrl = bannerUrl;
        mBannerTargetCode = bannerTargetCode;
        mCouponInfo = couponInfo;
    }

    protected TodayCouponItem(Parcel in) {
        this.mBannerImagePath = in.readString();
        this.mBannerUrl = in.readString();
        this.mBannerTargetCode = in.readString();
        // The Coupon class loader is passed so that the class name recorded by writeParcelable can
        // be resolved when the object is rebuilt. This read must stay last to match the write
        // order.
        this.mCouponInfo = in.readParcelable(Coupon.class.getClassLoader());
    }

    public static final Parcelable.Creator<TodayCouponItem> CREATOR = new Parcelable.Creator<TodayCouponItem>() {
        @Override
        public TodayCouponItem createFromParcel(Parcel source) {
            return new TodayCouponItem(source);
        }

        @Override
        public TodayCouponItem[] newArray(int size) {
            return new TodayCouponItem[size];
        }
    };
}
