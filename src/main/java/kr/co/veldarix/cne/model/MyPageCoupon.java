/*
 * Extends Coupon with one boolean selection flag and appends that flag to the parent's parcel
 * data. writeToParcel writes the Coupon part first and then one byte. The protected Parcel
 * constructor used by CREATOR calls super(in) and then reads that byte, so both sides must keep
 * this order. The long constructors forward every coupon argument to the matching Coupon
 * constructor and set only checked themselves.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MyPageCoupon extends Coupon {

    private boolean checked = false;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(final boolean checked) {
        this.checked = checked;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Stored as 1 for true and 0 for false. The reader treats any non-zero byte as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public MyPageCoupon() {
        super();
    }

    public MyPageCoupon(final boolean checked) {
        super();
        this.checked = checked;
    }

    public MyPageCoupon(final int pkEventCoupon, final String eventCouponName, final int eventCouponDiscountRate, final String eventCouponValidStartDt, final String eventCouponValidEndDt, final String useEndStartDateTxt, final String useEndEndDateTxt, final String eventCouponStatus, final String eventCouponCancelCode, final String eventCouponCancelText, final String eventCouponTarget, final boolean isPossibleUse, int eventCouponResaleDisabledStartDay, ArrayList<String> agreements, final boolean checked) {
        super(pkEventCoupon, eventCouponName, eventCouponDiscountRate, eventCouponValidStartDt, eventCouponValidEndDt, useEndStartDateTxt, useEndEndDateTxt, eventCouponStatus, eventCouponCancelCode, eventCouponCancelText, eventCouponTarget, isPossibleUse,eventCouponResaleDisabledStartDay,agreements);
        this.checked = checked;
    }

    /**
     * Works like the other full constructor, but also passes pkCoupon, fkCouponCategory and
     * priceUnder to the Coupon constructor that accepts them.
     */
    public MyPageCoupon(final int pkCoupon, final int fkCouponCategory, final String eventCouponName, final int eventCouponDiscountRate, final String eventCouponValidStartDt, final String eventCouponValidEndDt, final String useEndStartDateTxt, final String useEndEndDateTxt, final String eventCouponStatus, final String eventCouponCancelCode, final String eventCouponCancelText, final String eventCouponTarget, final boolean isPossibleUse, int eventCouponResaleDisabledStartDay, ArrayList<String> agreements, int priceUnder, final boolean checked) {
        super(pkCoupon, fkCouponCategory, eventCouponName, eventCouponDiscountRate, eventCouponValidStartDt, eventCouponValidEndDt, useEndStartDateTxt, useEndEndDateTxt, eventCouponStatus, eventCouponCancelCode, eventCouponCancelText, eventCouponTarget, isPossibleUse,eventCouponResaleDisabledStartDay,agreements,priceUnder);
        this.checked = checked;
    }

    /**
     * Unlike the protected Parcel constructor, this one does not read the trailing byte. checked
     * comes from the argument instead, and the byte after the Coupon part is left unread in the
     * parcel.
     */
    public MyPageCoupon(final Parcel in, final boolean checked) {
        super(in);
        this.checked = checked;
    }

    protected MyPageCoupon(Parcel in) {
        super(in);
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MyPageCoupon> CREATOR = new Parcelable.Creator<MyPageCoupon>() {
        public MyPageCoupon createFromParcel(final Parcel source) {
            return new MyPageCoupon(source);
        }

        public MyPageCoupon[] newArray(final int size) {
            return new MyPageCoupon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
