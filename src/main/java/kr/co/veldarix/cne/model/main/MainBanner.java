/*
 * Holds the exposure flag and the list of Banner entries mapped from the JSON keys "exposure" and
 * "list", and carries both across an Android Parcel. writeToParcel and the Parcel constructor must
 * handle the fields in the same order (flag byte first, then the typed list), and CREATOR rebuilds
 * instances from that layout.
 */
package kr.co.veldarix.cne.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainBanner implements Parcelable {

    /**
     * Without an initializer this starts false and the list starts null, so both keep those values
     * when built by the no-argument constructor and never set.
     */
    @SerializedName("exposure")
    private boolean mExposure;

    @SerializedName("list")
    private List<Banner> mMainBannerList;

    public MainBanner() {
    }

    public List<Banner> getMainBannerList() {
        return mMainBannerList;
    }

    public boolean isExposure() {
        return mExposure;
    }

    public void setExposure(boolean exposure) {
        mExposure = exposure;
    }

    public void setMainBannerList(List<Banner> mainBannerList) {
        mMainBannerList = mainBannerList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A true flag is written as byte 1 and false as 0; on read, any non-zero byte gives true.
        dest.writeByte(this.mExposure ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mMainBannerList);
    }

    public MainBanner(boolean exposure, List<Banner> mainBannerList) {
        mExposure = exposure;
        mMainBannerList = mainBannerList;
    }

    protected MainBanner(Parcel in) {
        this.mExposure = in.readByte() != 0;
        // A null list is written as a -1 count and comes back as null, while an empty list comes
        // back as an empty ArrayList.
        this.mMainBannerList = in.createTypedArrayList(Banner.CREATOR);
    }

    public static final Parcelable.Creator<MainBanner> CREATOR = new Parcelable.Creator<MainBanner>() {
        @Override
        public MainBanner createFromParcel(Parcel source) {
            return new MainBanner(source);
        }

        @Override
        public MainBanner[] newArray(int size) {
            return new MainBanner[size];
        }
    };
}
