/*
 * Holds one page of products with the next page number, filled by Gson from the nextPage and
 * productList keys. It is Parcelable by writing the number first and then the list.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryProduct implements Parcelable {

    @SerializedName("nextPage")
    private int nextPage;
    @SerializedName("productList")
    private ArrayList<Product> products;

    public CategoryProduct() {

    }

    public CategoryProduct(int nextPage, ArrayList<Product> products) {
        this.nextPage = nextPage;
        this.products = products;
    }

    /**
     * Must read the int before the list to match the order used in writeToParcel.
     */
    public CategoryProduct(Parcel src) {
        this.nextPage = src.readInt();
        // Product's class loader is needed to rebuild the elements that writeList stored by their
        // runtime type. A null list, written as a -1 length, comes back as null.
        this.products = src.readArrayList(Product.class.getClassLoader());
    }

    public int getNextPage() {
        return nextPage;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.nextPage);
        dest.writeList(this.products);
    }


    public static final Parcelable.Creator<CategoryProduct> CREATOR = new Parcelable.Creator<CategoryProduct>() {
        @Override
        public CategoryProduct createFromParcel(Parcel source) {
            return new CategoryProduct(source);
        }

        @Override
        public CategoryProduct[] newArray(int size) {
            return new CategoryProduct[size];
        }
    };
}
