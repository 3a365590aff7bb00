/*
 * Wraps the ticket-opening notice section: an exposure flag and a list of Notice objects from the
 * JSON keys "exposure" and "list". It is parcelled as a flag byte followed by the typed list.
 */
package kr.co.veldarix.cne.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TicketOpenNotice implements Parcelable {

    /**
     * The flag starts true and the list starts empty. An instance built by the no-argument
     * constructor without those keys therefore shows a visible, empty section rather than a null
     * list.
     */
    @SerializedName("exposure")
    private boolean mExposure = true;

    @SerializedName("list")
    private List<Notice> mNotices = new ArrayList<>();

    public TicketOpenNotice() {
    }

    public List<Notice> getNotices() {
        return mNotices;
    }

    public boolean isExposure() {
        return mExposure;
    }

    public void setExposure(boolean exposure) {
        mExposure = exposure;
    }

    public void setNotices(List<Notice> notices) {
        mNotices = notices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.mExposure ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mNotices);
    }

    public TicketOpenNotice(boolean exposure, List<Notice> notices) {
        mExposure = exposure;
        mNotices = notices;
    }

    /**
     * Reads in the order writeToParcel wrote: the flag, then the list. A null list set through
     * setNotices is written as a -1 count and read back as null, unlike the empty default.
     */
    protected TicketOpenNotice(Parcel in) {
        this.mExposure = in.readByte() != 0;
        this.mNotices = in.createTypedArrayList(Notice.CREATOR);
    }

    public static final Parcelable.Creator<TicketOpenNotice> CREATOR = new Parcelable.Creator<TicketOpenNotice>() {
        @Override
        public TicketOpenNotice createFromParcel(Parcel source) {
            return new TicketOpenNotice(source);
        }

        @Override
        public TicketOpenNotice[] newArray(int size) {
            return new TicketOpenNotice[size];
        }
    };
}
