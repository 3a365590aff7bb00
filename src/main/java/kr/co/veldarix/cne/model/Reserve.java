/*
 * Holds one reservation entry as Gson fills it from JSON through the SerializedName keys. It pairs
 * raw values, such as reserveNo and the long date fields, with ready-made display strings such as
 * displayReserveNo and displayDate. The class is also a Parcelable. writeToParcel writes eleven
 * fields in a fixed order of Strings, ints and longs, and the private Parcel constructor, reached
 * only through CREATOR, reads them back in that same order. Apart from parcelling, the class has
 * only plain getters and setters, so it does no checking or date formatting of its own.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Reserve implements Parcelable
{
    @SerializedName("productName")
    private String productName;                                                                     // 공연명
    @SerializedName("reserveNo")
    private int reserveNo;                                                                          // 예매번호
    /**
     * Kept as a long, in the same form as endDate and reserveCancelCloseDate. The parcel writes
     * and reads all three with writeLong and readLong.
     */
    @SerializedName("productDatetime")
    private long productDatetime;                                                                   // 공연일시
    @SerializedName("endDate")
    private long endDate;                                                                           // 종료일자
    @SerializedName("reserveCount")
    private int reserveCount;                                                                       // 예매매수
    /**
     * An int, so an amount that does not fit in a 32-bit int cannot be held here.
     */
    @SerializedName("totalPaymentAmount")
    private int totalPaymentAmount;                                                                 // 결제금액
    @SerializedName("reserveCancelCloseDate")
    private long reserveCancelCloseDate;                                                            // 예약 취소 결제 마감 일시 (예약 취소 가능 시간)
    @SerializedName("reserveStateCode")
    private String reserveStateCode;                                                                // 예약 상태 코드
    @SerializedName("reserveStateName")
    private String reserveStateName;                                                                // 예약 상태 명
    /**
     * A separate String from reserveNo. It is stored and parcelled as given and is not built from
     * reserveNo in this class.
     */
    @SerializedName("displayReserveNo")
    private String displayReserveNo;                                                                // 표시용 예약번호
    @SerializedName("displayDate")
    private String displayDate;                                                                     // 관람일시

    public String getDisplayDate()
    {
        return displayDate;
    }

    public String getDisplayReserveNo()
    {
        return displayReserveNo;
    }

    public long getEndDate()
    {
        return endDate;
    }

    public long getProductDatetime()
    {
        return productDatetime;
    }

    public String getProductName()
    {
        return productName;
    }

    public long getReserveCancelCloseDate()
    {
        return reserveCancelCloseDate;
    }

    public int getReserveCount()
    {
        return reserveCount;
    }

    public int getReserveNo()
    {
        return reserveNo;
    }

    public String getReserveStateCode()
    {
        return reserveStateCode;
    }

    public String getReserveStateName()
    {
        return reserveStateName;
    }

    public int getTotalPaymentAmount()
    {
        return totalPaymentAmount;
    }

    public void setDisplayDate(String displayDate)
    {
        this.displayDate = displayDate;
    }

    public void setDisplayReserveNo(String displayReserveNo)
    {
        this.displayReserveNo = displayReserveNo;
    }

    public void setEndDate(long endDate)
    {
        this.endDate = endDate;
    }

    public void setProductDatetime(long productDatetime)
    {
        this.productDatetime = productDatetime;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public void setReserveCancelCloseDate(long reserveCancelCloseDate)
    {
        this.reserveCancelCloseDate = reserveCancelCloseDate;
    }

    public void setReserveCount(int reserveCount)
    {
        this.reserveCount = reserveCount;
    }

    public void setReserveNo(int reserveNo)
    {
        this.reserveNo = reserveNo;
    }

    public void setReserveStateCode(String reserveStateCode)
    {
        this.reserveStateCode = reserveStateCode;
    }

    public void setReserveStateName(String reserveStateName)
    {
        this.reserveStateName = reserveStateName;
    }

    public void setTotalPaymentAmount(int totalPaymentAmount)
    {
        this.totalPaymentAmount = totalPaymentAmount;
    }

    /**
     * Returning 0 marks the parcel as holding no file descriptors.
     */
    public int describeContents()
    {
        return 0;
    }

    /**
     * Each value's type must match on both sides, not just its position. If a writeLong here were
     * read with readInt at 787, it would take only part of the long's bytes, and every later field
     * would be read from the wrong place.
     */
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(productName);
        parcel.writeInt(reserveNo);
        parcel.writeLong(productDatetime);
        parcel.writeLong(endDate);
        parcel.writeInt(reserveCount);
        parcel.writeInt(totalPaymentAmount);
        parcel.writeLong(reserveCancelCloseDate);
        parcel.writeString(reserveStateCode);
        parcel.writeString(reserveStateName);
        parcel.writeString(displayReserveNo);
        parcel.writeString(displayDate);
    }

    /**
     * Android uses this to rebuild a Reserve from a Parcel. newArray allocates an empty typed
     * array of the given size.
     */
    public static final Parcelable.Creator<Reserve> CREATOR = new Parcelable.Creator<Reserve>()
    {
        public Reserve createFromParcel(Parcel in) { return new Reserve(in); }

        public Reserve[] newArray(int size) { return new Reserve[size]; }
    };

    /**
     * Leaves numbers at 0 and Strings at null. Gson can build the object through this constructor
     * and then fill only the keys present in the JSON.
     */
    public Reserve()
    {
    }

    /**
     * Sets all eleven fields in the same order that writeToParcel uses.
     */
    public Reserve(String productName, int reserveNo, long productDatetime, long endDate, int reserveCount, int totalPaymentAmount, long reserveCancelCloseDate, String reserveStateCode, String reserveStateName, String displayReserveNo, String displayDate)
    {
        this.productName = productName;
        this.reserveNo = reserveNo;
        this.productDatetime = productDatetime;
        this.endDate = endDate;
        this.reserveCount = reserveCount;
        this.totalPaymentAmount = totalPaymentAmount;
        this.reserveCancelCloseDate = reserveCancelCloseDate;
        this.reserveStateCode = reserveStateCode;
        this.reserveStateName = reserveStateName;
        this.displayReserveNo = displayReserveNo;
        this.displayDate = displayDate;
    }

    /**
     * Private, so only CREATOR can use it. The reads go String, int, long, long, int, int, long,
     * then four Strings, matching the writes at 746 one for one.
     */
    private Reserve(Parcel in)
    {
        this.productName = in.readString();
        this.reserveNo = in.readInt();
        this.productDatetime = in.readLong();
        this.endDate = in.readLong();
        this.reserveCount = in.readInt();
        this.totalPaymentAmount = in.readInt();
        this.reserveCancelCloseDate = in.readLong();
        this.reserveStateCode = in.readString();
        this.reserveStateName = in.readString();
        this.displayReserveNo = in.readString();
        this.displayDate = in.readString();
    }
}
