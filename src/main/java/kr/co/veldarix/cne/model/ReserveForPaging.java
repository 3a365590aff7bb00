/*
 * Wraps one page of reservations and the next page number from a JSON response, and passes between
 * Android components as a Parcelable, writing the page number before the list.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 페이징을 위한 모델.
 *
 */
public class ReserveForPaging implements Parcelable {

    /**
     * 다음 페이지.
     */
    @SerializedName("nextPage")
    private int mNextPage;

    /**
     * Starts as an empty list: when Gson builds the object through the no-arg constructor and the
     * JSON has no reserves key, callers get an empty list instead of null.
     */
    @SerializedName("reserves")
    private List<Reserve> mReserveList = new ArrayList<>();


    public ReserveForPaging() {
    }

    public int getNextPage() {
        return mNextPage;
    }

    public List<Reserve> getReserveList() {
        return mReserveList;
    }

    public void setNextPage(int mNextPage) {
        this.mNextPage = mNextPage;
    }

    public void setReserveList(List<Reserve> mReserveList) {
        this.mReserveList = mReserveList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mNextPage);
        // A null list is written as -1 and read back as null, so a list set to null stays null
        // after parcelling rather than becoming empty.
        dest.writeTypedList(this.mReserveList);
    }

    public ReserveForPaging(int nextPage, List<Reserve> reserveList) {
        this.mNextPage = nextPage;
        this.mReserveList = reserveList;
    }

    protected ReserveForPaging(Parcel in) {
        this.mNextPage = in.readInt();
        // Reserve.CREATOR rebuilds each element that writeTypedList stored.
        this.mReserveList = in.createTypedArrayList(Reserve.CREATOR);
    }

    public static final Parcelable.Creator<ReserveForPaging> CREATOR = new Parcelable.Creator<ReserveForPaging>() {
        public ReserveForPaging createFromParcel(Parcel source) {
            return new ReserveForPaging(source);
        }

        public ReserveForPaging[] newArray(int size) {
            return new ReserveForPaging[size];
        }
    };

}
