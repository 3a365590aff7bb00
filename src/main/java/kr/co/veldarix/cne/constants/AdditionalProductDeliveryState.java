package kr.co.veldarix.cne.constants;

/**
 * Delivery state of a reservation's additional products (additionalProductDeliveryStateCode).
 */
public enum AdditionalProductDeliveryState {
    TRANSIT;    // 배송중

    public String getAdditionalProductDeliveryState() {
        return name();
    }
}
