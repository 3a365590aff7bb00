/*
 * Holds one schedule entry that pairs a home side with an away side. It carries each side's id,
 * name and emblem URL, start and reservation-open times as longs, a reservation state code and
 * label, a place, a schedule id and a subtitle, on top of whatever ProductBase holds. Gson fills
 * the fields from the JSON keys named in @SerializedName. For the Parcelable path, writeToParcel
 * lets ProductBase write first and then appends this class's thirteen fields. The protected Parcel
 * constructor reads them back in the same order. Other constructors build an instance with no base
 * id, with a base id, or with a base read from a Parcel.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Schedule extends ProductBase {

    @SerializedName("homeId")
    private int homeId;

    @SerializedName("homeName")
    private String homeName;

    @SerializedName("homeEmblemUrl")
    private String homeEmblemUrl;

    @SerializedName("awayId")
    private int awayId;

    @SerializedName("awayName")
    private String awayName;

    @SerializedName("awayEmblemUrl")
    private String awayEmblemUrl;

    @SerializedName("startDate")
    private long startDate;

    @SerializedName("reserveOpenDate")
    private long reserveOpenDate;

    @SerializedName("reserveStateCode")
    private String reserveStateCode;

    @SerializedName("reserveStateLabel")
    private String reserveStateLabel;

    @SerializedName("placeName")
    private String placeName;

    @SerializedName("scheduleId")
    private int scheduleId;

    @SerializedName("subTitle")
    private String subTitle;


    /**
     * The ProductBase part comes from its no-argument constructor, which runs implicitly here, so
     * base fields keep whatever that constructor sets.
     */
    public Schedule(int homeId, String homeName, String homeEmblemUrl, int awayId, String awayName, String awayEmblemUrl, long startDate, long reserveOpenDate, String reserveStateCode, String reserveStateLabel, String placeName, int scheduleId, String subTitle) {
        this.homeId = homeId;
        this.homeName = homeName;
        this.homeEmblemUrl = homeEmblemUrl;
        this.awayId = awayId;
        this.awayName = awayName;
        this.awayEmblemUrl = awayEmblemUrl;
        this.startDate = startDate;
        this.reserveOpenDate = reserveOpenDate;
        this.reserveStateCode = reserveStateCode;
        this.reserveStateLabel = reserveStateLabel;
        this.placeName = placeName;
        this.scheduleId = scheduleId;
        this.subTitle = subTitle;
    }


    public String getAwayEmblemUrl() {
        return awayEmblemUrl;
    }

    public int getAwayId() {
        return awayId;
    }

    public String getAwayName() {
        return awayName;
    }

    public String getHomeEmblemUrl() {
        return homeEmblemUrl;
    }

    public int getHomeId() {
        return homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getPlaceName() {
        return placeName;
    }

    public long getReserveOpenDate() {
        return reserveOpenDate;
    }

    public String getReserveStateCode() {
        return reserveStateCode;
    }

    public String getReserveStateLabel() {
        return reserveStateLabel;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setAwayEmblemUrl(String awayEmblemUrl) {
        this.awayEmblemUrl = awayEmblemUrl;
    }

    public void setAwayId(int awayId) {
        this.awayId = awayId;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }

    public void setHomeEmblemUrl(String homeEmblemUrl) {
        this.homeEmblemUrl = homeEmblemUrl;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setReserveOpenDate(long reserveOpenDate) {
        this.reserveOpenDate = reserveOpenDate;
    }

    public void setReserveStateCode(String reserveStateCode) {
        this.reserveStateCode = reserveStateCode;
    }

    public void setReserveStateLabel(String reserveStateLabel) {
        this.reserveStateLabel = reserveStateLabel;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before reading its
        // own fields. Both sides must keep the same order and types: adding a writeString between
        // homeName and homeEmblemUrl without a matching readString would shift every later value
        // by one slot.
        super.writeToParcel(out, flags);
        out.writeInt(homeId);
        out.writeString(homeName);
        out.writeString(homeEmblemUrl);
        out.writeInt(awayId);
        out.writeString(awayName);
        out.writeString(awayEmblemUrl);
        out.writeLong(startDate);
        out.writeLong(reserveOpenDate);
        out.writeString(reserveStateCode);
        out.writeString(reserveStateLabel);
        out.writeString(placeName);
        out.writeInt(scheduleId);
        out.writeString(subTitle);
    }

    /**
     * Android looks up this static field by name when unparcelling. createFromParcel delegates to
     * the protected Parcel constructor, and newArray only allocates an array of the requested size
     * with every slot null.
     */
    public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    /**
     * Passes id to ProductBase, then copies the remaining arguments in the same order as the
     * constructor without an id.
     */
    public Schedule(int id, int homeId, String homeName, String homeEmblemUrl, int awayId, String awayName, String awayEmblemUrl, long startDate, long reserveOpenDate, String reserveStateCode, String reserveStateLabel, String placeName, int scheduleId, String subTitle) {
        super(id);
        this.homeId = homeId;
        this.homeName = homeName;
        this.homeEmblemUrl = homeEmblemUrl;
        this.awayId = awayId;
        this.awayName = awayName;
        this.awayEmblemUrl = awayEmblemUrl;
        this.startDate = startDate;
        this.reserveOpenDate = reserveOpenDate;
        this.reserveStateCode = reserveStateCode;
        this.reserveStateLabel = reserveStateLabel;
        this.placeName = placeName;
        this.scheduleId = scheduleId;
        this.subTitle = subTitle;
    }

    /**
     * Lets ProductBase read its own fields from the Parcel, but takes this class's fields from the
     * arguments instead of the Parcel. Whatever follows the base data in the Parcel is left unread
     * by this constructor.
     */
    public Schedule(Parcel in, int homeId, String homeName, String homeEmblemUrl, int awayId, String awayName, String awayEmblemUrl, long startDate, long reserveOpenDate, String reserveStateCode, String reserveStateLabel, String placeName, int scheduleId, String subTitle) {
        super(in);
        this.homeId = homeId;
        this.homeName = homeName;
        this.homeEmblemUrl = homeEmblemUrl;
        this.awayId = awayId;
        this.awayName = awayName;
        this.awayEmblemUrl = awayEmblemUrl;
        this.startDate = startDate;
        this.reserveOpenDate = reserveOpenDate;
        this.reserveStateCode = reserveStateCode;
        this.reserveStateLabel = reserveStateLabel;
        this.placeName = placeName;
        this.scheduleId = scheduleId;
        this.subTitle = subTitle;
    }

    /**
     * Reads in exactly the order writeToParcel wrote: base fields via super(in), then int, two
     * strings, int, two strings, two longs, three strings, int and string.
     */
    protected Schedule(Parcel in) {
        super(in);
        this.homeId = in.readInt();
        this.homeName = in.readString();
        this.homeEmblemUrl = in.readString();
        this.awayId = in.readInt();
        this.awayName = in.readString();
        this.awayEmblemUrl = in.readString();
        this.startDate = in.readLong();
        this.reserveOpenDate = in.readLong();
        this.reserveStateCode = in.readString();
        this.reserveStateLabel = in.readString();
        this.placeName = in.readString();
        this.scheduleId = in.readInt();
        this.subTitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
