/*
 * Holds one rolling-banner entry: an image path, a product id and an Android image resource id. It
 * passes between components as a Parcelable, and the three values are written and read in the same
 * order (String, int, int).
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RollingBannerItem implements Parcelable {

    /**
     * Starts non-null, but the setter, the constructors and the parcel read can still store null.
     */
    private String bannerImagePath = "";
    private int productId;
    private int imageResID;

    public String getBannerImagePath() {
        return bannerImagePath;
    }

    public int getImageResID() {
        return imageResID;
    }

    public int getProductId() {
        return productId;
    }

    public void setBannerImagePath(String bannerImagePath) {
        this.bannerImagePath = bannerImagePath;
    }

    public void setImageResID(int imageResID) {
        this.imageResID = imageResID;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bannerImagePath);
        dest.writeInt(this.productId);
        dest.writeInt(this.imageResID);
    }

    public RollingBannerItem() {
    }

    /**
     * Leaves imageResID at 0, so a banner built this way carries only a path and a product id.
     */
    public RollingBannerItem(String bannerImagePath, int productId) {
        this.bannerImagePath = bannerImagePath;
        this.productId = productId;
    }

    public RollingBannerItem(String bannerImagePath, int productId, int imageResID) {
        this.bannerImagePath = bannerImagePath;
        this.productId = productId;
        this.imageResID = imageResID;
    }

    /**
     * Private, yet reachable from CREATOR because CREATOR is nested in this class. It reads in the
     * same order that writeToParcel writes.
     */
    private RollingBannerItem(Parcel in) {
        this.bannerImagePath = in.readString();
        this.productId = in.readInt();
        this.imageResID = in.readInt();
    }

    public static final Parcelable.Creator<RollingBannerItem> CREATOR = new Parcelable.Creator<RollingBannerItem>() {
        @Override
        public RollingBannerItem createFromParcel(Parcel source) {
            return new RollingBannerItem(source);
        }

        @Override
        public RollingBannerItem[] newArray(int size) {
            return new RollingBannerItem[size];
        }
    };
}
