/*
 * Holds one product's order as a plain bean: the product and schedule ids, the per-price-type
 * ticket counts, the additional-product counts, the coupons to apply and the reserve key for stock
 * already held. Each field is read and written only through its accessor pair. Nothing is checked
 * or copied, so the lists returned are the same objects the setters received, and they stay null
 * until set.
 */
package kr.co.veldarix.cne.model.booking.order;

import java.util.List;

import kr.co.veldarix.cne.model.booking.ValidationCoupon;

public class ProductOrder {
    private int                                productId;                  // 상품 ID
    private int                                scheduleId;                 // 상품 회차 ID
    private List<ProductPriceTypeOrder>        productPriceTypeOrderList;  // 티켓 가격 타입 리스트
    private List<AdditionalProductOrder>       additionalProductOrderList; // 부가 상품 리스트
    /**
     * Unlike its siblings it has no inline note; it holds the ValidationCoupon entries for this
     * order and is null until setCouponList is called.
     */
    private List<ValidationCoupon>             couponList;
    /**
     * Null until setReserveKey is called; this class neither creates nor validates the key.
     */
    private String                             reserveKey;                 // 예매 KEY (재고 점유한 상품에 대한 고유 KEY)

    public List<AdditionalProductOrder> getAdditionalProductOrderList() {
        return additionalProductOrderList;
    }

    public List<ValidationCoupon> getCouponList() {
        return couponList;
    }

    public int getProductId() {
        return productId;
    }

    public List<ProductPriceTypeOrder> getProductPriceTypeOrderList() {
        return productPriceTypeOrderList;
    }

    public String getReserveKey() {
        return reserveKey;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getAdditionalProductOrderList.
     */
    public void setAdditionalProductOrderList(List<AdditionalProductOrder> additionalProductOrderList) {
        this.additionalProductOrderList = additionalProductOrderList;
    }

    public void setCouponList(List<ValidationCoupon> couponList) {
        this.couponList = couponList;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductPriceTypeOrderList(List<ProductPriceTypeOrder> productPriceTypeOrderList) {
        this.productPriceTypeOrderList = productPriceTypeOrderList;
    }

    public void setReserveKey(String reserveKey) {
        this.reserveKey = reserveKey;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }
}
