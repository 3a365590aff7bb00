/*
 * Extends ProductGrade with a per-grade purchase ceiling and the price types offered in that
 * grade, so one object carries id, name, remaining count and prices.
 */
package kr.co.veldarix.cne.model.booking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchasableProductGrade extends ProductGrade {

    /**
     * Left at 0 when the key is absent; nothing here compares it with remainedCount.
     */
    @SerializedName("maxProductGradeCount")
    private int maxProductGradeCount;
    @SerializedName("productPriceTypeList")
    private List<ProductPriceType> productPriceTypeList;


    public int getMaxProductGradeCount() {
        return maxProductGradeCount;
    }

    public List<ProductPriceType> getProductPriceTypeList() {
        return productPriceTypeList;
    }


    public void setMaxProductGradeCount(int maxProductGradeCount) {
        this.maxProductGradeCount = maxProductGradeCount;
    }

    public void setProductPriceTypeList(List<ProductPriceType> productPriceTypeList) {
        this.productPriceTypeList = productPriceTypeList;
    }
}
