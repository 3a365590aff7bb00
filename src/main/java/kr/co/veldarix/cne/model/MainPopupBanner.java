/*
 * Holds one main pop-up banner entry as plain fields that Gson fills from the JSON keys named in
 * each @SerializedName, or that callers set through the constructors and setters. It does not
 * implement Parcelable, so it cannot be put into a Parcel or passed between Android components
 * through one as it stands.
 */
package kr.co.veldarix.cne.model;

import com.google.gson.annotations.SerializedName;

public class MainPopupBanner {

    @SerializedName("applicationBannerTargetCode")
    private String applicationBannerTargetCode;
    @SerializedName("applicationBannerUrl")
    private String applicationBannerUrl;
    /**
     * A primitive int, so an entry whose JSON lacks this key keeps 0 rather than null.
     */
    @SerializedName("exposureOrder")
    private int exposureOrder;
    @SerializedName("mainPopupBannerImagePath")
    private String mainPopupBannerImagePath;

    public String getApplicationBannerTargetCode() {
        return applicationBannerTargetCode;
    }

    public String getApplicationBannerUrl() {
        return applicationBannerUrl;
    }

    public int getExposureOrder() {
        return exposureOrder;
    }

    public String getMainPopupBannerImagePath() {
        return mainPopupBannerImagePath;
    }

    public void setApplicationBannerTargetCode(final String applicationBannerTargetCode) {
        this.applicationBannerTargetCode = applicationBannerTargetCode;
    }

    public void setApplicationBannerUrl(final String applicationBannerUrl) {
        this.applicationBannerUrl = applicationBannerUrl;
    }

    public void setExposureOrder(final int exposureOrder) {
        this.exposureOrder = exposureOrder;
    }

    public void setMainPopupBannerImagePath(final String mainPopupBannerImagePath) {
        this.mainPopupBannerImagePath = mainPopupBannerImagePath;
    }

    public MainPopupBanner() {
        super();
    }

    /**
     * The arguments run image path, URL, target code, then order, which differs from the field
     * order. The three String arguments have the same type, so swapping them still compiles and
     * puts each value in the wrong field.
     */
    public MainPopupBanner(final String mainPopupBannerImagePath, final String applicationBannerUrl, final String applicationBannerTargetCode, final int exposureOrder) {
        this.mainPopupBannerImagePath = mainPopupBannerImagePath;
        this.applicationBannerUrl = applicationBannerUrl;
        this.applicationBannerTargetCode = applicationBannerTargetCode;
        this.exposureOrder = exposureOrder;
    }

}
