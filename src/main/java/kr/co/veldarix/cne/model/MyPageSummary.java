/*
 * Holds a member's my-page summary, meaning an id, a member type code, an unmasked id and several
 * counts and points, filled by Gson through the @SerializedName keys and passed between Android
 * components as a Parcelable. Because a no-argument constructor exists, Gson leaves the
 * initializer values in place for keys missing from the JSON. writeToParcel writes the nine fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. The setters and the all-arguments constructor simply overwrite fields and do no
 * checking.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 마이페이지 현황(마이페이지 메인)
 */

public class MyPageSummary implements Parcelable {

    /**
     * memberId and the int counts start as "" and 0, but memberTypeCode and unmaskedMemberId have
     * no initializer, so their getters return null when the JSON lacks those keys.
     */
    @SerializedName("memberId") private String memberId = "";
    @SerializedName("reserveCount") private int reserveCount = 0;
    @SerializedName("paycoPoint") private int paycoPoint = 0;
    @SerializedName("purpleBenefitCouponCount") private int purpleBenefitCouponCount = 0;
    @SerializedName("usePossibleCouponCount") private int usePossibleCouponCount = 0;

    @SerializedName("memberTypeCode") private String memberTypeCode;
    // 회원아이디 마스킹 전
    @SerializedName("unmaskedMemberId") private String unmaskedMemberId;
    // 가사용 가능한 사전티켓 수
    @SerializedName("useAvailableAdvanceTicketCount") private int useAvailableAdvanceTicketCount = 0;

    // 스마트티켓 수
    @SerializedName("smartTicketCount") private int smartTicketCount = 0;


    public MyPageSummary() {
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberTypeCode() {
        return memberTypeCode;
    }

    public int getPaycoPoint() {
        return paycoPoint;
    }

    public int getPurpleBenefitCouponCount() {
        return purpleBenefitCouponCount;
    }

    public int getReserveCount() {
        return reserveCount;
    }

    public int getSmartTicketCount() {
        return smartTicketCount;
    }

    public String getUnmaskedMemberId() {
        return unmaskedMemberId;
    }

    public int getUseAvailableAdvanceTicketCount() {
        return useAvailableAdvanceTicketCount;
    }

    public int getUsePossibleCouponCount() {
        return usePossibleCouponCount;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberTypeCode(String memberTypeCode) {
        this.memberTypeCode = memberTypeCode;
    }

    public void setPaycoPoint(int paycoPoint) {
        this.paycoPoint = paycoPoint;
    }

    public void setPurpleBenefitCouponCount(int purpleBenefitCouponCount) {
        this.purpleBenefitCouponCount = purpleBenefitCouponCount;
    }

    public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
    }

    public void setSmartTicketCount(int smartTicketCount) {
        this.smartTicketCount = smartTicketCount;
    }

    public void setUnmaskedMemberId(String unmaskedMemberId) {
        this.unmaskedMemberId = unmaskedMemberId;
    }

    public void setUseAvailableAdvanceTicketCount(int useAvailableAdvanceTicketCount) {
        this.useAvailableAdvanceTicketCount = useAvailableAdvanceTicketCount;
    }

    public void setUsePossibleCouponCount(int usePossibleCouponCount) {
        this.usePossibleCouponCount = usePossibleCouponCount;
    }

    /***
     *  Parcelable
     ****************************************************************************/

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so this write order must match the read order in the
        // Parcel constructor exactly. Moving one line shifts every later value, for example an int
        // landing in a String slot.
        dest.writeString(this.memberId);
        dest.writeInt(this.reserveCount);
        dest.writeInt(this.paycoPoint);
        dest.writeInt(this.purpleBenefitCouponCount);
        dest.writeInt(this.usePossibleCouponCount);
        dest.writeString(this.memberTypeCode);
        dest.writeString(this.unmaskedMemberId);
        dest.writeInt(this.useAvailableAdvanceTicketCount);
        dest.writeInt(this.smartTicketCount);
    }

    /**
     * Assigns the arguments as given, so passing null for memberId replaces the "" default with
     * null.
     */
    public MyPageSummary(String memberId, int reserveCount, int paycoPoint, int purpleBenefitCouponCount, int usePossibleCouponCount, String memberTypeCode, String unmaskedMemberId, int useAvailableAdvanceTicketCount, int smartTicketCount) {
        this.memberId = memberId;
        this.reserveCount = reserveCount;
        this.paycoPoint = paycoPoint;
        this.purpleBenefitCouponCount = purpleBenefitCouponCount;
        this.usePossibleCouponCount = usePossibleCouponCount;
        this.memberTypeCode = memberTypeCode;
        this.unmaskedMemberId = unmaskedMemberId;
        this.useAvailableAdvanceTicketCount = useAvailableAdvanceTicketCount;
        this.smartTicketCount = smartTicketCount;
    }

    /**
     * Reads in the same order as writeToParcel. A null string that was written comes back as null,
     * so memberTypeCode and unmaskedMemberId can still be null after the round trip.
     */
    protected MyPageSummary(Parcel in) {
        this.memberId = in.readString();
        this.reserveCount = in.readInt();
        this.paycoPoint = in.readInt();
        this.purpleBenefitCouponCount = in.readInt();
        this.usePossibleCouponCount = in.readInt();
        this.memberTypeCode = in.readString();
        this.unmaskedMemberId = in.readString();
        this.useAvailableAdvanceTicketCount = in.readInt();
        this.smartTicketCount = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, and newArray
     * builds typed arrays when a parcel holds a MyPageSummary array.
     */
    public static final Parcelable.Creator<MyPageSummary> CREATOR = new Parcelable.Creator<MyPageSummary>() {
        @Override
        public MyPageSummary createFromParcel(Parcel source) {
            return new MyPageSummary(source);
        }

        @Override
        public MyPageSummary[] newArray(int size) {
            return new MyPageSummary[size];
        }
    };
}
