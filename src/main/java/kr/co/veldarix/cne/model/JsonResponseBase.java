/*
 * Generic envelope pairing a "data" payload of type T with a ResponseBase "result"; Gson needs the
 * concrete T, for example from a TypeToken, to build data.
 */
package kr.co.veldarix.cne.model;

import com.google.gson.annotations.SerializedName;

public class JsonResponseBase<T> {

	@SerializedName("data")
	private T data;

	@SerializedName("result")
	private ResponseBase result;

	public T getData() {
		return data;
	}

	public ResponseBase getResult() {
		return result;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setResult(ResponseBase result) {
		this.result = result;
	}
}
