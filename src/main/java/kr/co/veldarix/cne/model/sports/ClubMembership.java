/*
 * Groups a has-info flag with an optional card part and an optional member part, which Gson reads
 * from the hasInfo, cardInfo and memberInfo keys. In a Parcel it is one flag byte followed by the
 * two nested Parcelables, and the Parcel constructor rebuilds it in that same order.
 */
package kr.co.veldarix.cne.model.sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubMembership implements Parcelable {
    @SerializedName("hasInfo")
    private boolean mHasInfo;

    @SerializedName("cardInfo")
    private ClubMembershipCardInfo mCardInfo;

    @SerializedName("memberInfo")
    private ClubMembershipMemberInfo mMemberInfo;

    public ClubMembership() {}

    public ClubMembership(boolean hasInfo,
                          ClubMembershipCardInfo cardInfo,
                          ClubMembershipMemberInfo memberInfo) {
        mHasInfo = hasInfo;
        mCardInfo = cardInfo;
        mMemberInfo = memberInfo;
    }

    /**
     * Must mirror writeToParcel: flag byte first, then card, then member. Each nested read uses
     * its own class's loader to resolve the class name that writeParcelable stored.
     */
    protected ClubMembership(Parcel in) {
        mHasInfo = in.readByte() != 0;
        mCardInfo = in.readParcelable(ClubMembershipCardInfo.class.getClassLoader());
        mMemberInfo = in.readParcelable(ClubMembershipMemberInfo.class.getClassLoader());
    }

    public boolean isHasInfo() {
        return mHasInfo;
    }

    public ClubMembershipCardInfo getCardInfo() {
        return mCardInfo;
    }

    public ClubMembershipMemberInfo getMemberInfo() {
        return mMemberInfo;
    }

    public void setHasInfo(boolean hasInfo) {
        mHasInfo = hasInfo;
    }

    public void setCardInfo(ClubMembershipCardInfo cardInfo) {
        mCardInfo = cardInfo;
    }

    public void setMemberInfo(ClubMembershipMemberInfo memberInfo) {
        mMemberInfo = memberInfo;
    }

    public static final Creator<ClubMembership> CREATOR = new Creator<ClubMembership>() {
        @Override
        public ClubMembership createFromParcel(Parcel in) {
            return new ClubMembership(in);
        }

        @Override
        public ClubMembership[] newArray(int size) {
            return new ClubMembership[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable also accepts null, so a membership with no card or member part survives a
     * round trip with those fields still null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mHasInfo ? (byte) 1 : (byte) 0);
        dest.writeParcelable(mCardInfo, flags);
        dest.writeParcelable(mMemberInfo, flags);
    }
}
