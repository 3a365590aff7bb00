/*
 * Holds one page of coupon results. Gson fills nextPage and couponList, and the object is parceled
 * as the page number followed by the coupons as a typed list.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyPageCoupons implements Parcelable {

    @SerializedName("nextPage")
    private int mNextPage;

    @SerializedName("couponList")
    private List<MyPageCoupon> mCoupons;

    public List<MyPageCoupon> getCoupons() {
        return mCoupons;
    }

    public int getNextPage() {
        return mNextPage;
    }

    public void setCoupons(final List<MyPageCoupon> mCoupons) {
        this.mCoupons = mCoupons;
    }

    public void setNextPage(final int mNextPage) {
        this.mNextPage = mNextPage;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.mNextPage);
        // writeTypedList writes each coupon through its own writeToParcel, so every entry carries
        // its Coupon data plus the checked byte. A null list is written as -1.
        dest.writeTypedList(this.mCoupons);
    }

    public MyPageCoupons() {
        super();
    }

    public MyPageCoupons(final int nextPage, final List<MyPageCoupon> coupons) {
        super();
        this.mNextPage = nextPage;
        this.mCoupons = coupons;
    }

    protected MyPageCoupons(Parcel in) {
        this.mNextPage = in.readInt();
        // MyPageCoupon.CREATOR rebuilds each entry through the protected constructor, which reads
        // the checked byte. A list written as null comes back as null.
        this.mCoupons = in.createTypedArrayList(MyPageCoupon.CREATOR);
    }

    public static final Parcelable.Creator<MyPageCoupons> CREATOR = new Parcelable.Creator<MyPageCoupons>() {
        public MyPageCoupons createFromParcel(final Parcel source) {
            return new MyPageCoupons(source);
        }

        public MyPageCoupons[] newArray(final int size) {
            return new MyPageCoupons[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
