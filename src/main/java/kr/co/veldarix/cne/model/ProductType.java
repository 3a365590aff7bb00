/*
 * Describes a product's id, class, type and charge codes, and whether a remaining count is shown;
 * it is filled from JSON by Gson and passed between Android components as a Parcelable. The raw
 * code strings are turned into PRODUCT_CLASS_CODE and PRODUCT_TYPE_CODE values on demand, and
 * isExhibitionSeasonProduct combines the two. Parcel writing and reading share one fixed field
 * order.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kr.co.veldarix.cne.constant.PRODUCT_CLASS_CODE;
import kr.co.veldarix.cne.constant.PRODUCT_TYPE_CODE;

/**
 * 상품 유형 class
 */
public class ProductType implements Parcelable {

	@SerializedName("productId")
	private int productId;

	@SerializedName("productClassCode")
	private String productClassCode;
	
	@SerializedName("productTypeCode")
	private String productTypeCode;

	@SerializedName("showingRemainedCount")
	private boolean showingRemainedCount;
	
	@SerializedName("productChargeTypeCode")
	private String productChargeTypeCode;

	public ProductType() {}

	/**
	 * Must read in exactly the order writeToParcel writes: int id, class code, type code, a
	 * one-element boolean array, then charge code.
	 */
	private void readFromParcel(Parcel src) {
		this.productId = src.readInt();
		this.productClassCode = src.readString();
		this.productTypeCode = src.readString();
		// Sized 1 to match the one-element array writeToParcel stores, because readBooleanArray
		// fills a supplied array of the same length.
		boolean[] tempBooleanArray = new boolean[1];
		src.readBooleanArray(tempBooleanArray);
		this.showingRemainedCount = tempBooleanArray[0];
		this.productChargeTypeCode = src.readString();
	}

	public String getProductChargeTypeCode() {
		return productChargeTypeCode;
	}

	public String getProductClassCode() {
		return productClassCode;
	}

	/**
	 * A null code gives null; any other string must equal a constant name exactly, or Enum.valueOf
	 * throws IllegalArgumentException.
	 */
	public PRODUCT_CLASS_CODE getProductClassCodeEnum() {
		return null == productClassCode ? null : PRODUCT_CLASS_CODE.valueOf(productClassCode);
	}

	public int getProductId() {
		return productId;
	}

	public String getProductTypeCode() {
		return productTypeCode;
	}

	public PRODUCT_TYPE_CODE getProductTypeCodeEnum() {
		return null == productTypeCode ? null : PRODUCT_TYPE_CODE.valueOf(productTypeCode);
	}

	/**
	 * True only when the class is EXHIBITION and the type is SEASON. A null class code makes the
	 * first test false and skips the second, while a code string that matches no constant throws
	 * from valueOf.
	 */
	public boolean isExhibitionSeasonProduct() {
		return PRODUCT_CLASS_CODE.EXHIBITION == getProductClassCodeEnum() && PRODUCT_TYPE_CODE.SEASON == getProductTypeCodeEnum();
	}

	public boolean isShowingRemainedCount() {
		return showingRemainedCount;
	}

	public void setProductChargeTypeCode(String productChargeTypeCode) {
		this.productChargeTypeCode = productChargeTypeCode;
	}

	public void setProductClassCode(String productClassCode) {
		this.productClassCode = productClassCode;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setProductTypeCode(String productTypeCode) {
		this.productTypeCode = productTypeCode;
	}

	public void setShowingRemainedCount(boolean showingRemainedCount) {
		this.showingRemainedCount = showingRemainedCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.productId);
		dest.writeString(this.productClassCode);
		dest.writeString(this.productTypeCode);
		dest.writeBooleanArray(new boolean[]{this.showingRemainedCount});
		dest.writeString(this.productChargeTypeCode);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public ProductType createFromParcel(Parcel source) {
			return new ProductType(source);
		}

		@Override
		public ProductType[] newArray(int size) {
			return new ProductType[size];
		}
	};

	public ProductType(Parcel src) {
		readFromParcel(src);
	}
}
