package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common part of the product models: the product id. In a parcel the base part is written and read
 * first, before each subclass's own fields.
 */
public abstract class ProductBase implements Parcelable {

    protected int productId;

    public ProductBase() {
    }

    public ProductBase(int productId) {
        this.productId = productId;
    }

    public ProductBase(Parcel in) {
        this.productId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(productId);
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
