/*
 * Holds the "aos" block of the launch response and writes it to a Parcel as a single nested
 * Parcelable. It has no public constructor and no setter, so instances come from Gson, which can
 * allocate objects without a constructor, or from CREATOR.
 */
package kr.co.veldarix.cne.model.launching;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LaunchingClient implements Parcelable {

    @SerializedName("aos")
    private LaunchingAOS launchingAOS;

    public LaunchingAOS getLaunchingAOS() {
        return launchingAOS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.launchingAOS, 0);
    }

    /**
     * LaunchingAOS's class loader is needed so that the nested object's CREATOR can be found.
     */
    private LaunchingClient(Parcel in) {
        this.launchingAOS = in.readParcelable(LaunchingAOS.class.getClassLoader());
    }

    public static final Creator<LaunchingClient> CREATOR = new Creator<LaunchingClient>() {
        @Override
        public LaunchingClient createFromParcel(Parcel source) {
            return new LaunchingClient(source);
        }

        @Override
        public LaunchingClient[] newArray(int size) {
            return new LaunchingClient[size];
        }
    };
}
