/*
 * Same page wrapper as AdvancedTicketItem but typed to ClubAdvancedTicket. Gson fills it from the
 * nextPage and advanceTicketList keys, and it is Parcelable as the page number followed by the
 * ticket list.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubAdvancedTicketItem implements Parcelable {
    @SerializedName("nextPage")
    private int mNextPage;
    @SerializedName("advanceTicketList")
    private List<ClubAdvancedTicket> mClubAdvancedTickets;

    public ClubAdvancedTicketItem() {
    }

    public ClubAdvancedTicketItem(int mNextPage, List<ClubAdvancedTicket> mClubAdvancedTickets) {
        this.mNextPage = mNextPage;
        this.mClubAdvancedTickets = mClubAdvancedTickets;
    }

    public List<ClubAdvancedTicket> getClubAdvancedTickets() {
        return mClubAdvancedTickets;
    }

    public int getNextPage() {
        return mNextPage;
    }

    public void setClubAdvancedTickets(List<ClubAdvancedTicket> mClubAdvancedTickets) {
        this.mClubAdvancedTickets = mClubAdvancedTickets;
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
        dest.writeTypedList(this.mClubAdvancedTickets);
    }

    protected ClubAdvancedTicketItem(Parcel in) {
        this.mNextPage = in.readInt();
        // Must use ClubAdvancedTicket.CREATOR. Each element was written with its two extra
        // strings, and a reader for base tickets would stop before them and misread every later
        // element.
        this.mClubAdvancedTickets = in.createTypedArrayList(ClubAdvancedTicket.CREATOR);
    }

    public static final Creator<ClubAdvancedTicketItem> CREATOR = new Creator<ClubAdvancedTicketItem>() {
        @Override
        public ClubAdvancedTicketItem createFromParcel(Parcel source) {
            return new ClubAdvancedTicketItem(source);
        }

        @Override
        public ClubAdvancedTicketItem[] newArray(int size) {
            return new ClubAdvancedTicketItem[size];
        }
    };
}
