/*
 * Carries a wallet card's url, product id, card id, encrypted data and registration flag between
 * Gson-parsed JSON and Android Parcels. writeToParcel and the private Parcel constructor handle
 * the five strings in the same order, and CREATOR joins them. Any change to a field must be
 * mirrored in both.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SamsungWallet implements Parcelable {

	@SerializedName("url")
	private String url;
	@SerializedName("productId")
	private String productId;
	@SerializedName("cardId")
	private String cardId;
	@SerializedName("encryptedData")
	private String encryptedData;
	@SerializedName("registeredYn")
	private String registeredYn;

	public String getCardId() {
		return cardId;
	}

	public String getEncryptedData() {
		return encryptedData;
	}

	public String getProductId() {
		return productId;
	}

	public String getRegisteredYn() {
		return registeredYn;
	}

	public String getUrl() {
		return url;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setEncryptedData(String encryptedData) {
		this.encryptedData = encryptedData;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setRegisteredYn(String registeredYn) {
		this.registeredYn = registeredYn;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Parcelable
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		// The write order is url, productId, cardId, encryptedData, registeredYn, and the Parcel
		// constructor must read in exactly this order.
		out.writeString(url);
		out.writeString(productId);
		out.writeString(cardId);
		out.writeString(encryptedData);
		out.writeString(registeredYn);
	}

	public static final Parcelable.Creator<SamsungWallet> CREATOR = new Parcelable.Creator<SamsungWallet>() {
		public SamsungWallet createFromParcel(Parcel in) {
			return new SamsungWallet(in);
		}

		public SamsungWallet[] newArray(int size) {
			return new SamsungWallet[size];
		}
	};

	/**
	 * Every field stays null until Gson or the setters populate it.
	 */
	public SamsungWallet() {
	}

	public SamsungWallet(String url, String productId, String cardId,
			String encryptedData, String registeredYn) {
		super();
		this.url = url;
		this.productId = productId;
		this.cardId = cardId;
		this.encryptedData = encryptedData;
		this.registeredYn = registeredYn;
	}

	/**
	 * Reads are positional, so swapping two lines here would silently swap values such as cardId
	 * and productId.
	 */
	private SamsungWallet(Parcel in) {
		url = in.readString();
		productId = in.readString();
		cardId = in.readString();
		encryptedData = in.readString();
		registeredYn = in.readString();
	}
}
