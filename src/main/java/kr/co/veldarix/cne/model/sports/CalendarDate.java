/*
 * Holds one calendar day as a long value, whether that day has a schedule, and a selected flag,
 * and carries all three across Android Parcels. Gson fills date and hasSchedule from JSON, while
 * the constructors and setters let callers build or change the state.
 */
package kr.co.veldarix.cne.model.sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CalendarDate implements Parcelable {
    @SerializedName("date")
    private long date;

    @SerializedName("hasSchedule")
    private boolean hasSchedule;
    /**
     * Not annotated for JSON and defaults to false, but it is written to the Parcel, so selection
     * survives a Parcel round trip.
     */
    private boolean selected = false;

    public CalendarDate() {}

    public CalendarDate(long date, boolean hasSchedule, boolean selected) {
        this.date = date;
        this.hasSchedule = hasSchedule;
        this.selected = selected;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: the long first, then the two
     * flags as bytes, where any non-zero byte means true.
     */
    protected CalendarDate(Parcel in) {
        this.date = in.readLong();
        this.hasSchedule = in.readByte() != 0;
        this.selected = in.readByte() != 0;
    }

    public static final Creator<CalendarDate> CREATOR = new Creator<CalendarDate>() {
        @Override
        public CalendarDate createFromParcel(Parcel in) {
            return new CalendarDate(in);
        }

        @Override
        public CalendarDate[] newArray(int size) {
            return new CalendarDate[size];
        }
    };

    public long getDate() {
        return date;
    }

    public boolean getHasSchedule() {
        return hasSchedule;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setHasSchedule(boolean hasSchedule) {
        this.hasSchedule = hasSchedule;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.date);
        dest.writeByte(this.hasSchedule ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }
}
