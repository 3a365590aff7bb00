/*
 * Holds a seat grade's id, name and remaining count as bound by Gson; PurchasableProductGrade
 * extends it with a purchase ceiling and price types.
 */
package kr.co.veldarix.cne.model.booking;

import com.google.gson.annotations.SerializedName;

public class ProductGrade {

    /**
     * id and name are protected so the subclass reads them directly, and Gson fills these
     * inherited fields too.
     */
    @SerializedName("id")
    protected int id;
    @SerializedName("name")
    protected String name;
    @SerializedName("remainedCount")
    private int remainedCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRemainedCount() {
        return remainedCount;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemainedCount(int remainedCount) {
        this.remainedCount = remainedCount;
    }
}
