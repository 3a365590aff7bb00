/*
 * Holds one coupon as received from the server in JSON, mapped by Gson through the SerializedName
 * keys, and passes it between Android components as a Parcelable. Data enters through Gson, one of
 * the constructors or the setters, and leaves through the getters or as a Parcel. writeToParcel
 * writes the sixteen fields in a fixed order and the Parcel constructor reads them back in that
 * same order, so the two must always change together.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kr.co.veldarix.cne.constant.PRODUCT;

public class Coupon implements Parcelable {

    @SerializedName("couponId")
    private int mCouponId;

    @SerializedName("couponIssueNo")
    private int mCouponIssueNo;

    @SerializedName("couponName")
    private String mCouponName;

    @SerializedName("productId")
    private int mProductId;

    @SerializedName("productName")
    private String mProductName;

    @SerializedName("productImagePath")
    private String mProductImagePath;

    @SerializedName("validPeriodText")
    private String mValidPeriod;

    @SerializedName("discountText")
    private String mDiscount;

    @SerializedName("discountDetailText")
    private String mDiscountDetail;

    @SerializedName("solelySaleCode")
    private String mSolelySaleCode;

    @SerializedName("solelySaleName")
    private String mSolelySaleName;

    @SerializedName("discountAmountCode")
    private String mDiscountAmountCode;

    @SerializedName("possibleIssue")
    private boolean mPossibleIssue;

    @SerializedName("remainDateCount")
    private int mRemainDateCount;

    /**
     * Starts as an empty list, so a coupon built by the no-argument constructor, or parsed from
     * JSON without a useConditionList key, returns an empty list rather than null.
     * setUseConditionList and the 14- and 16-argument constructors can still put null here.
     */
    @SerializedName("useConditionList")
    private ArrayList<String> mUseConditionList = new ArrayList<>();

    /**
     * Has no SerializedName, so Gson fills it only from a key spelled like the field itself.
     * Otherwise it keeps the ITEM type taken from PRODUCT.ITEM_TYPE, which the 14-argument
     * constructor also leaves in place.
     */
    private int mItemType = PRODUCT.ITEM_TYPE.ITEM.getItemType();


    /**
     * Used by Parcel readers to rebuild a Coupon through the protected Parcel constructor and to
     * create arrays of the requested size.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    public Coupon() {
    }

    public int getCouponId() {
        return mCouponId;
    }

    public int getCouponIssueNo() {
        return mCouponIssueNo;
    }

    public String getCouponName() {
        return mCouponName;
    }

    public String getDiscount() {
        return mDiscount;
    }

    public String getDiscountAmountCode() {
        return mDiscountAmountCode;
    }

    public String getDiscountDetail() {
        return mDiscountDetail;
    }

    public int getItemType() {
        return mItemType;
    }

    public int getProductId() {
        return mProductId;
    }

    public String getProductImagePath() {
        return mProductImagePath;
    }

    public String getProductName() {
        return mProductName;
    }

    public int getRemainDateCount() {
        return mRemainDateCount;
    }

    public String getSolelySaleCode() {
        return mSolelySaleCode;
    }

    public String getSolelySaleName() {
        return mSolelySaleName;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this coupon and in
     * anything later written to a Parcel.
     */
    public ArrayList<String> getUseConditionList() {
        return mUseConditionList;
    }

    public String getValidPeriod() {
        return mValidPeriod;
    }

    public boolean isPossibleIssue() {
        return mPossibleIssue;
    }

    public void setCouponId(int couponId) {
        mCouponId = couponId;
    }

    public void setCouponIssueNo(int couponIssueNo) {
        mCouponIssueNo = couponIssueNo;
    }

    public void setCouponName(String couponName) {
        mCouponName = couponName;
    }

    public void setDiscount(String discount) {
        mDiscount = discount;
    }

    public void setDiscountAmountCode(String discountAmountCode) {
        mDiscountAmountCode = discountAmountCode;
    }

    public void setDiscountDetail(String discountDetail) {
        mDiscountDetail = discountDetail;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public void setPossibleIssue(boolean possibleIssue) {
        mPossibleIssue = possibleIssue;
    }

    public void setProductId(int productId) {
        mProductId = productId;
    }

    public void setProductImagePath(String productImagePath) {
        mProductImagePath = productImagePath;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public void setRemainDateCount(int remainDateCount) {
        mRemainDateCount = remainDateCount;
    }

    public void setSolelySaleCode(String solelySaleCode) {
        mSolelySaleCode = solelySaleCode;
    }

    public void setSolelySaleName(String solelySaleName) {
        mSolelySaleName = solelySaleName;
    }

    public void setUseConditionList(ArrayList<String> useConditionList) {
        mUseConditionList = useConditionList;
    }

    public void setValidPeriod(String validPeriod) {
        mValidPeriod = validPeriod;
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The write order is the contract with the Parcel constructor. Each value here is read back
     * there by position, with no keys, so adding, removing or reordering a field on one side
     * without the other shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCouponId);
        dest.writeInt(mCouponIssueNo);
        dest.writeString(mCouponName);
        dest.writeInt(mProductId);
        dest.writeString(mProductName);
        dest.writeString(mProductImagePath);
        dest.writeString(mValidPeriod);
        dest.writeString(mDiscount);
        dest.writeString(mDiscountDetail);
        dest.writeString(mSolelySaleCode);
        dest.writeString(mSolelySaleName);
        dest.writeString(mDiscountAmountCode);
        // True is stored as 1 and false as 0; the reader treats any non-zero byte as true.
        dest.writeByte(mPossibleIssue ? (byte) 1 : (byte) 0);
        dest.writeInt(mRemainDateCount);
        // A null list is also accepted here, and createStringArrayList on the reading side returns
        // it as null again.
        dest.writeStringList(mUseConditionList);
        dest.writeInt(mItemType);
    }

    /**
     * Sets every field except two: the coupon issue number, which stays 0, and the item type,
     * which keeps its ITEM default.
     */
    public Coupon(int couponId, String couponName, int productId, String productName, String productImagePath, String validPeriod, String discount, String discountDetail, String solelySaleCode, String solelySaleName, String discountAmountCode, boolean possibleIssue, int remainDateCount, ArrayList<String> useConditionList) {
        mCouponId = couponId;
        mCouponName = couponName;
        mProductId = productId;
        mProductName = productName;
        mProductImagePath = productImagePath;
        mValidPeriod = validPeriod;
        mDiscount = discount;
        mDiscountDetail = discountDetail;
        mSolelySaleCode = solelySaleCode;
        mSolelySaleName = solelySaleName;
        mDiscountAmountCode = discountAmountCode;
        mPossibleIssue = possibleIssue;
        mRemainDateCount = remainDateCount;
        mUseConditionList = useConditionList;
    }

    /**
     * Sets all sixteen fields, the same set that writeToParcel writes.
     */
    public Coupon(int couponId, int couponIssueNo, String couponName, int productId, String productName, String productImagePath, String validPeriod, String discount, String discountDetail, String solelySaleCode, String solelySaleName, String discountAmountCode, boolean possibleIssue, int remainDateCount, ArrayList<String> useConditionList, int itemType) {
        mCouponId = couponId;
        mCouponIssueNo = couponIssueNo;
        mCouponName = couponName;
        mProductId = productId;
        mProductName = productName;
        mProductImagePath = productImagePath;
        mValidPeriod = validPeriod;
        mDiscount = discount;
        mDiscountDetail = discountDetail;
        mSolelySaleCode = solelySaleCode;
        mSolelySaleName = solelySaleName;
        mDiscountAmountCode = discountAmountCode;
        mPossibleIssue = possibleIssue;
        mRemainDateCount = remainDateCount;
        mUseConditionList = useConditionList;
        mItemType = itemType;
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; the condition list comes back as
     * a new ArrayList instance.
     */
    protected Coupon(Parcel in) {
        mCouponId = in.readInt();
        mCouponIssueNo = in.readInt();
        mCouponName = in.readString();
        mProductId = in.readInt();
        mProductName = in.readString();
        mProductImagePath = in.readString();
        mValidPeriod = in.readString();
        mDiscount = in.readString();
        mDiscountDetail = in.readString();
        mSolelySaleCode = in.readString();
        mSolelySaleName = in.readString();
        mDiscountAmountCode = in.readString();
        mPossibleIssue = in.readByte() != 0;
        mRemainDateCount = in.readInt();
        mUseConditionList = in.createStringArrayList();
        mItemType = in.readInt();
    }
}
