/*
 * Groups the teams of one category, parsed from the JSON key scheduleList. For display, they are
 * flattened into a single list that begins with a sub-title row for the category.
 * generateClubGameList returns clones tagged with this item's category, leaving the stored
 * TeamGameCount objects unchanged. As a Parcelable, the category id, the category name and then
 * the typed list are written and read in that order.
 */
package kr.co.veldarix.cne.model.sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.constant.PRODUCT;

public class TeamGameCountListItem implements Parcelable {

    @SerializedName("categoryId")
    private int mCategoryId;
    @SerializedName("categoryName")
    private String mCategoryName;

    @SerializedName("scheduleList")
    private List<TeamGameCount> mClubGameList = new ArrayList<>();

    public TeamGameCountListItem() {

    }

    public TeamGameCountListItem(int categoryId, String categoryName, List<TeamGameCount> clubGameCountList) {
        mCategoryId = categoryId;
        mCategoryName = categoryName;
        mClubGameList = clubGameCountList;
    }

    // Builds a sub-title row for the category followed by one item row per team
    public List<TeamGameCount> generateClubGameList() {
        List<TeamGameCount> gameList = new ArrayList<>();
        // An empty category yields an empty result with no sub-title row.
        if (getClubGameList().size() <= 0) {
            return gameList;
        }

        TeamGameCount header = new TeamGameCount();
        header.setItemType(PRODUCT.ITEM_TYPE.SUB_TITLE.getItemType());
        header.setCategoryId(getCategoryId());
        header.setCategoryName(getCategoryName());
        gameList.add(header);

        // For three teams the result has four entries: the header at index 0 and the teams at 1 to
        // 3 in stored order.
        for (int i = 0; i < getClubGameList().size(); i++) {
            // Cloning keeps the changes below off the stored entries; because clone resets type
            // and category, they are set again here.
            TeamGameCount item = getClubGameList().get(i).clone();
            item.setItemType(PRODUCT.ITEM_TYPE.ITEM.getItemType());
            item.setCategoryId(getCategoryId());
            item.setCategoryName(getCategoryName());

            gameList.add(item);
        }

        return gameList;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public List<TeamGameCount> getClubGameList() {
        return mClubGameList;
    }

    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public void setClubGameList(List<TeamGameCount> clubGameList) {
        mClubGameList = clubGameList;
    }

    public TeamGameCountListItem(Parcel in) {
        mCategoryId = in.readInt();
        mCategoryName = in.readString();
        // Rebuilds each entry with TeamGameCount.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        mClubGameList = in.createTypedArrayList(TeamGameCount.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCategoryId);
        dest.writeString(mCategoryName);
        dest.writeTypedList(mClubGameList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeamGameCountListItem> CREATOR = new Creator<TeamGameCountListItem>() {
        @Override
        public TeamGameCountListItem createFromParcel(Parcel in) {
            return new TeamGameCountListItem(in);
        }

        @Override
        public TeamGameCountListItem[] newArray(int size) {
            return new TeamGameCountListItem[size];
        }
    };
}
