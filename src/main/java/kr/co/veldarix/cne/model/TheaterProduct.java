/*
 * Parcelable page of products from a paged list response, holding the next page number and the
 * products on this page. Gson fills the fields from the nextPage and productList keys, and the
 * Parcel methods write and read them in the same order.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TheaterProduct implements Parcelable {

    @SerializedName("nextPage")
    private int nextPage;

    @SerializedName("productList")
    private ArrayList<Product> productList;

    public int getNextPage() {
        return nextPage;
    }

    public ArrayList<Product> getProductList() {
        return productList;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setProductList(ArrayList<Product> productList) {
        this.productList = productList;
    }

    public TheaterProduct() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(nextPage);
        // Written as a generic list; the Parcel constructor reads it back with readArrayList in
        // the same position.
        out.writeList(productList);
    }

    public TheaterProduct(int nextPage, ArrayList<Product> productList) {
        this.nextPage = nextPage;
        this.productList = productList;
    }

    protected TheaterProduct(Parcel in) {
        this.nextPage = in.readInt();
        // Product's class loader is passed so the list elements can be recreated as Product
        // objects when unparceled.
        this.productList = in.readArrayList(Product.class.getClassLoader());
    }

    public static final Creator<TheaterProduct> CREATOR = new Creator<TheaterProduct>() {
        @Override
        public TheaterProduct createFromParcel(Parcel source) {
            return new TheaterProduct(source);
        }

        @Override
        public TheaterProduct[] newArray(int size) {
            return new TheaterProduct[size];
        }
    };
}
