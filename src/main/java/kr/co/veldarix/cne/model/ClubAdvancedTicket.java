/*
 * Extends AdvancedTicket with a publish type and a ticket name, which Gson reads from the
 * advanceTicketPaymentInfoName and advanceTicketName keys. Its parcel form is the six base fields
 * followed by these two strings. Its own CREATOR rebuilds that layout, and ClubAdvancedTicketItem
 * relies on it for its list.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubAdvancedTicket extends AdvancedTicket {
    /**
     * The field name and the JSON key differ: this field is filled from
     * advanceTicketPaymentInfoName.
     */
    @SerializedName("advanceTicketPaymentInfoName")
    private String mPublishType;
    @SerializedName("advanceTicketName")
    private String mAdvanceTicketName;

    public ClubAdvancedTicket() {
    }

    /**
     * Leaves all inherited fields at their defaults, including the base item type.
     */
    public ClubAdvancedTicket(String mPublishType, String mAdvanceTicketName) {
        this.mPublishType = mPublishType;
        this.mAdvanceTicketName = mAdvanceTicketName;
    }

    public ClubAdvancedTicket(String advanceTicketNo, String useInfo, int availQuantity,
                              long validityEndDate, String mPublishType, String mAdvanceTicketName) {
        super(advanceTicketNo, useInfo, availQuantity, validityEndDate);

        this.mPublishType = mPublishType;
        this.mAdvanceTicketName = mAdvanceTicketName;
    }

    public ClubAdvancedTicket(String advanceTicketNo, String useInfo, int availQuantity, long validityEndDate, int itemType, String mPublishType, String mAdvanceTicketName) {
        super(advanceTicketNo, useInfo, availQuantity, validityEndDate, itemType);

        this.mPublishType = mPublishType;
        this.mAdvanceTicketName = mAdvanceTicketName;
    }

    /**
     * Reads only the six base fields from the parcel and takes these two values from the
     * arguments. The parcel is left positioned before any strings appended after the base fields.
     */
    public ClubAdvancedTicket(Parcel in, String mPublishType, String mAdvanceTicketName) {
        super(in);

        this.mPublishType = mPublishType;
        this.mAdvanceTicketName = mAdvanceTicketName;
    }

    public String getAdvanceTicketName() {
        return mAdvanceTicketName;
    }

    public String getPublishType() {
        return mPublishType;
    }

    public void setAdvanceTicketName(String mAdvanceTicketName) {
        this.mAdvanceTicketName = mAdvanceTicketName;
    }

    public void setPublishType(String mPublishType) {
        this.mPublishType = mPublishType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields first, so that super(in) in the Parcel constructor consumes them
        // before the two strings here are read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mPublishType);
        dest.writeString(this.mAdvanceTicketName);
    }

    protected ClubAdvancedTicket(Parcel in) {
        super(in);
        this.mPublishType = in.readString();
        this.mAdvanceTicketName = in.readString();
    }

    /**
     * Hides AdvancedTicket.CREATOR. The base creator would read only six fields and leave these
     * two strings unread, so club tickets must be rebuilt with this one.
     */
    public static final Creator<ClubAdvancedTicket> CREATOR = new Creator<ClubAdvancedTicket>() {
        @Override
        public ClubAdvancedTicket createFromParcel(Parcel source) {
            return new ClubAdvancedTicket(source);
        }

        @Override
        public ClubAdvancedTicket[] newArray(int size) {
            return new ClubAdvancedTicket[size];
        }
    };
}
