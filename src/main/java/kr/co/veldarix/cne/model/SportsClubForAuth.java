/*
 * Represents one theater that needs authentication input. Its number, name and required-field list
 * come from JSON, while SportsClubForAuthItem fills in the category id, category name and item
 * type afterwards to place it in a flat display list. It is passed between Android components as a
 * Parcelable, writing and reading six values in one shared order, with the required fields nested
 * through SportsClubRequiredField.CREATOR.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SportsClubForAuth implements Parcelable {

	@SerializedName("theaterNo")
	private int theaterNo;

	@SerializedName("theaterName")
	private String theaterName;

	@SerializedName("requiredFields")
	private List<SportsClubRequiredField> requiredFields;

	/**
	 * These three fields carry no annotation; Gson maps them by field name if such keys appear,
	 * and otherwise they stay 0 or null until set.
	 */
	private int categoryId;

	private String categoryName;

	/**
	 * Holds a PRODUCT.ITEM_TYPE value set by SportsClubForAuthItem: sub-title, item or footer.
	 */
	private int itemType;

	public SportsClubForAuth() {}

	public int getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getItemType() {
		return itemType;
	}

	public List<SportsClubRequiredField> getRequiredFields() {
		return requiredFields;
	}

	public String getTheaterName() {
		return theaterName;
	}

	public int getTheaterNo() {
		return theaterNo;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setRequiredFields(List<SportsClubRequiredField> requiredFields) {
		this.requiredFields = requiredFields;
	}

	public void setTheaterName(String theaterName) {
		this.theaterName = theaterName;
	}

	public void setTheaterNo(int theaterNo) {
		this.theaterNo = theaterNo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.theaterNo);
		dest.writeString(this.theaterName);
		dest.writeTypedList(requiredFields);
		dest.writeInt(this.categoryId);
		dest.writeString(this.categoryName);
		dest.writeInt(this.itemType);
	}

	/**
	 * Leaves categoryId, categoryName and itemType at their defaults.
	 */
	public SportsClubForAuth(int theaterNo, String theaterName, List<SportsClubRequiredField> requiredFields) {
		this.theaterNo = theaterNo;
		this.theaterName = theaterName;
		this.requiredFields = requiredFields;
	}

	/**
	 * Builds a new instance by copying each field through getters and setters rather than calling
	 * Object.clone. The requiredFields list is shared, not copied, so a change to its contents
	 * shows in both objects.
	 */
	@Override
	public SportsClubForAuth clone() {
		SportsClubForAuth sportsClubForAuth = new SportsClubForAuth();
		sportsClubForAuth.setTheaterNo(this.getTheaterNo());
		sportsClubForAuth.setTheaterName(this.getTheaterName());
		sportsClubForAuth.setRequiredFields(this.getRequiredFields());
		sportsClubForAuth.setCategoryId(this.getCategoryId());
		sportsClubForAuth.setCategoryName(this.getCategoryName());
		sportsClubForAuth.setItemType(this.getItemType());
		return sportsClubForAuth;
	}

	public SportsClubForAuth(int theaterNo, String theaterName, List<SportsClubRequiredField> requiredFields, int categoryId, String categoryName, int itemType) {
		this.theaterNo = theaterNo;
		this.theaterName = theaterName;
		this.requiredFields = requiredFields;
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.itemType = itemType;
	}

	protected SportsClubForAuth(Parcel in) {
		this.theaterNo = in.readInt();
		this.theaterName = in.readString();
		this.requiredFields = in.createTypedArrayList(SportsClubRequiredField.CREATOR);
		this.categoryId = in.readInt();
		this.categoryName = in.readString();
		this.itemType = in.readInt();
	}

	public static final Parcelable.Creator<SportsClubForAuth> CREATOR = new Parcelable.Creator<SportsClubForAuth>() {
		@Override
		public SportsClubForAuth createFromParcel(Parcel source) {
			return new SportsClubForAuth(source);
		}

		@Override
		public SportsClubForAuth[] newArray(int size) {
			return new SportsClubForAuth[size];
		}
	};
}
