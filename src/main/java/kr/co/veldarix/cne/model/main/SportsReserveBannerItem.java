/*
 * Holds one entry of a sports reservation banner: image path, URL, target code and title strings
 * mapped from JSON. SportsReserveBanner rebuilds lists of these through CREATOR. All four fields
 * start null and no member checks them, so callers must handle any value that is missing.
 */
package kr.co.veldarix.cne.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SportsReserveBannerItem implements Parcelable {

    @SerializedName("bannerImagePath")
    private String mBannerImagePath;

    @SerializedName("bannerUrl")
    private String mBannerUrl;

    @SerializedName("bannerTargetCode")
    private String mBannerTargetCode;

    @SerializedName("bannerTitle")
    private String mBannerTitle;

    public SportsReserveBannerItem() {
    }

    public String getBannerImagePath() {
        return mBannerImagePath;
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
        // The write order is image path, URL, target code, then title, and the Parcel constructor
        // reads the same four in that order. Because all four are strings, a mismatch would not
        // throw; it would silently shift values, so the URL might land in the image path.
        dest.writeString(this.mBannerImagePath);
        dest.writeString(this.mBannerUrl);
        dest.writeString(this.mBannerTargetCode);
        dest.writeString(this.mBannerTitle);
    }

    /**
     * The arguments follow the same order as the parcel layout, so the image path comes first and
     * the title last.
     */
    public SportsReserveBannerItem(String bannerImagePath, String bannerUrl, String bannerTargetCode, String bannerTitle) {
        mBannerImagePath = bannerImagePath;
        mBannerUrl = bannerUrl;
        mBannerTargetCode = bannerTargetCode;
        mBannerTitle = bannerTitle;
    }

    protected SportsReserveBannerItem(Parcel in) {
        this.mBannerImagePath = in.readString();
        this.mBannerUrl = in.readString();
        this.mBannerTargetCode = in.readString();
        this.mBannerTitle = in.readString();
    }

    /**
     * SportsReserveBanner's createTypedArrayList calls this once per element; newArray only
     * allocates an array of the given size, filled with nulls.
     */
    public static final Parcelable.Creator<SportsReserveBannerItem> CREATOR = new Parcelable.Creator<SportsReserveBannerItem>() {
        @Override
        public SportsReserveBannerItem createFromParcel(Parcel source) {
            return new SportsReserveBannerItem(source);
        }

        @Override
        public SportsReserveBannerItem[] newArray(int size) {
            return new SportsReserveBannerItem[size];
        }
    };
}
