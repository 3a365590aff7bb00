/*
 * Gson model for a response with a code, a message and a result list. Each entry in the list pairs
 * a category title with a list item URL.
 */
package kr.co.veldarix.cne.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeViewPagerListItems {
    /**
     * Default to empty strings so that, when the response lacks these keys, the getters return
     * empty strings rather than null.
     */
    @SerializedName("code") private String code = "";
    @SerializedName("message") private String message = "";

    /**
     * Non-static inner class, so creating one outside Gson needs an enclosing
     * HomeViewPagerListItems instance.
     */
    public class HomeViewPagerListItem {
        @SerializedName("categoryTitle") private String CategoryTitle = "";
        @SerializedName("listItemUrl") private String listItemUrl = "";
        public HomeViewPagerListItem() {
        }

        /**
         * The second argument, whatever its name says, is stored as the list item URL.
         */
        public HomeViewPagerListItem(String categoryTitle, String categoryCount) {
            CategoryTitle = categoryTitle;
            this.listItemUrl = categoryCount;
        }

        public String getCategoryTitle() {
            return CategoryTitle;
        }

        public String getListItemUrl() {
            return listItemUrl;
        }

        public void setCategoryTitle(String categoryTitle) {
            CategoryTitle = categoryTitle;
        }

        public void setListItemUrl(String categoryItemUrl) {
            this.listItemUrl = categoryItemUrl;
        }
    }
    /**
     * Has no default, so it stays null when the response has no result key.
     */
    @SerializedName("result") private List<HomeViewPagerListItem> listItems;

    public HomeViewPagerListItems() {
    }

    public HomeViewPagerListItems(String code, String message, List<HomeViewPagerListItem> listItems) {
        this.code = code;
        this.message = message;
        this.listItems = listItems;
    }

    public String getCode() {
        return code;
    }

    public List<HomeViewPagerListItem> getListItems() {
        return listItems;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setListItems(List<HomeViewPagerListItem> listItems) {
        this.listItems = listItems;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
