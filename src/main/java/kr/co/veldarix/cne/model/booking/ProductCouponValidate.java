/*
 * Groups what a coupon check needs into one object: the product and schedule ids, the reservation
 * key, the price-type orders and the coupons to check. It has no Gson annotations and no logic. It
 * is filled either field by field through the empty constructor and the setters, or all at once
 * through the five-argument constructor.
 */
package kr.co.veldarix.cne.model.booking;

import java.util.List;

import kr.co.veldarix.cne.model.booking.order.ProductPriceTypeOrder;

public class ProductCouponValidate {
    /**
     * 공연 id
     */
    private int productId;

    /**
     * 스케쥴 id
     */
    private int scheduleId;

    /**
     * 예약 키
     */
    private String reserveKey;

    /**
     * 공연 회차별 티켓 등급의 PriceType 목록
     */
    private List<ProductPriceTypeOrder> productPriceTypeOrderList;

    /**
     * 쿠폰 정보
     */
    private List<ValidationCoupon> couponList;

    /**
     * Leaves both lists null and both ids 0 until the setters run.
     */
    public ProductCouponValidate() {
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

    /**
     * Stores the two list references as given without copying, so later changes the caller makes
     * to those lists show through this object.
     */
    public ProductCouponValidate(int productId, int scheduleId, String reserveKey, List<ProductPriceTypeOrder> productPriceTypeOrderList, List<ValidationCoupon> couponList) {
        this.productId = productId;
        this.scheduleId = scheduleId;
        this.reserveKey = reserveKey;
        this.productPriceTypeOrderList = productPriceTypeOrderList;
        this.couponList = couponList;
    }
}
