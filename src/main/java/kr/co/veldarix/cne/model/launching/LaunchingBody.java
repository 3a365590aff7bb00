/*
 * Wraps the "client" object of the launch response so that it and its nested LaunchingClient can
 * be written to a Parcel as one value.
 */
package kr.co.veldarix.cne.model.launching;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LaunchingBody implements Parcelable {

    @SerializedName("client")
    private LaunchingClient launchingClient;

    public LaunchingClient getLaunchingClient() {
        return launchingClient;
    }

    public void setLaunchingClient(LaunchingClient launchingClient) {
        this.launchingClient = launchingClient;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes flags 0 to the nested object instead of forwarding the incoming flags. The
        // private constructor reads it back using LaunchingClient's class loader, and a null
        // client comes back as null.
        dest.writeParcelable(this.launchingClient, 0);
    }

    /**
     * Empty constructor for Gson, and for code that sets the client later with setLaunchingClient.
     */
    public LaunchingBody() {

    }

    public LaunchingBody(LaunchingClient launchingClient) {
        this.launchingClient = launchingClient;
    }

    private LaunchingBody(Parcel in) {
        this.launchingClient = in.readParcelable(LaunchingClient.class.getClassLoader());
    }

    public static final Creator<LaunchingBody> CREATOR = new Creator<LaunchingBody>() {
        @Override
        public LaunchingBody createFromParcel(Parcel source) {
            return new LaunchingBody(source);
        }

        @Override
        public LaunchingBody[] newArray(int size) {
            return new LaunchingBody[size];
        }
    };
}
