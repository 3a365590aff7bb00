/*
 * Top-level launch response: Gson maps the JSON "header" object to a LaunchingHeader and the
 * "launching" object to a LaunchingBody. Unlike the types it contains, this wrapper does not
 * implement Parcelable, so it cannot itself be written to a Parcel.
 */
package kr.co.veldarix.cne.model.launching;

import com.google.gson.annotations.SerializedName;

public class Launching {

    @SerializedName("header")
    private LaunchingHeader launchingHeader;

    @SerializedName("launching")
    private LaunchingBody launchingBody;

    public Launching() {

    }

    public LaunchingBody getLaunchingBody() {
        return launchingBody;
    }

    public LaunchingHeader getLaunchingHeader() {
        return launchingHeader;
    }

    public void setLaunchingBody(LaunchingBody launchingBody) {
        this.launchingBody = launchingBody;
    }

    public void setLaunchingHeader(LaunchingHeader launchingHeader) {
        this.launchingHeader = launchingHeader;
    }

    public Launching(LaunchingHeader launchingHeader, LaunchingBody launchingBody) {
        this.launchingHeader = launchingHeader;
        this.launchingBody = launchingBody;
    }
}
