/*
 * Holds one coupon as Gson fills it from JSON through the SerializedName keys, and carries it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * same seven fields in the same order, and CREATOR passes each incoming parcel to that
 * constructor. index has no SerializedName, unlike the other fields; it is set through setIndex or
 * the full constructor, and it travels inside the parcel like the rest.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PriceTypeCoupon implements Parcelable {

    private int index;                                      // 인덱스

    @SerializedName("id")
    private int id;                                         // 쿠폰 ID
    @SerializedName("issueNo")
    private int issueNo;                                    // 발권번호
    @SerializedName("name")
    private String name;                                    // 쿠폰명
    @SerializedName("discountDisplayInfo")
    private String discountDisplayInfo;                     // 할인 표시 정보
    @SerializedName("discountAmount")
    private int discountAmount;                             // 할인 금액
    @SerializedName("discountAmountCode")
    private String discountAmountCode;                      // 할인 금액 코드

    /**
     * Leaves every int at 0 and every String at null until Gson or the setters assign them. Gson
     * can build the object through this constructor and then write the fields directly.
     */
    public PriceTypeCoupon() {

    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public String getDiscountAmountCode() {
        return discountAmountCode;
    }

    public String getDiscountDisplayInfo() {
        return discountDisplayInfo;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getIssueNo() {
        return issueNo;
    }

    public String getName() {
        return name;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountAmountCode(String discountAmountCode) {
        this.discountAmountCode = discountAmountCode;
    }

    public void setDiscountDisplayInfo(String discountDisplayInfo) {
        this.discountDisplayInfo = discountDisplayInfo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIssueNo(int issueNo) {
        this.issueNo = issueNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes index, id, issueNo, name, discountDisplayInfo, discountAmount and discountAmountCode,
     * in that order. The constructor at 113 reads them back by position, not by name, so an added,
     * removed or reordered field must be changed in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.id);
        dest.writeInt(this.issueNo);
        dest.writeString(this.name);
        dest.writeString(this.discountDisplayInfo);
        dest.writeInt(this.discountAmount);
        dest.writeString(this.discountAmountCode);
    }

    public PriceTypeCoupon(int index, int id, int issueNo, String name, String discountDisplayInfo, int discountAmount,
                           String discountAmountCode) {
        this.index = index;
        this.id = id;
        this.issueNo = issueNo;
        this.name = name;
        this.discountDisplayInfo = discountDisplayInfo;
        this.discountAmount = discountAmount;
        this.discountAmountCode = discountAmountCode;
    }

    /**
     * Reads in exactly the order writeToParcel wrote. If one read is out of step, every later
     * field gets the wrong bytes; for example, swapping name and discountDisplayInfo here would
     * silently exchange their values.
     */
    protected PriceTypeCoupon(Parcel in) {
        this.index = in.readInt();
        this.id = in.readInt();
        this.issueNo = in.readInt();
        this.name = in.readString();
        this.discountDisplayInfo = in.readString();
        this.discountAmount = in.readInt();
        this.discountAmountCode = in.readString();
    }

    /**
     * Android looks up this static field to rebuild the object from a Parcel. newArray only
     * allocates a typed array of the requested size, filled with nulls.
     */
    public static final Creator<PriceTypeCoupon> CREATOR = new Creator<PriceTypeCoupon>() {
        @Override
        public PriceTypeCoupon createFromParcel(Parcel source) {
            return new PriceTypeCoupon(source);
        }

        @Override
        public PriceTypeCoupon[] newArray(int size) {
            return new PriceTypeCoupon[size];
        }
    };
}
