/*
 * Parcelable detail record for one ticket, with Gson-mapped fields plus a position and total count
 * used to label the ticket within a set. The text helpers build display strings from those fields:
 * a position label, a price label, and a ticket number prefixed with T. writeToParcel and the
 * Parcel constructor share a fixed field order that includes the two counters, so both must change
 * together.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kr.co.veldarix.cne.util.StringUtil;

public class SmartTicketDetail implements Parcelable {

    @SerializedName("reserveNo")
    private int mReserveNo;

    @SerializedName("presentId")
    private int mPresentId;

    @SerializedName("markPrice")
    private int mMarkPrice;

    @SerializedName("seatAttributeInfo")
    private String mSeatAttributeInfo;

    @SerializedName("productDenominationName")
    private String mProductDenominationName;

    @SerializedName("ticketNo")
    private int mTicketNo;

    @SerializedName("smartTicketStateCode")
    private String mSmartTicketStateCode;

    @SerializedName("productDate")
    private String mProductDate;

    @SerializedName("displayDate")
    private String mDisplayDate;

    @SerializedName("productName")
    private String mProductName;

    @SerializedName("hallName")
    private String mHallName;

    @SerializedName("productImagePath")
    private String mProductImagePath;

    /**
     * These two counters have no SerializedName; they are set through the setters or the longest
     * constructor and are carried across Parcels.
     */
    private int mCurrentIndex = 0;
    private int mTotalCount = 0;

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.mCurrentIndex = currentIndex;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }

    /**
     * Shows a 1-based position: with current index 0 and total 3 the result is "(1/3)"; with both
     * left at 0 it is "(1/0)".
     */
    public String getSmartTicketCount() {
        return "(" + (getCurrentIndex() + 1) + "/" + getTotalCount() + ")";
    }

    public int getReserveNo() {
        return mReserveNo;
    }

    public void setReserveNo(int reserveNo) {
        this.mReserveNo = reserveNo;
    }

    public int getPresentId() {
        return mPresentId;
    }

    public void setPresentId(int presentId) {
        this.mPresentId = presentId;
    }

    public int getMarkPrice() {
        return mMarkPrice;
    }

    public void setMarkPrice(int markPrice) {
        this.mMarkPrice = markPrice;
    }

    public String getSeatAttributeInfo() {
        return mSeatAttributeInfo;
    }

    public void setSeatAttributeInfo(String seatAttributeInfo) {
        this.mSeatAttributeInfo = seatAttributeInfo;
    }

    public String getProductDenominationName() {
        return mProductDenominationName;
    }

    public void setProductDenominationName(String productDenominationName) {
        this.mProductDenominationName = productDenominationName;
    }

    public int getTicketNo() {
        return mTicketNo;
    }

    public void setTicketNo(int ticketNo) {
        this.mTicketNo = ticketNo;
    }

    public String getSmartTicketStateCode() {
        return mSmartTicketStateCode;
    }

    public void setSmartTicketStateCode(String smartTicketStateCode) {
        this.mSmartTicketStateCode = smartTicketStateCode;
    }

    public String getProductDate() {
        return mProductDate;
    }

    public void setProductDate(String productDate) {
        this.mProductDate = productDate;
    }

    public String getdisplayDate() { return mDisplayDate; }

    public void setdisplayDate(String displayDate) {
        this.mDisplayDate = displayDate;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        this.mProductName = productName;
    }

    public String getHallName() {
        return mHallName;
    }

    public void setHallName(String hallName) {
        this.mHallName = hallName;
    }

    public String getProductImagePath() {
        return mProductImagePath;
    }

    public void setProductImagePath(String productImagePath) {
        this.mProductImagePath = productImagePath;
    }

    /**
     * Performs no formatting; it returns the product date string unchanged, null included.
     */
    public String getFormattedProductDate() {
        return getProductDate();
    }

    /**
     * Leaves every field at its default until setters or deserialization assign it.
     */
    public SmartTicketDetail() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order is int, int, int, string, string, int, then six strings, then the two counters; the
     * Parcel constructor relies on this exact sequence.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mReserveNo);
        out.writeInt(mPresentId);
        out.writeInt(mMarkPrice);
        out.writeString(mSeatAttributeInfo);
        out.writeString(mProductDenominationName);
        out.writeInt(mTicketNo);
        out.writeString(mSmartTicketStateCode);
        out.writeString(mProductDate);
        out.writeString(mDisplayDate);
        out.writeString(mProductName);
        out.writeString(mHallName);
        out.writeString(mProductImagePath);
        out.writeInt(mCurrentIndex);
        out.writeInt(mTotalCount);
    }

    /**
     * Leaves the current index and total count at 0, so getSmartTicketCount yields "(1/0)" until
     * they are set.
     */
    public SmartTicketDetail(int reserveNo,
                             int presentId,
                             int markPrice,
                             String seatAttributeInfo,
                             String productDenominationName,
                             int ticketNo,
                             String smartTicketStateCode,
                             String productDate,
                             String productDisplayDate,
                             String productName,
                             String hallName,
                             String productImagePath) {
        this.mReserveNo = reserveNo;
        this.mPresentId = presentId;
        this.mMarkPrice = markPrice;
        this.mSeatAttributeInfo = seatAttributeInfo;
        this.mProductDenominationName = productDenominationName;
        this.mTicketNo = ticketNo;
        this.mSmartTicketStateCode = smartTicketStateCode;
        this.mProductDate = productDate;
        this.mDisplayDate = productDisplayDate;
        this.mProductName = productName;
        this.mHallName = hallName;
        this.mProductImagePath = productImagePath;
    }

    /**
     * Same as the twelve-argument form, plus the position and total used by getSmartTicketCount.
     */
    public SmartTicketDetail(int reserveNo,
                             int presentId,
                             int markPrice,
                             String seatAttributeInfo,
                             String productDenominationName,
                             int ticketNo,
                             String smartTicketStateCode,
                             String productDate,
                             String productDisplayDate,
                             String productName,
                             String hallName,
                             String productImagePath,
                             int currentIndex,
                             int totalCount) {
        this.mReserveNo = reserveNo;
        this.mPresentId = presentId;
        this.mMarkPrice = markPrice;
        this.mSeatAttributeInfo = seatAttributeInfo;
        this.mProductDenominationName = productDenominationName;
        this.mTicketNo = ticketNo;
        this.mSmartTicketStateCode = smartTicketStateCode;
        this.mProductDate = productDate;
        this.mDisplayDate = productDisplayDate;
        this.mProductName = productName;
        this.mHallName = hallName;
        this.mProductImagePath = productImagePath;
        this.mCurrentIndex = currentIndex;
        this.mTotalCount = totalCount;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; any mismatch would shift values
     * into the wrong fields.
     */
    protected SmartTicketDetail(Parcel in) {
        this.mReserveNo = in.readInt();
        this.mPresentId = in.readInt();
        this.mMarkPrice = in.readInt();
        this.mSeatAttributeInfo = in.readString();
        this.mProductDenominationName = in.readString();
        this.mTicketNo = in.readInt();
        this.mSmartTicketStateCode = in.readString();
        this.mProductDate = in.readString();
        this.mDisplayDate = in.readString();
        this.mProductName = in.readString();
        this.mHallName = in.readString();
        this.mProductImagePath = in.readString();
        this.mCurrentIndex = in.readInt();
        this.mTotalCount = in.readInt();
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<SmartTicketDetail> CREATOR = new Creator<SmartTicketDetail>() {
        @Override
        public SmartTicketDetail createFromParcel(Parcel source) {
            return new SmartTicketDetail(source);
        }

        @Override
        public SmartTicketDetail[] newArray(int size) {
            return new SmartTicketDetail[size];
        }
    };

    /**
     * A null or empty denomination name yields only the formatted mark price; otherwise the name,
     * a space, and the formatted price are joined. For example, name "Adult" with price 50000
     * gives "Adult " followed by StringUtil's formatting of 50000.
     */
    public String getPriceType() {
        if (getProductDenominationName() == null || getProductDenominationName().isEmpty())
            return StringUtil.getIntegerToThousandFormat(getMarkPrice());

        return getProductDenominationName() + " " + StringUtil.getIntegerToThousandFormat(getMarkPrice());
    }

    public String getSeatInfo() {
        return getSeatAttributeInfo();
    }

    /**
     * Prefixes the ticket number with "T", so ticket number 123 becomes "T123".
     */
    public String getTicketNoAddT() {
        return "T" + String.valueOf(getTicketNo());
    }
}
