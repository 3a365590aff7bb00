/*
 * Holds one recommended banner: target code, title, subtitle, image path and URL strings mapped
 * from JSON. TodayRecommended rebuilds lists of these through CREATOR. All five fields start null,
 * and no member checks or trims them.
 */
package kr.co.veldarix.cne.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TodayRecommendedItem implements Parcelable {

    @SerializedName("bannerTargetCode")
    private String mBannerTargetCode;

    @SerializedName("bannerTitle")
    private String mBannerTitle;

    @SerializedName("bannerSubTitle")
    private String mBannerSubTitle;

    @SerializedName("bannerImagePath")
    private String mBannerImagePath;

    @SerializedName("bannerUrl")
    private String mBannerUrl;

    public TodayRecommendedItem() {
    }

    public String getBannerImagePath() {
        return mBannerImagePath;
    }

    public String getBannerSubTitle() {
        return mBannerSubTitle;
    }

    public String getBannerTargetCode() {
        return mBannerTargetCode;
    }

    public String getBannerTitle() {
        return mBannerTitle;
    }

    public String getBannerUrl() {
        return mBannerUrl;
    }

    public void setBannerImagePath(String bannerImagePath) {
        mBannerImagePath = bannerImagePath;
    }

    public void setBannerSubTitle(String bannerSubTitle) {
        mBannerSubTitle = bannerSubTitle;
    }

    public void setBannerTargetCode(String bannerTargetCode) {
        mBannerTargetCode = bannerTargetCode;
    }

    public void setBannerTitle(String bannerTitle) {
        mBannerTitle = bannerTitle;
    }

    public void setBannerUrl(String bannerUrl) {
        mBannerUrl = bannerUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is target code, title, subtitle, image path, then URL. This matches the
        // field declarations and the Parcel constructor but not the alphabetical order of the
        // getters. Since all five are strings, a mismatch would not throw; it would shift values,
        // so the subtitle might land in the title.
        dest.writeString(this.mBannerTargetCode);
        dest.writeString(this.mBannerTitle);
        dest.writeString(this.mBannerSubTitle);
        dest.writeString(this.mBannerImagePath);
        dest.writeString(this.mBannerUrl);
    }

    /**
     * The arguments follow the parcel order, not the getter order: target code comes first and URL
     * last.
     */
    public TodayRecommendedItem(String bannerTargetCode, String bannerTitle, String bannerSubTitle, String bannerImagePath, String bannerUrl) {
        mBannerTargetCode = bannerTargetCode;
        mBannerTitle = bannerTitle;
        mBannerSubTitle = bannerSubTitle;
        mBannerImagePath = bannerImagePath;
        mBannerUrl = bannerUrl;
    }

    /**
     * Reads back exactly five strings. A new field needs a write and a read at the same position
     * on both sides, or every later field reads the wrong value.
     */
    protected TodayRecommendedItem(Parcel in) {
        this.mBannerTargetCode = in.readString();
        this.mBannerTitle = in.readString();
        this.mBannerSubTitle = in.readString();
        this.mBannerImagePath = in.readString();
        this.mBannerUrl = in.readString();
    }

    /**
     * createFromParcel hands over to the Parcel constructor, and newArray only allocates an array
     * of the given size, filled with nulls.
     */
    public static final Parcelable.Creator<TodayRecommendedItem> CREATOR = new Parcelable.Creator<TodayRecommendedItem>() {
        @Override
        public TodayRecommendedItem createFromParcel(Parcel source) {
            return new TodayRecommendedItem(source);
        }

        @Override
        public TodayRecommendedItem[] newArray(int size) {
            return new TodayRecommendedItem[size];
        }
    };
}
