/*
 * Holds three agreement values, for ads, night-time ads and notifications, as strings; they are
 * read from JSON by Gson and passed between Android components as a Parcelable. The Parcel is
 * written and read in the same order: adAgreement, nightAdAgreement, notificationAgreement.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PushAgreement implements Parcelable {

	/**
	 * Initialised to an empty string, so an instance built with the no-argument constructor, which
	 * Gson uses when one exists, keeps that value for a key absent from the JSON instead of null.
	 */
	@SerializedName("adAgreement")
	private String adAgreement = "";

	@SerializedName("nightAdAgreement")
	private String nightAdAgreement = "";

	@SerializedName("notificationAgreement")
	private String notificationAgreement = "";

	public String getAdAgreement() {
		return adAgreement;
	}

	public String getNightAdAgreement() {
		return nightAdAgreement;
	}

	public String getNotificationAgreement() {
		return notificationAgreement;
	}

	public void setAdAgreement(String adAgreement) {
		this.adAgreement = adAgreement;
	}

	public void setNightAdAgreement(String nightAdAgreement) {
		this.nightAdAgreement = nightAdAgreement;
	}

	public void setNotificationAgreement(String notificationAgreement) {
		this.notificationAgreement = notificationAgreement;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.adAgreement);
		dest.writeString(this.nightAdAgreement);
		dest.writeString(this.notificationAgreement);
	}

	public PushAgreement() {
	}

	/**
	 * Unlike the field initialisers, these arguments are stored as given, so null can be passed
	 * in.
	 */
	public PushAgreement(String adAgreement, String nightAdAgreement, String notificationAgreement) {
		this.adAgreement = adAgreement;
		this.nightAdAgreement = nightAdAgreement;
		this.notificationAgreement = notificationAgreement;
	}

	/**
	 * Private, so instances are rebuilt from a Parcel only through CREATOR.
	 */
	private PushAgreement(Parcel in) {
		this.adAgreement = in.readString();
		this.nightAdAgreement = in.readString();
		this.notificationAgreement = in.readString();
	}

	public static final Parcelable.Creator<PushAgreement> CREATOR = new Parcelable.Creator<PushAgreement>() {
		@Override
		public PushAgreement createFromParcel(Parcel source) {
			return new PushAgreement(source);
		}

		@Override
		public PushAgreement[] newArray(int size) {
			return new PushAgreement[size];
		}
	};
}
