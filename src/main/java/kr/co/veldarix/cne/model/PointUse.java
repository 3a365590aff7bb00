/*
 * Holds one record of points used, which Gson fills from the JSON keys named in each
 * @SerializedName and which Android Parcels carry between components. writeToParcel writes the two
 * ints and four strings in a fixed order. The private Parcel constructor, reached through CREATOR,
 * reads them back in that same order. A field that is added or moved must change in both places,
 * or every later field gets the wrong value.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PointUse implements Parcelable {
	/**
	 * The annotation fixes the JSON key, so renaming the Java field does not change what Gson
	 * reads or writes.
	 */
	@SerializedName("integratePointTypeId")
	private int integratePointTypeId;
	@SerializedName("integratePointDiscountTypeCode")
	private String integratePointDiscountTypeCode;
	@SerializedName("integratePointTypeName")
	private String integratePointTypeName;
	@SerializedName("usedPoint")
	private int usedPoint;
	@SerializedName("couponNo")
	private String couponNo;
	@SerializedName("approvalNo")
	private String approvalNo;

	public String getApprovalNo() {
		return approvalNo;
	}

	public String getCouponNo() {
		return couponNo;
	}

	public String getIntegratePointDiscountTypeCode() {
		return integratePointDiscountTypeCode;
	}

	public int getIntegratePointTypeId() {
		return integratePointTypeId;
	}

	public String getIntegratePointTypeName() {
		return integratePointTypeName;
	}

	public int getUsedPoint() {
		return usedPoint;
	}

	public void setApprovalNo(String approvalNo) {
		this.approvalNo = approvalNo;
	}

	public void setCouponNo(String couponNo) {
		this.couponNo = couponNo;
	}

	public void setIntegratePointDiscountTypeCode(
			String integratePointDiscountTypeCode) {
		this.integratePointDiscountTypeCode = integratePointDiscountTypeCode;
	}

	public void setIntegratePointTypeId(int integratePointTypeId) {
		this.integratePointTypeId = integratePointTypeId;
	}

	public void setIntegratePointTypeName(String integratePointTypeName) {
		this.integratePointTypeName = integratePointTypeName;
	}

	public void setUsedPoint(int usedPoint) {
		this.usedPoint = usedPoint;
	}

	/**
	 * Parcelable
	 */
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		// The order is int, string, string, int, string, string, and it must match the reads in
		// the Parcel constructor.
		out.writeInt(integratePointTypeId);
		out.writeString(integratePointDiscountTypeCode);
		out.writeString(integratePointTypeName);
		out.writeInt(usedPoint);
		out.writeString(couponNo);
		out.writeString(approvalNo);
	}

	/**
	 * Android finds this field by the exact name CREATOR when rebuilding from a Parcel; newArray
	 * only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<PointUse> CREATOR = new Parcelable.Creator<PointUse>() {
		public PointUse createFromParcel(Parcel in) {
			return new PointUse(in);
		}

		public PointUse[] newArray(int size) {
			return new PointUse[size];
		}
	};

	/**
	 * The ints stay 0 and the strings stay null until the setters or Gson fill them.
	 */
	public PointUse() {
	}

	public PointUse(int integratePointTypeId,
			String integratePointDiscountTypeCode,
			String integratePointTypeName, int usedPoint, String couponNo,
			String approvalNo) {
		super();
		this.integratePointTypeId = integratePointTypeId;
		this.integratePointDiscountTypeCode = integratePointDiscountTypeCode;
		this.integratePointTypeName = integratePointTypeName;
		this.usedPoint = usedPoint;
		this.couponNo = couponNo;
		this.approvalNo = approvalNo;
	}

	/**
	 * Parcel reads are positional, so these reads must follow writeToParcel's order exactly or
	 * values shift without any error.
	 */
	private PointUse(Parcel in) {
		integratePointTypeId = in.readInt();
		integratePointDiscountTypeCode = in.readString();
		integratePointTypeName = in.readString();
		usedPoint = in.readInt();
		couponNo = in.readString();
		approvalNo = in.readString();
	}
}
