/*
 * Carries a member's profile as parsed from JSON: a numeric member number plus string fields for
 * ids, name, phones, sex, address, birthday, email, type code and a cookie value. Gson writes each
 * field by its annotated key, and the getters and setters expose them without checks or
 * conversion.
 */
package kr.co.veldarix.cne.model;

import com.google.gson.annotations.SerializedName;

public class Member {

	/**
	 * Primitive int, so it reads as 0 when the key is absent from the JSON.
	 */
	@SerializedName("memberNo")
	private int memberNo;

	@SerializedName("memberId")
	private String memberId;

	@SerializedName("memberName")
	private String memberName;

	@SerializedName("cellPhoneNo")
	private String cellPhoneNo;

	@SerializedName("phoneNo")
	private String phoneNo;

	@SerializedName("sex")
	private String sex;

	@SerializedName("zipCode")
	private String zipCode;

	@SerializedName("address")
	private String address;

	@SerializedName("addressDetail")
	private String addressDetail;

	/**
	 * Kept as the string received; no date parsing or format check is done here.
	 */
	@SerializedName("birthday")
	private String birthday;

	@SerializedName("email")
	private String email;

	/**
	 * The JSON key is spelled "paycoIdno" with a lowercase n, unlike the field and accessor names;
	 * the annotation, not the field name, decides the mapping, so only changing the annotation
	 * changes which key is read.
	 */
	@SerializedName("paycoIdno")
	private String paycoIdNo;

	@SerializedName("memberTypeCode")
	private String memberTypeCode;

	/**
	 * Stored separately from memberId; nothing here derives one from the other.
	 */
	@SerializedName("unmaskedMemberId")
	private String unmaskedMemberId;

	/**
	 * Held as an opaque string; this class neither parses nor applies it.
	 */
	@SerializedName("drtourCookie")
	private String drtourCookie;

	/**
	 * Leaves every String null and memberNo 0 until setters or Gson fill them.
	 */
	public Member() {}

	public String getAddress() {
		return address;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCellPhoneNo() {
		return cellPhoneNo;
	}

	public String getDrtourCookie() {
		return drtourCookie;
	}

	public String getEmail() {
		return email;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public int getMemberNo() {
		return memberNo;
	}

	public String getMemberTypeCode() {
		return memberTypeCode;
	}

	public String getPaycoIdNo() {
		return paycoIdNo;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getSex() {
		return sex;
	}

	public String getUnmaskedMemberId() {
		return unmaskedMemberId;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCellPhoneNo(String cellPhoneNo) {
		this.cellPhoneNo = cellPhoneNo;
	}

	public void setDrtourCookie(String drtourCookie) {
		this.drtourCookie = drtourCookie;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setMemberNo(int memberNo) {
		this.memberNo = memberNo;
	}

	public void setMemberTypeCode(String memberTypeCode) {
		this.memberTypeCode = memberTypeCode;
	}

	public void setPaycoIdNo(String paycoIdNo) {
		this.paycoIdNo = paycoIdNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUnmaskedMemberId(String unmaskedMemberId) {
		this.unmaskedMemberId = unmaskedMemberId;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	/**
	 * Parameters follow the field declaration order, and fourteen of them are Strings, so the
	 * compiler will not catch two swapped arguments.
	 */
	public Member(int memberNo, String memberId, String memberName, String cellPhoneNo, String phoneNo, String sex, String zipCode, String address, String addressDetail, String birthday, String email, String paycoIdNo, String memberTypeCode, String unmaskedMemberId, String drtourCookie) {
		this.memberNo = memberNo;
		this.memberId = memberId;
		this.memberName = memberName;
		this.cellPhoneNo = cellPhoneNo;
		this.phoneNo = phoneNo;
		this.sex = sex;
		this.zipCode = zipCode;
		this.address = address;
		this.addressDetail = addressDetail;
		this.birthday = birthday;
		this.email = email;
		this.paycoIdNo = paycoIdNo;
		this.memberTypeCode = memberTypeCode;
		this.unmaskedMemberId = unmaskedMemberId;
		this.drtourCookie = drtourCookie;
	}
}
