/*
 * Describes one price type within a grade, bound by Gson: name and description, unit price, grade
 * id, count limits and several constraint codes. It only stores and returns values and enforces
 * none of its limits. Any check on a chosen count has to happen in the caller.
 */
package kr.co.veldarix.cne.model.booking;

import com.google.gson.annotations.SerializedName;

public class ProductPriceType {

    /**
     * The four code fields are raw Strings whose values come from the JSON; this class neither
     * interprets nor validates them.
     */
    @SerializedName("cardConstraintCode")
    private String cardConstraintCode;
    @SerializedName("description")
    private String description;
    @SerializedName("id")
    protected int id;
    @SerializedName("mainMemberLimitCode")
    private String mainMemberLimitCode;
    /**
     * A missing maxCount or minCount key leaves the int at 0, which cannot be told apart from an
     * explicit zero.
     */
    @SerializedName("maxCount")
    private int maxCount;
    @SerializedName("memberLimitTypeCode")
    private String memberLimitTypeCode;
    @SerializedName("minCount")
    private int minCount;
    @SerializedName("name")
    protected String name;
    @SerializedName("price")
    private int price;
    /**
     * Holds the grade id as a plain int, not a ProductGrade reference, so it can be compared with
     * the id of the PurchasableProductGrade whose list contains this price type.
     */
    @SerializedName("productGradeId")
    private int productGradeId;
    /**
     * Kept apart from minCount and maxCount; nothing here combines the three, so any rule joining
     * them lives in the caller.
     */
    @SerializedName("purchasableMultipleCount")
    private int purchasableMultipleCount;
    @SerializedName("subMemberLimitCode")
    private String subMemberLimitCode;


    public String getCardConstraintCode() {
        return cardConstraintCode;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getMainMemberLimitCode() {
        return mainMemberLimitCode;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getMemberLimitTypeCode() {
        return memberLimitTypeCode;
    }

    public int getMinCount() {
        return minCount;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getProductGradeId() {
        return productGradeId;
    }

    public int getPurchasableMultipleCount() {
        return purchasableMultipleCount;
    }

    public String getSubMemberLimitCode() {
        return subMemberLimitCode;
    }

    public void setCardConstraintCode(String cardConstraintCode) {
        this.cardConstraintCode = cardConstraintCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMainMemberLimitCode(String mainMemberLimitCode) {
        this.mainMemberLimitCode = mainMemberLimitCode;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMemberLimitTypeCode(String memberLimitTypeCode) {
        this.memberLimitTypeCode = memberLimitTypeCode;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductGradeId(int productGradeId) {
        this.productGradeId = productGradeId;
    }

    public void setPurchasableMultipleCount(int purchasableMultipleCount) {
        this.purchasableMultipleCount = purchasableMultipleCount;
    }

    public void setSubMemberLimitCode(String subMemberLimitCode) {
        this.subMemberLimitCode = subMemberLimitCode;
    }
}
