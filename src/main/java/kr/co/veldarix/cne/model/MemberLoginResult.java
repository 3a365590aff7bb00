/*
 * Maps the JSON "result" object to a private nested holder of an integer code and a message.
 */
package kr.co.veldarix.cne.model;

import com.google.gson.annotations.SerializedName;

public class MemberLoginResult {

	@SerializedName("result")
	private Result result;

	private class Result {

		@SerializedName("code")
		private int code;

		@SerializedName("message")
		private String message;

	}
}
