/*
 * Holds one advance ticket as Gson parses it through the SerializedName keys, and carries it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order. ClubAdvancedTicket appends its own fields after these six, so any change
 * here shifts its layout too.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kr.co.veldarix.cne.constant.PRODUCT;

public class AdvancedTicket implements Parcelable {
    @SerializedName("advanceTicketNo")
    private String mAdvanceTicketNo;
    @SerializedName("useInfo")
    private String mUseInfo;
    /**
     * Marked deprecated, but both constructors still set it, and it is still written to and read
     * from the parcel.
     */
    @SerializedName("availQuantity")
    @Deprecated
    private int mAvailQuantity;
    @SerializedName("validityEndDate")
    private long mValidityEndDate;
    @SerializedName("remainQuantityInfo")
    private String mRemainQuantityInfo;

    /**
     * Has no SerializedName and starts as the ITEM type from PRODUCT.ITEM_TYPE. The four-argument
     * constructor keeps that default, and the five-argument one overrides it. No constructor sets
     * mRemainQuantityInfo; it comes only from JSON, its setter or a parcel.
     */
    private int mItemType = PRODUCT.ITEM_TYPE.ITEM.getItemType();

    public AdvancedTicket() {
    }

    /**
     * Leaves mRemainQuantityInfo null and the item type at its default.
     */
    public AdvancedTicket(String mAdvanceTicketNo, String mUseInfo, int mAvailQuantity, long mValidityEndDate) {
        this.mAdvanceTicketNo = mAdvanceTicketNo;
        this.mUseInfo = mUseInfo;
        this.mAvailQuantity = mAvailQuantity;
        this.mValidityEndDate = mValidityEndDate;
    }

    public AdvancedTicket(String mAdvanceTicketNo, String mUseInfo, int mAvailQuantity, long mValidityEndDate, int mItemType) {
        this.mAdvanceTicketNo = mAdvanceTicketNo;
        this.mUseInfo = mUseInfo;
        this.mAvailQuantity = mAvailQuantity;
        this.mValidityEndDate = mValidityEndDate;
        this.mItemType = mItemType;
    }

    public String getAdvanceTicketNo() {
        return mAdvanceTicketNo;
    }

    public int getAvailQuantity() {
        return mAvailQuantity;
    }

    public int getItemType() {
        return mItemType;
    }

    public String getRemainQuantityInfo() {
        return mRemainQuantityInfo;
    }

    public String getUseInfo() {
        return mUseInfo;
    }

    public long getValidityEndDate() {
        return mValidityEndDate;
    }

    public void setAdvanceTicketNo(String mAdvanceTicketNo) {
        this.mAdvanceTicketNo = mAdvanceTicketNo;
    }

    public void setAvailQuantity(int mAvailQuantity) {
        this.mAvailQuantity = mAvailQuantity;
    }

    public void setItemType(int mItemType) {
        this.mItemType = mItemType;
    }

    public void setRemainQuantityInfo(String mRemainQuantityInfo) {
        this.mRemainQuantityInfo = mRemainQuantityInfo;
    }

    public void setUseInfo(String mUseInfo) {
        this.mUseInfo = mUseInfo;
    }

    public void setValidityEndDate(long mValidityEndDate) {
        this.mValidityEndDate = mValidityEndDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes, in order, the ticket number, use info, quantity, end date, remaining-quantity
        // info and item type. The Parcel constructor reads in exactly this order, and subclasses
        // write their own fields after these.
        dest.writeString(this.mAdvanceTicketNo);
        dest.writeString(this.mUseInfo);
        dest.writeInt(this.mAvailQuantity);
        dest.writeLong(this.mValidityEndDate);
        dest.writeString(this.mRemainQuantityInfo);
        dest.writeInt(this.mItemType);
    }

    /**
     * Protected so that ClubAdvancedTicket can read these six fields first and then its own fields
     * from the same parcel.
     */
    protected AdvancedTicket(Parcel in) {
        this.mAdvanceTicketNo = in.readString();
        this.mUseInfo = in.readString();
        this.mAvailQuantity = in.readInt();
        this.mValidityEndDate = in.readLong();
        this.mRemainQuantityInfo = in.readString();
        this.mItemType = in.readInt();
    }

    public static final Parcelable.Creator<AdvancedTicket> CREATOR = new Parcelable.Creator<AdvancedTicket>() {
        @Override
        public AdvancedTicket createFromParcel(Parcel source) {
            return new AdvancedTicket(source);
        }

        @Override
        public AdvancedTicket[] newArray(int size) {
            return new AdvancedTicket[size];
        }
    };
}
