/*
 * Parcelable ticket summary, filled by Gson through the SerializedName fields or by the
 * constructors and setters. writeToParcel and the Parcel constructor must keep the same field
 * order, and CREATOR lets Android rebuild instances from a Parcel when a ticket is passed between
 * components.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SmartTicket implements Parcelable {

    @SerializedName("productId")
    private int mProductId;

    @SerializedName("reserveNo")
    private int mReserveNo;

    @SerializedName("mobileTicketProductImageUrl")
    private String mMobileTicketProductImageUrl;

    @SerializedName("productName")
    private String mProductName;

    @SerializedName("productDate")
    private String mProductDate;

    @SerializedName("displayDate")
    private String mDisplayDate;

    @SerializedName("hallName")
    private String mHallName;

    public int getProductId() {
        return mProductId;
    }

    public void setProductId(int productId) {
        this.mProductId = productId;
    }

    public int getReserveNo() {
        return mReserveNo;
    }

    public void setReserveNo(int reserveNo) {
        this.mReserveNo = reserveNo;
    }

    public String getMobileTicketProductImageUrl() {
        return mMobileTicketProductImageUrl;
    }

    public void setMobileTicketProductImageUrl(String mobileTicketProductImageUrl) {
        this.mMobileTicketProductImageUrl = mobileTicketProductImageUrl;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        this.mProductName = productName;
    }

    public String getProductDate() {
        return mProductDate;
    }

    public void setProductDate(String productDate) {
        this.mProductDate = productDate;
    }

    /**
     * Returns the display date text as received, separate from the product date.
     */
    public String getdisplayDate() { return mDisplayDate; }

    public void setdisplayDate(String displayDate) {
        this.mDisplayDate = displayDate;
    }

    public String getHallName() {
        return mHallName;
    }

    public void setHallName(String hallName) {
        this.mHallName = hallName;
    }

    /**
     * Performs no formatting; it returns the product date string unchanged, null included.
     */
    public String getFormattedProductDate() {
        return getProductDate();
    }

    /**
     * Leaves ints at 0 and strings at null until setters or deserialization assign them.
     */
    public SmartTicket() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes two ints and then five strings; the Parcel constructor must read them back in exactly
     * this order, or values land in the wrong fields.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mProductId);
        out.writeInt(mReserveNo);
        out.writeString(mMobileTicketProductImageUrl);
        out.writeString(mProductName);
        out.writeString(mProductDate);
        out.writeString(mDisplayDate);
        out.writeString(mHallName);
    }

    public SmartTicket(int productId, int reserveNo, String mobileTicketProductImageUrl, String productName, String productDate, String productDisplayDate, String hallName) {
        this.mProductId = productId;
        this.mReserveNo = reserveNo;
        this.mMobileTicketProductImageUrl = mobileTicketProductImageUrl;
        this.mProductName = productName;
        this.mProductDate = productDate;
        this.mDisplayDate = productDisplayDate;
        this.mHallName = hallName;
    }

    /**
     * Mirrors writeToParcel step by step; adding a field means adding it at the same position in
     * both methods.
     */
    protected SmartTicket(Parcel in) {
        this.mProductId = in.readInt();
        this.mReserveNo = in.readInt();
        this.mMobileTicketProductImageUrl = in.readString();
        this.mProductName = in.readString();
        this.mProductDate = in.readString();
        this.mDisplayDate = in.readString();
        this.mHallName = in.readString();
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<SmartTicket> CREATOR = new Creator<SmartTicket>() {
        @Override
        public SmartTicket createFromParcel(Parcel source) {
            return new SmartTicket(source);
        }

        @Override
        public SmartTicket[] newArray(int size) {
            return new SmartTicket[size];
        }
    };
}
