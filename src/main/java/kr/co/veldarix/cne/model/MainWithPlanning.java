/*
 * Pairs a banner list with a planning list, which Gson fills from the bannerList and planningList
 * keys. The object is carried between Android components as a Parcelable. writeToParcel writes the
 * two lists, and the private Parcel constructor, reached through CREATOR, reads them back in the
 * same order. The write and read sequences must therefore change together.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kr.co.veldarix.cne.model.main.Banner;

public class MainWithPlanning implements Parcelable {

    @SerializedName("bannerList")
    private ArrayList<Banner> bannerList;
    @SerializedName("planningList")
    private ArrayList<Planning> planningList;

    public ArrayList<Banner> getBannerList() {
        return bannerList;
    }

    public ArrayList<Planning> getPlanningList() {
        return planningList;
    }

    public void setBannerList(final ArrayList<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setPlanningList(final ArrayList<Planning> planningList) {
        this.planningList = planningList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // writeList records a size and then writes each element through writeValue. A null list is
        // written as -1 and comes back as null from readArrayList.
        dest.writeList(this.bannerList);
        dest.writeList(this.planningList);
    }

    public MainWithPlanning() {
        super();
    }

    public MainWithPlanning(final ArrayList<Banner> bannerList, final ArrayList<Planning> planningList) {
        super();
        this.bannerList = bannerList;
        this.planningList = planningList;
    }

    private MainWithPlanning(final Parcel in) {
        // Each list is read with its own element class's loader, in the same order as the writes.
        // Reading planningList first would misalign the stream.
        this.bannerList = in.readArrayList(Banner.class.getClassLoader());
        this.planningList = in.readArrayList(Planning.class.getClassLoader());
    }

    public static final Parcelable.Creator<MainWithPlanning> CREATOR = new Parcelable.Creator<MainWithPlanning>() {
        public MainWithPlanning createFromParcel(final Parcel source) {
            return new MainWithPlanning(source);
        }

        public MainWithPlanning[] newArray(final int size) {
            return new MainWithPlanning[size];
        }
    };

}
