/*
 * Bundles what can be bought for a product, bound by Gson: add-on items, price-type coupons, and
 * purchasable grades that each carry their own price types. It only stores the three lists, and
 * any of them is null when its key is absent.
 */
package kr.co.veldarix.cne.model.booking;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.model.PriceTypeCoupon;

public class PurchasableProduct {

    @SerializedName("additionalProductList")
    private List<AdditionalProduct> additionalProductList;
    /**
     * Declared as ArrayList rather than List, unlike the other two, so its setter accepts only an
     * ArrayList and Gson builds an ArrayList for it.
     */
    @SerializedName("couponList")
    private ArrayList<PriceTypeCoupon> couponList;
    @SerializedName("purchasableProductGradeList")
    private List<PurchasableProductGrade> purchasableProductGradeList;

    public List<AdditionalProduct> getAdditionalProductList() {
        return additionalProductList;
    }

    public ArrayList<PriceTypeCoupon> getCouponList() {
        return couponList;
    }

    public List<PurchasableProductGrade> getPurchasableProductGradeList() {
        return purchasableProductGradeList;
    }

    public void setAdditionalProductList(List<AdditionalProduct> additionalProductList) {
        this.additionalProductList = additionalProductList;
    }

    public void setCouponList(ArrayList<PriceTypeCoupon> couponList) {
        this.couponList = couponList;
    }

    public void setPurchasableProductGradeList(List<PurchasableProductGrade> purchasableProductGradeList) {
        this.purchasableProductGradeList = purchasableProductGradeList;
    }
}
