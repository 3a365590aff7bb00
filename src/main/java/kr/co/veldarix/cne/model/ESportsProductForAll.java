/*
 * Holds one page of ESportsAllProduct entries along with the nextPage value from the server. It
 * parcels nextPage followed by the typed list and reads them back in that order.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ESportsProductForAll implements Parcelable {

    @SerializedName("nextPage")
    private int mNextPage;

    @SerializedName("productList")
    private List<ESportsAllProduct> mProductList;

    public static final Creator<ESportsProductForAll> CREATOR = new Creator<ESportsProductForAll>() {
        @Override
        public ESportsProductForAll createFromParcel(Parcel in) {
            return new ESportsProductForAll(in);
        }

        @Override
        public ESportsProductForAll[] newArray(int size) {
            return new ESportsProductForAll[size];
        }
    };

    public ESportsProductForAll() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public int getNextPage() {
        return mNextPage;
    }

    public List<ESportsAllProduct> getProductList() {
        return mProductList;
    }

    public void setNextPage(int nextPage) {
        mNextPage = nextPage;
    }

    public void setProductList(List<ESportsAllProduct> productList) {
        mProductList = productList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mNextPage);
        // writeTypedList stores elements without class names, so each one is read back through
        // ESportsAllProduct.CREATOR; a null list round-trips as null.
        dest.writeTypedList(mProductList);
    }

    public ESportsProductForAll(int nextPage, List<ESportsAllProduct> productList) {
        mNextPage = nextPage;
        mProductList = productList;
    }

    protected ESportsProductForAll(Parcel in) {
        mNextPage = in.readInt();
        // Every element is rebuilt as an ESportsAllProduct by that creator, whatever subclass it
        // was when written.
        mProductList = in.createTypedArrayList(ESportsAllProduct.CREATOR);
    }
}
