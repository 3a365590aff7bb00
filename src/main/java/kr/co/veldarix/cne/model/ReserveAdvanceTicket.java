/*
 * Holds one advance-ticket entry as Gson fills it from JSON through the SerializedName keys, plus
 * mItemType, which has no JSON key. It is also a Parcelable: writeToParcel writes the seven
 * Strings and then mItemType last, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order. The deprecated mRemainCount is still written, read and
 * exposed beside mRemainQuantityInfo, so both values travel with the object.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kr.co.veldarix.cne.constant.PRODUCT;

public class ReserveAdvanceTicket implements Parcelable
{
    /**
     * Starts at PRODUCT.ITEM_TYPE.ITEM's value. Gson never sets it, because it has no key; only
     * setItemType, the eight-argument constructor or the Parcel constructor change it.
     */
    private int mItemType = PRODUCT.ITEM_TYPE.ITEM.getItemType();

    @SerializedName("name")
    private String mName;                                                                       // 상품 명

    @SerializedName("advanceTicketNo")
    private String mAdvanceTicketNo;                                                            // 선배송권 번호

    @SerializedName("condition")
    private String mCondition;                                                                  // 선배송권에 표시할 조건

    /**
     * Still takes the fourth slot in the parcel. Removing it means changing writeToParcel and the
     * Parcel constructor together, or every later field would shift by one.
     */
    @SerializedName("remainCount")
    @Deprecated
    private String mRemainCount;                                                                // 선배송권 잔여 매수

    @SerializedName("remainQuantityInfo")
    private String mRemainQuantityInfo;                                                         // 선배송권에 표시할 잔여매수 정보

    @SerializedName("expirationDate")
    private String mExpirationDate;                                                             // 유효기간

    @SerializedName("publishType")
    private String mPublishType;                                                                // 발행 유형

    /**
     * Leaves every String null and mItemType at its default, for Gson or the setters to fill.
     */
    public ReserveAdvanceTicket()
    {
    }

    public String getAdvanceTicketNo()
    {
        return mAdvanceTicketNo;
    }

    public String getCondition()
    {
        return mCondition;
    }

    public String getExpirationDate()
    {
        return mExpirationDate;
    }

    public int getItemType()
    {
        return mItemType;
    }

    public String getName()
    {
        return mName;
    }

    public String getPublishType()
    {
        return mPublishType;
    }

    public String getRemainCount()
    {
        return mRemainCount;
    }

    public String getRemainQuantityInfo()
    {
        return mRemainQuantityInfo;
    }

    public void setAdvanceTicketNo(String mAdvanceTicketNo)
    {
        this.mAdvanceTicketNo = mAdvanceTicketNo;
    }

    public void setCondition(String mCondition)
    {
        this.mCondition = mCondition;
    }

    public void setExpirationDate(String mExpirationDate)
    {
        this.mExpirationDate = mExpirationDate;
    }

    public void setItemType(int mItemType)
    {
        this.mItemType = mItemType;
    }

    public void setName(String mName)
    {
        this.mName = mName;
    }

    public void setPublishType(String mPublishType)
    {
        this.mPublishType = mPublishType;
    }

    public void setRemainCount(String mRemainCount)
    {
        this.mRemainCount = mRemainCount;
    }

    public void setRemainQuantityInfo(String mRemainQuantityInfo)
    {
        this.mRemainQuantityInfo = mRemainQuantityInfo;
    }

    /**
     * Returning 0 marks the parcel as holding no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mName);
        dest.writeString(mAdvanceTicketNo);
        dest.writeString(mCondition);
        dest.writeString(mRemainCount);
        dest.writeString(mRemainQuantityInfo);
        dest.writeString(mExpirationDate);
        dest.writeString(mPublishType);
        // Written after all the Strings. The Parcel constructor likewise reads it last, at 973, so
        // the two must stay in step.
        dest.writeInt(mItemType);
    }

    /**
     * Leaves mItemType at its default. Use the eight-argument constructor below to set a different
     * item type.
     */
    public ReserveAdvanceTicket(String Name, String AdvanceTicketNo, String Condition, String RemainCount, String RemainQuantityInfo, String ExpirationDate, String PublishType)
    {
        this.mName = Name;
        this.mAdvanceTicketNo = AdvanceTicketNo;
        this.mCondition = Condition;
        this.mRemainCount = RemainCount;
        this.mRemainQuantityInfo = RemainQuantityInfo;
        this.mExpirationDate = ExpirationDate;
        this.mPublishType = PublishType;
    }

    public ReserveAdvanceTicket(String Name, String AdvanceTicketNo, String Condition, String RemainCount, String RemainQuantityInfo, String ExpirationDate, String PublishType, int ItemType)
    {
        this.mName = Name;
        this.mAdvanceTicketNo = AdvanceTicketNo;
        this.mCondition = Condition;
        this.mRemainCount = RemainCount;
        this.mRemainQuantityInfo = RemainQuantityInfo;
        this.mExpirationDate = ExpirationDate;
        this.mPublishType = PublishType;
        this.mItemType = ItemType;
    }

    /**
     * Rebuilds the object by reading the seven Strings in the order they were written, followed by
     * the int item type.
     */
    protected ReserveAdvanceTicket(android.os.Parcel in)
    {
        this.mName = in.readString();
        this.mAdvanceTicketNo = in.readString();
        this.mCondition = in.readString();
        this.mRemainCount = in.readString();
        this.mRemainQuantityInfo = in.readString();
        this.mExpirationDate = in.readString();
        this.mPublishType = in.readString();
        this.mItemType = in.readInt();
    }

    /**
     * Android uses this to rebuild a ReserveAdvanceTicket from a Parcel. newArray only allocates a
     * typed array of the given size.
     */
    public static final Parcelable.Creator<ReserveAdvanceTicket> CREATOR = new Parcelable.Creator<ReserveAdvanceTicket>()
    {
        @Override
        public ReserveAdvanceTicket createFromParcel(android.os.Parcel source)
        {
            return new ReserveAdvanceTicket(source);
        }

        @Override
        public ReserveAdvanceTicket[] newArray(int size)
        {
            return new ReserveAdvanceTicket[size];
        }
    };
}
