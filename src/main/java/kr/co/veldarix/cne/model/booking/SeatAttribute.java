/*
 * Holds one seat grade name and its attribute text read from JSON. The attribute comes from the
 * key attribute rather than seatAttribute, so the annotation, not the field name, decides where it
 * is filled from.
 */
package kr.co.veldarix.cne.model.booking;

import com.google.gson.annotations.SerializedName;

public class SeatAttribute {

    @SerializedName("gradeName")
    private String gradeName; /* 등급명 */

    @SerializedName("attribute")
    private String seatAttribute; /* 좌석속성 */

    public String getGradeName() {
        return gradeName;
    }

    public String getSeatAttribute() {
        return seatAttribute;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setSeatAttribute(String seatAttribute) {
        this.seatAttribute = seatAttribute;
    }
}
