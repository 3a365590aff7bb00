package kr.co.veldarix.cne.model.booking;

import com.google.gson.annotations.SerializedName;

/**
 * One way a ticket can be delivered, as listed in Delivery.deliveryMethodList.
 */
public class DeliveryMethod {

    @SerializedName("deliveryMethodCode")
    private String deliveryMethodCode;

    @SerializedName("deliveryMethodName")
    private String deliveryMethodName;
}
