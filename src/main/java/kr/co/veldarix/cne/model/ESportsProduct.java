/*
 * Extends CategoryProduct, which carries a total count and a product list, with a banner image
 * path. It parcels the object by letting CategoryProduct write or read its data first and then
 * handling the banner path as the last string.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ESportsProduct extends CategoryProduct {

    @SerializedName("bannerImagePath")
    private String mBannerImagePath;

    public static final Creator<ESportsProduct> CREATOR = new Creator<ESportsProduct>() {
        @Override
        public ESportsProduct createFromParcel(Parcel in) {
            return new ESportsProduct(in);
        }

        @Override
        public ESportsProduct[] newArray(int size) {
            return new ESportsProduct[size];
        }
    };

    public ESportsProduct() {
        //empty
    }

    public String getBannerImagePath() {
        return mBannerImagePath;
    }

    public void setBannerImagePath(String bannerImagePath) {
        mBannerImagePath = bannerImagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mBannerImagePath);
    }

    /**
     * Sets only the banner path; the parent part keeps its no-argument defaults.
     */
    public ESportsProduct(String bannerImagePath) {
        mBannerImagePath = bannerImagePath;
    }

    public ESportsProduct(int totalCount, ArrayList<Product> productList, String bannerImagePath) {
        super(totalCount, productList);
        mBannerImagePath = bannerImagePath;
    }

    /**
     * The banner string must be read after super has consumed the parent's data, matching the
     * order in writeToParcel.
     */
    protected ESportsProduct(Parcel in) {
        super(in);
        mBannerImagePath = in.readString();
   }
}
