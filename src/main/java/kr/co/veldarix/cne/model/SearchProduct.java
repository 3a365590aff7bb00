/*
 * Extends Product with three extra strings taken from search results: a sale status, a search type
 * and a representative image path. Parcelling chains to Product. writeToParcel lets Product write
 * first and then appends the three strings. The Parcel constructor calls super(in) before reading
 * the strings back in the same order. CREATOR is what lets lists of this class, such as those in
 * Search, be rebuilt from a Parcel.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchProduct extends Product{

    @SerializedName("saleStatus")
    private String saleStatus;

    @SerializedName("searchType")
    private String searchType;

    @SerializedName("strRepresentImagePath")
    private String strRepresentImagePath;

    /**
     * Relies on Product's no-argument constructor for the base fields. Note that the argument
     * order puts strRepresentImagePath before searchType.
     */
    public SearchProduct(String saleStatus, String strRepresentImagePath, String searchType) {
        this.saleStatus = saleStatus;
        this.searchType = searchType;
        this.strRepresentImagePath = strRepresentImagePath;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getStrRepresentImagePath() {
        return strRepresentImagePath;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setStrRepresentImagePath(String strRepresentImagePath) {
        this.strRepresentImagePath = strRepresentImagePath;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Product's data must come first, because the Parcel constructor reads it with super(in)
        // before the three strings; the strings follow in the order saleStatus, searchType,
        // strRepresentImagePath.
        super.writeToParcel(out,flags);
        out.writeString(this.saleStatus);
        out.writeString(this.searchType);
        out.writeString(this.strRepresentImagePath);
    }

    /**
     * Forwards the nine product arguments to Product in the order given. It then sets searchType
     * and strRepresentImagePath from its arguments.
     */
    public SearchProduct(int productId, String productName, String placeName, String subTitle, long startDate, long reserveOpenDate, String saleStatusCode, String saleStatusLabel, String imageUrl, String strRepresentImagePath, String searchType) {
        super(productId, productName, placeName, subTitle, startDate, reserveOpenDate, saleStatusCode, saleStatusLabel, imageUrl);
        this.saleStatus = saleStatus;
        this.searchType = searchType;
        this.strRepresentImagePath = strRepresentImagePath;
    }

    /**
     * Same as the constructor above, but with id passed first to Product and saleStatus taken from
     * its own argument.
     */
    public SearchProduct(int id, int productId, String productName, String placeName, String subTitle, long startDate, long reserveOpenDate, String saleStatusCode, String saleStatusLabel, String imageUrl, String saleStatus, String strRepresentImagePath, String searchType) {
        super(id, productId, productName, placeName, subTitle, startDate, reserveOpenDate, saleStatusCode, saleStatusLabel, imageUrl);
        this.saleStatus = saleStatus;
        this.searchType = searchType;
        this.strRepresentImagePath = strRepresentImagePath;
    }

    /**
     * Mirrors writeToParcel: base data first, then saleStatus, searchType and
     * strRepresentImagePath.
     */
    protected SearchProduct(Parcel in) {
        super(in);
        this.saleStatus = in.readString();
        this.searchType = in.readString();
        this.strRepresentImagePath = in.readString();
    }

    public static final Parcelable.Creator<SearchProduct> CREATOR = new Parcelable.Creator<SearchProduct>() {
        @Override
        public SearchProduct createFromParcel(Parcel source) {
            return new SearchProduct(source);
        }

        @Override
        public SearchProduct[] newArray(int size) {
            return new SearchProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
