/*
 * Holds a return code and a one-time code read from a JSON response, and counts it as a success
 * only when the return code is "0". It can also be passed between Android components as a
 * Parcelable. The JSON constructor uses optString, so a missing key becomes an empty string. The
 * Parcel constructor reads the two strings in the same order that writeToParcel writes them.
 */
package com.pridalio.android.paycologin.model.auth;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class UserOnetimeCode implements Parcelable {

    private String returnCode = "";
    private String onetimeCode = "";

    public UserOnetimeCode(JSONObject jsonObject) {

        readFromJsonObject(jsonObject);

    }

    private void readFromJsonObject(JSONObject jsonObject) {

        this.returnCode = jsonObject.optString("returnCode");
        this.onetimeCode = jsonObject.optString("onetimeCode");

    }

    private void readFromParcel(Parcel in) {

        // The read order must match writeToParcel, return code first and then the one-time code;
        // swapping one side would swap the two fields.
        returnCode = in.readString();
        onetimeCode = in.readString();

    }

    public String getOnetimeCode() {
        return onetimeCode;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public boolean isSuccess() {

        // For a JSON-built object the return code is never null, because optString gives an empty
        // string for a missing key; only the exact string "0" counts as success.
        if (getReturnCode().equals("0")) {

            return true;

        } else {

            return false;

        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(returnCode);
        parcel.writeString(onetimeCode);
    }

    public UserOnetimeCode(Parcel in) {

        readFromParcel(in);

    }

    public static final Parcelable.Creator<UserOnetimeCode> CREATOR = new Parcelable.Creator<UserOnetimeCode>() {

        @Override
        public UserOnetimeCode createFromParcel(Parcel source) {

            return new UserOnetimeCode(source);

        }

        @Override
        public UserOnetimeCode[] newArray(int size) {

            return new UserOnetimeCode[size];

        }

    };

}
