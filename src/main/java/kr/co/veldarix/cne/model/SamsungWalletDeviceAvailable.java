/*
 * Wraps a single available string from JSON so it can travel in an Android Parcel. writeToParcel
 * and the private Parcel constructor write and read that one string.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SamsungWalletDeviceAvailable implements Parcelable {

	@SerializedName("available")
	private String available = "";

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	/**
	 * Parcelable
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(available);
	}

	public static final Parcelable.Creator<SamsungWalletDeviceAvailable> CREATOR = new Parcelable.Creator<SamsungWalletDeviceAvailable>() {
		public SamsungWalletDeviceAvailable createFromParcel(Parcel in) {
			return new SamsungWalletDeviceAvailable(in);
		}

		public SamsungWalletDeviceAvailable[] newArray(int size) {
			return new SamsungWalletDeviceAvailable[size];
		}
	};

	public SamsungWalletDeviceAvailable() {
	}

	public SamsungWalletDeviceAvailable(String available) {
		this.available = available;
	}

	private SamsungWalletDeviceAvailable(Parcel in) {
		available = in.readString();
	}
}
