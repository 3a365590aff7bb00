/*
 * Maps a JSON object whose "info" key holds an integer type and a string data value. Gson fills
 * the fields by their annotated names, and the accessors only read or replace them.
 */
package kr.co.veldarix.cne.model;

import com.google.gson.annotations.SerializedName;

public class AppGuardResponse {

	@SerializedName("info")
	private AppGuardResponseInfo info;

	public AppGuardResponse() {}

	public AppGuardResponseInfo getInfo() {
		return info;
	}

	public void setInfo(AppGuardResponseInfo info) {
		this.info = info;
	}

	public AppGuardResponse(AppGuardResponseInfo info) {
		this.info = info;
	}

	/**
	 * Declared non-static, so code outside must create it through an existing AppGuardResponse
	 * instance.
	 */
	public class AppGuardResponseInfo {

		@SerializedName("type")
		private int type;

		@SerializedName("data")
		private String data;

		public AppGuardResponseInfo() {}

		public String getData() {
			return data;
		}

		public int getType() {
			return type;
		}

		public void setData(String data) {
			this.data = data;
		}

		public void setType(int type) {
			this.type = type;
		}

		public AppGuardResponseInfo(int type, String data) {
			this.type = type;
			this.data = data;
		}
	}

}
