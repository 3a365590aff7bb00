/*
 * Holds one club member's name, member number, season number, an available count and seat info,
 * filled by Gson from JSON or through the constructor and setters. The four strings start as empty
 * strings and the count as 0, so keys missing from the JSON leave those defaults in place. In a
 * Parcel it is written and read as four strings and one int in a fixed order.
 */
package kr.co.veldarix.cne.model.sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubMembershipMemberInfo implements Parcelable {
    @SerializedName("memberName")
    private String mMemberName = "";

    @SerializedName("memberNumber")
    private String mMemberNumber = "";

    @SerializedName("seasonNumber")
    private String mSeasonNumber = "";

    /**
     * The JSON key is seasonAvailCnt, not the field name.
     */
    @SerializedName("seasonAvailCnt")
    private int mSeasonAvailCount = 0;

    @SerializedName("seasonSeatInfo")
    private String mSeasonSeatInfo = "";

    public ClubMembershipMemberInfo() {}

    /**
     * Assigns the arguments as given; a null argument replaces the empty-string default with null.
     */
    public ClubMembershipMemberInfo(String memberName,
                                    String memberNumber,
                                    String seasonNumber,
                                    int seasonAvailCount,
                                    String seasonSeatInfo) {
        mMemberName = memberName;
        mMemberNumber = memberNumber;
        mSeasonNumber = seasonNumber;
        mSeasonAvailCount = seasonAvailCount;
        mSeasonSeatInfo = seasonSeatInfo;
    }

    /**
     * The order is name, member number, season number, count, seat info, matching writeToParcel
     * exactly. The int sits between strings, so moving a read or a write on either side shifts
     * every later field.
     */
    protected ClubMembershipMemberInfo(Parcel in) {
        mMemberName = in.readString();
        mMemberNumber = in.readString();
        mSeasonNumber = in.readString();
        mSeasonAvailCount = in.readInt();
        mSeasonSeatInfo = in.readString();
    }

    public static final Creator<ClubMembershipMemberInfo> CREATOR = new Creator<ClubMembershipMemberInfo>() {
        @Override
        public ClubMembershipMemberInfo createFromParcel(Parcel in) {
            return new ClubMembershipMemberInfo(in);
        }

        @Override
        public ClubMembershipMemberInfo[] newArray(int size) {
            return new ClubMembershipMemberInfo[size];
        }
    };

    public String getMemberName() {
        return mMemberName;
    }

    public String getMemberNumber() {
        return mMemberNumber;
    }

    public int getSeasonAvailCount() {
        return mSeasonAvailCount;
    }

    public String getSeasonNumber() {
        return mSeasonNumber;
    }

    public String getSeasonSeatInfo() {
        return mSeasonSeatInfo;
    }

    public void setMemberName(String memberName) {
        mMemberName = memberName;
    }

    public void setMemberNumber(String memberNumber) {
        mMemberNumber = memberNumber;
    }

    public void setSeasonAvailCount(int seasonAvailCount) {
        mSeasonAvailCount = seasonAvailCount;
    }

    public void setSeasonNumber(String seasonNumber) {
        mSeasonNumber = seasonNumber;
    }

    public void setSeasonSeatInfo(String seasonSeatInfo) {
        mSeasonSeatInfo = seasonSeatInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMemberName);
        dest.writeString(mMemberNumber);
        dest.writeString(mSeasonNumber);
        dest.writeInt(mSeasonAvailCount);
        dest.writeString(mSeasonSeatInfo);
    }
}
