/*
 * Carries the period and state options as two lists, which Gson fills from the periods and states
 * keys. Both lists are parceled as typed lists, periods first. Each element is written by its own
 * writeToParcel and rebuilt by MyPageReservationPeriod.CREATOR or MyPageReservationState.CREATOR.
 * The element formats and the list order here must therefore stay in step.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyPageReservationBeforehandInfo implements Parcelable {

    @SerializedName("periods")
    private List<MyPageReservationPeriod> mPeriods;

    @SerializedName("states")
    private List<MyPageReservationState> mStates;

    public List<MyPageReservationPeriod> getPeriods() {
        return mPeriods;
    }

    public List<MyPageReservationState> getStates() {
        return mStates;
    }

    public void setPeriods(final List<MyPageReservationPeriod> mPeriods) {
        this.mPeriods = mPeriods;
    }

    public void setStates(final List<MyPageReservationState> mStates) {
        this.mStates = mStates;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeTypedList(this.mPeriods);
        dest.writeTypedList(this.mStates);
    }

    /**
     * Starts with empty lists, so an object made this way hands out empty lists rather than null.
     * This includes one Gson builds through this constructor when a key is absent from the JSON.
     */
    public MyPageReservationBeforehandInfo() {
        super();
        this.mPeriods = new ArrayList<MyPageReservationPeriod>();
        this.mStates = new ArrayList<MyPageReservationState>();
    }

    /**
     * Stores the given lists as they are. Null arguments stay null and are parceled as -1.
     */
    public MyPageReservationBeforehandInfo(final List<MyPageReservationPeriod> periods, final List<MyPageReservationState> states) {
        super();
        this.mPeriods = periods;
        this.mStates = states;
    }

    protected MyPageReservationBeforehandInfo(final Parcel in) {
        this.mPeriods = in.createTypedArrayList(MyPageReservationPeriod.CREATOR);
        this.mStates = in.createTypedArrayList(MyPageReservationState.CREATOR);
    }

    public static final Parcelable.Creator<MyPageReservationBeforehandInfo> CREATOR = new Parcelable.Creator<MyPageReservationBeforehandInfo>() {
        public MyPageReservationBeforehandInfo createFromParcel(final Parcel source) {
            return new MyPageReservationBeforehandInfo(source);
        }

        public MyPageReservationBeforehandInfo[] newArray(final int size) {
            return new MyPageReservationBeforehandInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
