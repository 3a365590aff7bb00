/*
 * Holds a product class code and a list of product dates as longs, bound by Gson.
 */
package kr.co.veldarix.cne.model.booking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductSchedule {
    @SerializedName("productClassCode")
    private String productClassCode;

    /**
     * Elements are boxed Long, so a null entry in the JSON array stays null and throws when
     * unboxed.
     */
    @SerializedName("productDateList")
    private List<Long> productDateList;


    public String getProductClassCode() {
        return productClassCode;
    }

    public List<Long> getProductDateList() {
        return productDateList;
    }


    public void setProductClassCode(String productClassCode) {
        this.productClassCode = productClassCode;
    }

    public void setProductDateList(List<Long> productDateList) {
        this.productDateList = productDateList;
    }
}
