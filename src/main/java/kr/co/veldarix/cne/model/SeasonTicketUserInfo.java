/*
 * Carries a seat number and a user info string for a season ticket. Gson fills them from the keys
 * seatNo and userInfo. They are parcelled as two strings, seat number first, and the Parcel
 * constructor reads them in that same order.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SeasonTicketUserInfo implements Parcelable {

    @SerializedName("seatNo")
    private String mSeatNo;

    @SerializedName("userInfo")
    private String mUserInfo;

    /**
     * Leaves both fields null until a setter or Gson fills them.
     */
    public SeasonTicketUserInfo() {
    }

    public String getSeatNo() {
        return mSeatNo;
    }

    public String getUserInfo() {
        return mUserInfo;
    }

    public void setSeatNo(String seatNo) {
        mSeatNo = seatNo;
    }

    public void setUserInfo(String userInfo) {
        mUserInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor; swapping the two lines would
        // swap seat number and user info on the receiving side.
        dest.writeString(this.mSeatNo);
        dest.writeString(this.mUserInfo);
    }

    public SeasonTicketUserInfo(String seatNo, String userInfo) {
        mSeatNo = seatNo;
        mUserInfo = userInfo;
    }

    protected SeasonTicketUserInfo(Parcel in) {
        this.mSeatNo = in.readString();
        this.mUserInfo = in.readString();
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor; newArray returns an array of
     * null slots.
     */
    public static final Parcelable.Creator<SeasonTicketUserInfo> CREATOR = new Parcelable.Creator<SeasonTicketUserInfo>() {
        @Override
        public SeasonTicketUserInfo createFromParcel(Parcel source) {
            return new SeasonTicketUserInfo(source);
        }

        @Override
        public SeasonTicketUserInfo[] newArray(int size) {
            return new SeasonTicketUserInfo[size];
        }
    };
}
