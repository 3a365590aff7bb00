/*
 * Wraps a JSON reply as Gson parses it: a code, a message, and the "result" array mapped to a list
 * of RollingBannerItem. Unlike its items it is not Parcelable, and listItem stays null when
 * "result" is absent.
 */
package kr.co.veldarix.cne.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RollingBannerItems {

    /**
     * This initial value stays when the key is missing from the JSON.
     */
    @SerializedName("code")
    private String code = "";
    @SerializedName("message")
    private String message = "";
    @SerializedName("result")
    private List<RollingBannerItem> listItem;

    public String getCode() {
        return code;
    }

    public List<RollingBannerItem> getListItem() {
        return listItem;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setListItem(List<RollingBannerItem> listItem) {
        this.listItem = listItem;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RollingBannerItems() {
    }

    public RollingBannerItems(String code, String message, List<RollingBannerItem> listItem) {
        this.code = code;
        this.message = message;
        this.listItem = listItem;
    }
}
