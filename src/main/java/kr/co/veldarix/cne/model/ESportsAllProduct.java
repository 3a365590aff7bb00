/*
 * Extends Product with a category entry: the category id and name, how many products the category
 * holds, and an image path filled from the bannerImagePath JSON key. Parcelling layers the
 * subclass on top of Product. writeToParcel first lets Product write its own fields and then
 * appends the four category fields. The Parcel constructor lets Product read its part before
 * reading those four, in the same order.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ESportsAllProduct extends Product {

    @SerializedName("categoryId")
    private String categoryId;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("productCount")
    private int productCount;

    /**
     * Mapped from the JSON key bannerImagePath, not iconImagePath; renaming the field does not
     * change the key Gson reads.
     */
    @SerializedName("bannerImagePath")
    private String iconImagePath;

    /**
     * Declared here so that readers handed this CREATOR rebuild an ESportsAllProduct, including
     * its category fields, instead of a plain Product.
     */
    public static final Creator<ESportsAllProduct> CREATOR = new Creator<ESportsAllProduct>() {
        @Override
        public ESportsAllProduct createFromParcel(Parcel in) {
            return new ESportsAllProduct(in);
        }

        @Override
        public ESportsAllProduct[] newArray(int size) {
            return new ESportsAllProduct[size];
        }
    };

    public ESportsAllProduct() {
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIconImagePath() {
        return iconImagePath;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setIconImagePath(String iconImagePath) {
        this.iconImagePath = iconImagePath;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(productCount);
        dest.writeString(iconImagePath);
    }

    /**
     * Returns 0, as no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets only the category fields; the Product part comes from Product's no-argument
     * constructor.
     */
    public ESportsAllProduct(String categoryId, String categoryName, int productCount, String iconImagePath) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.productCount = productCount;
        this.iconImagePath = iconImagePath;
    }

    /**
     * Passes the nine product values to Product and sets the category fields. The next constructor
     * differs only by also passing promotionProductId to Product.
     */
    public ESportsAllProduct(int productId, String productCode, String productName, String bookingInfoMessage, long productSaleStartDate, long productSaleEndDate, String showPlace, String location, String inquiryNumber, String categoryId, String categoryName, int productCount, String iconImagePath) {
        super(productId, productCode, productName, bookingInfoMessage, productSaleStartDate, productSaleEndDate, showPlace, location, inquiryNumber);
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.productCount = productCount;
        this.iconImagePath = iconImagePath;
    }

    public ESportsAllProduct(int productId, int promotionProductId, String productCode, String productName, String bookingInfoMessage, long productSaleStartDate, long productSaleEndDate, String showPlace, String location, String inquiryNumber, String categoryId, String categoryName, int productCount, String iconImagePath) {
        super(productId, promotionProductId, productCode, productName, bookingInfoMessage, productSaleStartDate, productSaleEndDate, showPlace, location, inquiryNumber);
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.productCount = productCount;
        this.iconImagePath = iconImagePath;
    }

    /**
     * Only Product's share of the Parcel is read here. The four category fields come from the
     * arguments, so the Parcel's read position is left right after the Product data.
     */
    public ESportsAllProduct(Parcel in, String categoryId, String categoryName, int productCount, String iconImagePath) {
        super(in);
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.productCount = productCount;
        this.iconImagePath = iconImagePath;
    }

    /**
     * Product must consume exactly what its writeToParcel wrote before these reads run, or every
     * category field gets the wrong value.
     */
    protected ESportsAllProduct(Parcel in) {
        super(in);
        categoryId = in.readString();
        categoryName = in.readString();
        productCount = in.readInt();
        iconImagePath = in.readString();
    }
}
