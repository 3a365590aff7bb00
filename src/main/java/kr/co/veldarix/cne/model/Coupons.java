/*
 * Wraps one page of coupons from the server, holding the coupon list plus the nextPage value. It
 * parcels them by writing nextPage and then the list, and reads them back in that order.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Coupons implements Parcelable {

    @SerializedName("nextPage")
    private int mNextPage;

    @SerializedName("couponList")
    private ArrayList<Coupon> mCoupons;

    public static final Creator<Coupons> CREATOR = new Creator<Coupons>() {
        @Override
        public Coupons createFromParcel(Parcel in) {
            return new Coupons(in);
        }

        @Override
        public Coupons[] newArray(int size) {
            return new Coupons[size];
        }
    };

    public Coupons() {
    }

    public ArrayList<Coupon> getCoupons() {
        return mCoupons;
    }

    public int getNextPage() {
        return mNextPage;
    }

    public void setCoupons(ArrayList<Coupon> coupons) {
        mCoupons = coupons;
    }

    public void setNextPage(int nextPage) {
        mNextPage = nextPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mNextPage);
        // writeList stores each Coupon together with its class name, so the reader must supply a
        // class loader that can find Coupon, as the Parcel constructor does.
        dest.writeList(mCoupons);
    }

    public Coupons(int nextPage, ArrayList<Coupon> coupons) {
        mNextPage = nextPage;
        mCoupons = coupons;
    }

    protected Coupons(Parcel in) {
        mNextPage = in.readInt();
        // readArrayList returns a raw list, which is assigned here unchecked to ArrayList<Coupon>.
        mCoupons = in.readArrayList(Coupon.class.getClassLoader());
    }
}
