/*
 * Holds one page of search results: the next page number, the total count, and two lists of
 * SearchProduct under resultList and linkOnResultList. Gson maps the JSON keys named in
 * @SerializedName. writeToParcel and the Parcel constructor move the same four values in the same
 * order, the two ints first and then the two lists.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Search  implements Parcelable {

    @SerializedName("nextPage")
    private int nextPage;

    @SerializedName("totalCount")
    private int totalCount;

    @SerializedName("resultList")
    private ArrayList<SearchProduct> resultList;

    @SerializedName("linkOnResultList")
    private ArrayList<SearchProduct> linkOnResultList;

    /**
     * With this empty constructor, the ints stay 0 and both lists stay null until set.
     */
    public Search() {
    }

    public ArrayList<SearchProduct> getLinkOnResultList() {
        return linkOnResultList;
    }

    public int getNextPage() {
        return nextPage;
    }

    public ArrayList<SearchProduct> getResultList() {
        return resultList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setLinkOnResultList(ArrayList<SearchProduct> linkOnResultList) {
        this.linkOnResultList = linkOnResultList;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setResultList(ArrayList<SearchProduct> resultList) {
        this.resultList = resultList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.nextPage);
        dest.writeInt(this.totalCount);
        // writeList writes a null list as a marker that readArrayList turns back into null.
        // Otherwise it writes the size and then each element with its type, so the reader must
        // read the lists in this same order.
        dest.writeList(this.resultList);
        dest.writeList(this.linkOnResultList);
    }

    public Search(int nextPage, int totalCount, ArrayList<SearchProduct> resultList, ArrayList<SearchProduct> linkOnResultList) {
        this.nextPage = nextPage;
        this.totalCount = totalCount;
        this.resultList = resultList;
        this.linkOnResultList = linkOnResultList;
    }

    protected Search(Parcel in) {
        this.nextPage = in.readInt();
        this.totalCount = in.readInt();
        // The class loader passed here is the one used to resolve the Parcelable classes of the
        // stored elements while reading.
        this.resultList = in.readArrayList(Product.class.getClassLoader());
        this.linkOnResultList = in.readArrayList(Product.class.getClassLoader());
    }

    public static final Parcelable.Creator<Search> CREATOR = new Parcelable.Creator<Search>() {
        @Override
        public Search createFromParcel(Parcel source) {
            return new Search(source);
        }

        @Override
        public Search[] newArray(int size) {
            return new Search[size];
        }
    };
}
