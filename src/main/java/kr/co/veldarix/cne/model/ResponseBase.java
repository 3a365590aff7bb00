/*
 * Holds the "code" and "message" of a server result. Code 0 means success, and the other checks
 * compare the code against RESPONSE_ERROR_CODE entries.
 */
package kr.co.veldarix.cne.model;

import com.google.gson.annotations.SerializedName;

import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;

public class ResponseBase {

	public static final int SUCCESS_RETURN_CODE = 0;

	@SerializedName("message")
	private String message;

	/**
	 * Primitive int, so an absent "code" key leaves 0 and isSuccess returns true.
	 */
	@SerializedName("code")
	private int code;

	public ResponseBase() {}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public boolean isPreOccupancyTimeOver() {
		return code == RESPONSE_ERROR_CODE.PREOCCUPANCY_TIME_OVER.getCode();
	}

	public boolean isPriceTypeOccupationError() {
		return code == RESPONSE_ERROR_CODE.PRICE_TYPE_OCCUPATION.getCode();
	}

	public boolean isSuccess() {
		return code == SUCCESS_RETURN_CODE;
	}

	/**
	 * Tests the same code as isPreOccupancyTimeOver.
	 */
	public boolean requireMoveFirstReserveStep() {
		return code == RESPONSE_ERROR_CODE.PREOCCUPANCY_TIME_OVER.getCode();
	}

	/**
	 * True for either PRICE_TYPE or PRICE_TYPE_OCCUPATION, so it also covers every case
	 * isPriceTypeOccupationError reports.
	 */
	public boolean requireRefreshError() {
		return code == RESPONSE_ERROR_CODE.PRICE_TYPE.getCode() || RESPONSE_ERROR_CODE.PRICE_TYPE_OCCUPATION.getCode() == code;
	}

	@Override
	public String toString() {
		return "[RESPONSE ERROR]" + "\n\t[ERROR CODE] " + getCode() + "\n\t[ERROR MESSAGE] " + getMessage();
	}

	public ResponseBase(int code, String message) {
		this.message = message;
		this.code = code;
	}
}
