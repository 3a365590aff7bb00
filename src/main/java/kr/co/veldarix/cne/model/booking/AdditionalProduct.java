/*
 * Holds one add-on item as bound by Gson: its id, name, unit price and the most of it that may be
 * chosen.
 */
package kr.co.veldarix.cne.model.booking;

import com.google.gson.annotations.SerializedName;

public class AdditionalProduct {

    /**
     * price and maxCount are package-private while id and name are protected; a missing JSON key
     * leaves either int at 0.
     */
    @SerializedName("price")
    int price;
    @SerializedName("maxCount")
    int maxCount;
    @SerializedName("id")
    protected int id;
    @SerializedName("name")
    protected String name;


    public int getId() {
        return id;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

}
