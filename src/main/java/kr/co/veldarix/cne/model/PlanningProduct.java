/*
 * A promotion item that extends Product with the id of the promotion it belongs to. It is filled
 * from JSON by Gson through the planningId key and by the inherited Product fields. It is parceled
 * by hand: writeToParcel writes planningId first, then the Product fields it can reach, and the
 * private Parcel constructor reads the same fields in the same order. The constructors without an
 * itemType argument set the item type to PRODUCT.ITEM_TYPE.ITEM, while the others pass the given
 * itemType on to Product.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kr.co.veldarix.cne.constant.PRODUCT;

/**
 * 기획전에 있는 개별 아이템
 * */
public class PlanningProduct extends Product implements Parcelable {

    @SerializedName("planningId") protected int planningId;

    public int getPlanningId() {
        return planningId;
    }

    public void setPlanningId(int planningId) {
        this.planningId = planningId;
    }

    /***
     *  Parcelable
     ****************************************************************************/

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // planningId goes first, then itemType and the inherited fields. The Parcel constructor
        // reads them in exactly this order, so adding a field means adding it at the same position
        // on both sides.
        dest.writeInt(this.planningId);
        dest.writeInt(this.itemType);
        dest.writeInt(this.productId);
        dest.writeString(this.productName);
        dest.writeString(this.locationName);
        dest.writeString(this.hallName);
        dest.writeLong(this.startDate);
        dest.writeLong(this.endDate);
        dest.writeString(this.productImagePath);
        dest.writeString(this.solelySaleCode);
        dest.writeString(this.solelySaleName);
    }

    /**
     * Marks the item as PRODUCT.ITEM_TYPE.ITEM; the int constructor lets the caller pick another item
     * type.
     */
    public PlanningProduct() {
        super.setItemType(PRODUCT.ITEM_TYPE.ITEM.getItemType());
    }

    public PlanningProduct(int itemType) {
        super.setItemType(itemType);
    }

    public PlanningProduct(int productId, String productName, String locationName, String hallName, long startDate, long endDate, String productImagePath, String solelySaleCode, String solelySaleName, int planningId) {
        // This constructor passes no item type to Product, so the setItemType call after it fixes
        // the type as ITEM.
        super(productId, productName, locationName, hallName, startDate, endDate, productImagePath, solelySaleCode, solelySaleName);
        this.planningId = planningId;
        super.setItemType(PRODUCT.ITEM_TYPE.ITEM.getItemType());
    }

    public PlanningProduct(int itemType, int productId, String productName, String locationName, String hallName, long startDate, long endDate, String productImagePath, String solelySaleCode, String solelySaleName, int planningId) {
        // The super call takes itemType as its second argument, after productId, which differs
        // from the order of this constructor's own parameters.
        super(productId, itemType, productName, locationName, hallName, startDate, endDate, productImagePath, solelySaleCode, solelySaleName);
        this.planningId = planningId;
    }

    /**
     * Builds the object without a Product constructor that takes these values, assigning each
     * field directly from the parcel in the order writeToParcel used.
     */
    private PlanningProduct(Parcel in) {
        this.planningId = in.readInt();
        this.itemType = in.readInt();
        this.productId = in.readInt();
        this.productName = in.readString();
        this.locationName = in.readString();
        this.hallName = in.readString();
        this.startDate = in.readLong();
        this.endDate = in.readLong();
        this.productImagePath = in.readString();
        this.solelySaleCode = in.readString();
        this.solelySaleName = in.readString();
    }

    /**
     * Used by Planning's readArrayList, through the class name written by writeList, as well as by
     * any direct parcel read of a PlanningProduct.
     */
    public static final Creator<PlanningProduct> CREATOR = new Creator<PlanningProduct>() {
        @Override
        public PlanningProduct createFromParcel(Parcel source) {
            return new PlanningProduct(source);
        }

        @Override
        public PlanningProduct[] newArray(int size) {
            return new PlanningProduct[size];
        }
    };
}
