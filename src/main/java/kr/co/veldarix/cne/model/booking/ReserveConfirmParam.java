/*
 * Gathers the inputs for confirming a reservation and passes them on in two ways. Those inputs are
 * the product id, the reservation key, the delivery method, and the contact and address details.
 * getMap turns them into string key-value pairs, and writeToParcel with the Parcel constructor
 * lets the object move between Android components. The parcel path works only while writeToParcel
 * and readFromParcel keep the same ten values in the same order.
 */
package kr.co.veldarix.cne.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ReserveConfirmParam implements Parcelable {

    private int productId;
    private String reserveKey;
    private String deliveryMethodCode;
    private String receiverName;
    private String reserveCellPhoneNo;
    private String reserveEmail;
    private String deliveryCellPhoneNo;
    private String deliveryZipCode;
    private String deliveryAddress;
    private String deliveryAddressDetail;

    /**
     * Leaves productId at 0 and every string null until setters run; getMap still yields all ten
     * keys for such an object.
     */
    public ReserveConfirmParam() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them: one int, then nine strings.
     * Changing one side without the other shifts every later value into the wrong field.
     */
    private void readFromParcel(Parcel in) {
        productId = in.readInt();
        reserveKey = in.readString();
        deliveryMethodCode = in.readString();
        receiverName = in.readString();
        reserveCellPhoneNo = in.readString();
        reserveEmail = in.readString();
        deliveryCellPhoneNo = in.readString();
        deliveryZipCode = in.readString();
        deliveryAddress = in.readString();
        deliveryAddressDetail = in.readString();
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDeliveryAddressDetail() {
        return deliveryAddressDetail;
    }

    public String getDeliveryCellPhoneNo() {
        return deliveryCellPhoneNo;
    }

    public String getDeliveryMethodCode() {
        return deliveryMethodCode;
    }

    public String getDeliveryZipCode() {
        return deliveryZipCode;
    }

    /**
     * Builds a new HashMap on each call, so edits to the result do not touch this object.
     * productId becomes its decimal text, so an unset id gives "0". StringUtils.defaultString
     * turns null into "" for every other value except deliveryMethodCode, which is put as is and
     * may map to null.
     */
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();

        map.put("productId", String.valueOf(productId));
        map.put("reserveKey", StringUtils.defaultString(reserveKey));
        map.put("deliveryMethodCode", deliveryMethodCode);
        map.put("receiverName", StringUtils.defaultString(receiverName));
        map.put("reserveCellPhoneNo", StringUtils.defaultString(reserveCellPhoneNo));
        map.put("reserveEmail", StringUtils.defaultString(reserveEmail));
        map.put("deliveryCellPhoneNo", StringUtils.defaultString(deliveryCellPhoneNo));
        map.put("deliveryZipCode", StringUtils.defaultString(deliveryZipCode));
        map.put("deliveryAddress", StringUtils.defaultString(deliveryAddress));
        map.put("deliveryAddressDetail", StringUtils.defaultString(deliveryAddressDetail));

        return map;
    }

    public int getProductId() {
        return productId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReserveCellPhoneNo() {
        return reserveCellPhoneNo;
    }

    public String getReserveEmail() {
        return reserveEmail;
    }

    public String getReserveKey() {
        return reserveKey;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setDeliveryAddressDetail(String deliveryAddressDetail) {
        this.deliveryAddressDetail = deliveryAddressDetail;
    }

    public void setDeliveryCellPhoneNo(String deliveryCellPhoneNo) {
        this.deliveryCellPhoneNo = deliveryCellPhoneNo;
    }

    public void setDeliveryMethodCode(String deliveryMethodCode) {
        this.deliveryMethodCode = deliveryMethodCode;
    }

    public void setDeliveryZipCode(String deliveryZipCode) {
        this.deliveryZipCode = deliveryZipCode;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReserveCellPhoneNo(String reserveCellPhoneNo) {
        this.reserveCellPhoneNo = reserveCellPhoneNo;
    }

    public void setReserveEmail(String reserveEmail) {
        this.reserveEmail = reserveEmail;
    }

    public void setReserveKey(String reserveKey) {
        this.reserveKey = reserveKey;
    }



    /**
     * Returns 0 because the parcel holds only an int and strings, with no file descriptors to
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null, so unset strings come back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeString(reserveKey);
        dest.writeString(deliveryMethodCode);
        dest.writeString(receiverName);
        dest.writeString(reserveCellPhoneNo);
        dest.writeString(reserveEmail);
        dest.writeString(deliveryCellPhoneNo);
        dest.writeString(deliveryZipCode);
        dest.writeString(deliveryAddress);
        dest.writeString(deliveryAddressDetail);
    }



    /**
     * Android looks up this public static final CREATOR field to rebuild instances; newArray
     * returns an array whose slots all start as null.
     */
    public static final Creator CREATOR = new Creator() {
        public ReserveConfirmParam createFromParcel(Parcel in) {
            return new ReserveConfirmParam(in);
        }

        public ReserveConfirmParam[] newArray(int size) {
            return new ReserveConfirmParam[size];
        }
    };

    /**
     * The parcel must be positioned at the start of the data that writeToParcel produced.
     */
    public ReserveConfirmParam(Parcel in) {
        readFromParcel(in);
    }
}
