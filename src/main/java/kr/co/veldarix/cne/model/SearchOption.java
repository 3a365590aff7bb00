/*
 * Pairs a sort key with a display label for ordering search results. The four constants are the
 * sort keys this class names, but sortType is a plain string and is never checked against them.
 * writeToParcel writes sortType and then label, and the private Parcel constructor reads them in
 * that same order.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchOption implements Parcelable {

    public final static String REGISTE_DATE_DESC = "REGISTE_DATE_DESC";
    public final static String LOW_SALE_PRICE_ASC = "LOW_SALE_PRICE_ASC";
    public final static String HIGH_SALE_PRICE_DESC = "HIGH_SALE_PRICE_DESC";
    public final static String END_DATE_DESC = "END_DATE_DESC";

    private String sortType;
    private String label;

    public SearchOption() {
    }

    public SearchOption(String sortType, String label) {
        this.sortType = sortType;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getSortType() {
        return sortType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sortType);
        dest.writeString(this.label);
    }

    /**
     * Private, so code outside this class gets Parcel-built instances only through CREATOR.
     */
    private SearchOption(Parcel in) {
        this.sortType = in.readString();
        this.label = in.readString();
    }

    /**
     * createFromParcel hands the Parcel to the private constructor, and newArray only allocates an
     * array of null slots.
     */
    public static final Creator<SearchOption> CREATOR = new Creator<SearchOption>() {
        @Override
        public SearchOption createFromParcel(Parcel source) {
            return new SearchOption(source);
        }

        @Override
        public SearchOption[] newArray(int size) {
            return new SearchOption[size];
        }
    };
}
