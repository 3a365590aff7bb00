/*
 * Carries delivery and contact details bound by Gson from JSON: the member name, phone, email, zip
 * code, a two-part address, and the list of DeliveryMethod options. The class only stores and
 * returns values and checks nothing, so any field may be null when its key is absent.
 */
package kr.co.veldarix.cne.model.booking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Delivery {
    @SerializedName("address")
    private String address;

    @SerializedName("addressDetail")
    private String addressDetail;

    @SerializedName("cellPhoneNo")
    private String cellPhoneNo;

    /**
     * Left null, not empty, when the JSON lacks this key, so callers that iterate it should check
     * for null first.
     */
    @SerializedName("deliveryMethodList")
    private List<DeliveryMethod> deliveryMethodList;

    @SerializedName("email")
    private String email;

    /**
     * Kept as a String rather than a boolean, so callers compare its text; the values it can take
     * come from the JSON, not from this class.
     */
    @SerializedName("isRequiredEmail")
    private String isRequiredEmail;

    @SerializedName("memberName")
    private String memberName;

    @SerializedName("zipCode")
    private String zipCode;

    public String getAddress() {
        return address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getCellPhoneNo() {
        return cellPhoneNo;
    }

    public List<DeliveryMethod> getDeliveryMethodList() {
        return deliveryMethodList;
    }

    public String getEmail() {
        return email;
    }

    public String getIsRequiredEmail() {
        return isRequiredEmail;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setCellPhoneNo(String cellPhoneNo) {
        this.cellPhoneNo = cellPhoneNo;
    }

    public void setDeliveryMethodList(List<DeliveryMethod> deliveryMethodList) {
        this.deliveryMethodList = deliveryMethodList;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsRequiredEmail(String isRequiredEmail) {
        this.isRequiredEmail = isRequiredEmail;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
