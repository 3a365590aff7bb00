package kr.co.veldarix.cne.constants;

/**
 * How the tickets of a reservation are received (deliveryMethodCode).
 */
public enum DeliveryMethodType {
    DELIVERY;   // 배송

    public String getDeliveryType() {
        return name();
    }
}
