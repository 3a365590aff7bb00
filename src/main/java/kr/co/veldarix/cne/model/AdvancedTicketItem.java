/*
 * Wraps one page of advance tickets with the next page number, as Gson reads them from the
 * nextPage and advanceTicketList keys. It is Parcelable by writing the number first and then the
 * list.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdvancedTicketItem implements Parcelable {
    @SerializedName("nextPage")
    private int mNextPage;
    @SerializedName("advanceTicketList")
    private List<AdvancedTicket> mAdvancedTickets;

    public AdvancedTicketItem() {
    }

    public AdvancedTicketItem(int mNextPage, List<AdvancedTicket> mAdvancedTickets) {
        this.mNextPage = mNextPage;
        this.mAdvancedTickets = mAdvancedTickets;
    }

    public List<AdvancedTicket> getAdvancedTickets() {
        return mAdvancedTickets;
    }

    public int getNextPage() {
        return mNextPage;
    }

    public void setAdvancedTickets(List<AdvancedTicket> mAdvancedTickets) {
        this.mAdvancedTickets = mAdvancedTickets;
    }

    public void setNextPage(int mNextPage) {
        this.mNextPage = mNextPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mNextPage);
        // writeTypedList calls each ticket's writeToParcel. A null list is written as a marker
        // that createTypedArrayList reads back as null.
        dest.writeTypedList(this.mAdvancedTickets);
    }

    protected AdvancedTicketItem(Parcel in) {
        this.mNextPage = in.readInt();
        // Every element is rebuilt with AdvancedTicket.CREATOR, so only the six base fields are
        // read for each ticket.
        this.mAdvancedTickets = in.createTypedArrayList(AdvancedTicket.CREATOR);
    }

    public static final Creator<AdvancedTicketItem> CREATOR = new Creator<AdvancedTicketItem>() {
        @Override
        public AdvancedTicketItem createFromParcel(Parcel source) {
            return new AdvancedTicketItem(source);
        }

        @Override
        public AdvancedTicketItem[] newArray(int size) {
            return new AdvancedTicketItem[size];
        }
    };
}
