/*
 * App update information from the launch response: a version code and name, a store URL, and a
 * force flag. Gson fills it from JSON keys with the same names. For a Parcel it writes int,
 * string, string, byte, and the private constructor reads them back in that order.
 */
package kr.co.veldarix.cne.model.launching;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Update implements Parcelable {

    /**
     * If the key is missing from the JSON, this stays 0. No code here compares it with the
     * installed version.
     */
    @SerializedName("versionCode")
    private int versionCode;

    @SerializedName("versionName")
    private String versionName;

    @SerializedName("marketUrl")
    private String marketUrl;

    @SerializedName("forceUpdate")
    private boolean forceUpdate;

    public String getMarketUrl() {
        return marketUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two strings sit between the int and the byte. Swapping versionName and marketUrl in
        // only one of the two methods would still parse, because both are strings, but each field
        // would then get the other's value.
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.marketUrl);
        dest.writeByte(this.forceUpdate ? (byte) 1 : (byte) 0);
    }

    public Update() {

    }

    public Update(int versionCode, String versionName, String marketUrl, boolean forceUpdate) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.marketUrl = marketUrl;
        this.forceUpdate = forceUpdate;
    }

    /**
     * For example, an Update built as (12, "1.2", url, true) is written as 12, "1.2", url, 1 and
     * read back as the same four values.
     */
    private Update(Parcel in) {
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.marketUrl = in.readString();
        this.forceUpdate = in.readByte() != 0;
    }

    public static final Creator<Update> CREATOR = new Creator<Update>() {
        @Override
        public Update createFromParcel(Parcel source) {
            return new Update(source);
        }

        @Override
        public Update[] newArray(int size) {
            return new Update[size];
        }
    };
}
