/*
 * Carries a card's emblem URL and title from JSON and across Parcels as two strings.
 */
package kr.co.veldarix.cne.model.sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubMembershipCardInfo implements Parcelable {
    @SerializedName("emblemUrl")
    private String mEmblemUrl;

    @SerializedName("title")
    private String mTitle;

    /**
     * Used when the fields are filled in afterwards, for example by Gson; both strings stay null
     * until set.
     */
    public ClubMembershipCardInfo() {}

    public ClubMembershipCardInfo(String emblemUrl, String title) {
        mEmblemUrl = emblemUrl;
        mTitle = title;
    }

    public String getEmblemUrl() {
        return mEmblemUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setEmblemUrl(String emblemUrl) {
        mEmblemUrl = emblemUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Reads the emblem URL before the title to match writeToParcel; swapping either side would
     * swap the two values. A null written by writeString reads back as null.
     */
    protected ClubMembershipCardInfo(Parcel in) {
        mEmblemUrl = in.readString();
        mTitle = in.readString();
    }

    public static final Creator<ClubMembershipCardInfo> CREATOR = new Creator<ClubMembershipCardInfo>() {
        @Override
        public ClubMembershipCardInfo createFromParcel(Parcel in) {
            return new ClubMembershipCardInfo(in);
        }

        @Override
        public ClubMembershipCardInfo[] newArray(int size) {
            return new ClubMembershipCardInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two strings in the fixed order the Parcel constructor reads them; null values are
     * allowed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEmblemUrl);
        dest.writeString(mTitle);
    }
}
