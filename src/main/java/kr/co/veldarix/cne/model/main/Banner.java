/*
 * Holds one banner's image path, link URL and target code, filled from JSON by Gson through the
 * serialized names and passed between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor must handle the three strings in the same order: path, URL, then
 * target code. Reordering either side alone would swap fields on read.
 */
package kr.co.veldarix.cne.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Banner implements Parcelable {

    /**
     * Lists the known target codes, but bannerTargetCode is stored as a plain String, so
     * comparisons go through getTargetCode; nothing here checks that the stored value is one of
     * these.
     */
    public enum BANNER_TARGET_CODE {
        MOBILE("MOBILE"),
        WEB("WEB");

        private final String targetCode;

        BANNER_TARGET_CODE(String targetCode) {
            this.targetCode = targetCode;
        }

        public String getTargetCode() {
            return targetCode;
        }
    }

    @SerializedName("bannerImagePath")
    protected String bannerImagePath;
    @SerializedName("bannerUrl")
    protected String bannerUrl;
    @SerializedName("bannerTargetCode")
    protected String bannerTargetCode;


    public String getBannerImagePath() {
        return bannerImagePath;
    }

    public String getBannerTargetCode() {
        return bannerTargetCode;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerImagePath(String bannerImagePath) {
        this.bannerImagePath = bannerImagePath;
    }

    public void setBannerTargetCode(String bannerTargetCode) {
        this.bannerTargetCode = bannerTargetCode;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bannerImagePath);
        dest.writeString(this.bannerUrl);
        dest.writeString(this.bannerTargetCode);
    }

    public Banner() {
    }

    public Banner(String bannerImagePath, String bannerUrl, String bannerTargetCode) {
        this.bannerImagePath = bannerImagePath;
        this.bannerUrl = bannerUrl;
        this.bannerTargetCode = bannerTargetCode;
    }

    private Banner(Parcel in) {
        this.bannerImagePath = in.readString();
        this.bannerUrl = in.readString();
        this.bannerTargetCode = in.readString();
    }

    /**
     * Android uses this to rebuild banners from a parcel; newArray only allocates and leaves every
     * slot null.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
