package kr.co.veldarix.cne.constants;

/**
 * How a reservation's additional products are handed over (additionalProductDeliveryType); any
 * other type is picked up on site.
 */
public enum AdditionalProductDeliveryType {
    DELIVERY;   // 배송

    public String getAdditionalProductDeliveryType() {
        return name();
    }
}
