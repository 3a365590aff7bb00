/*
 * Holds one team's entry in a game-count list: its id, name, emblem URL and count, parsed from the
 * annotated JSON keys. The item type and category fields have no JSON annotation. They mark
 * whether an entry is a category sub-title row or a team row, and
 * TeamGameCountListItem.generateClubGameList fills them after cloning. The Parcel constructor and
 * writeToParcel move all seven fields in one fixed order, and CREATOR lets Android rebuild
 * instances from it.
 */
package kr.co.veldarix.cne.model.sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kr.co.veldarix.cne.constant.PRODUCT;

public class TeamGameCount implements Parcelable {
    @SerializedName("teamId")
    private int mTeamId;
    @SerializedName("teamName")
    private String mTeamName;
    @SerializedName("emblemUrl")
    private String mEmblemUrl;
    @SerializedName("count")
    private int mCount;

    /**
     * Constructed instances start as ITEM rows; setItemType or the Parcel constructor can change
     * that.
     */
    private int mItemType = PRODUCT.ITEM_TYPE.ITEM.getItemType();
    private int mCategoryId;
    private String mCategoryName;

    public TeamGameCount() {

    }

    public TeamGameCount(int teamId, String teamName, String emblemUrl, int count) {
        mTeamId = teamId;
        mTeamName = teamName;
        mEmblemUrl = emblemUrl;
        mCount = count;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public int getCount() {
        return mCount;
    }

    public String getEmblemUrl() {
        return mEmblemUrl;
    }

    public int getItemType() {
        return mItemType;
    }

    public int getTeamId() {
        return mTeamId;
    }

    public String getTeamName() {
        return mTeamName;
    }

    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setEmblemUrl(String emblemUrl) {
        mEmblemUrl = emblemUrl;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public void setTeamId(int teamId) {
        mTeamId = teamId;
    }

    public void setTeamName(String teamName) {
        mTeamName = teamName;
    }

    /**
     * Reads int, String, String, int, int, int, String in exactly the order writeToParcel writes
     * them; a change on one side must be made on the other.
     */
    public TeamGameCount(Parcel in) {
        mTeamId = in.readInt();
        mTeamName = in.readString();
        mEmblemUrl = in.readString();
        mCount = in.readInt();
        mItemType = in.readInt();
        mCategoryId = in.readInt();
        mCategoryName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTeamId);
        dest.writeString(mTeamName);
        dest.writeString(mEmblemUrl);
        dest.writeInt(mCount);
        dest.writeInt(mItemType);
        dest.writeInt(mCategoryId);
        dest.writeString(mCategoryName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeamGameCount> CREATOR = new Creator<TeamGameCount>() {
        @Override
        public TeamGameCount createFromParcel(Parcel in) {
            return new TeamGameCount(in);
        }

        @Override
        public TeamGameCount[] newArray(int size) {
            return new TeamGameCount[size];
        }
    };

    @Override
    public TeamGameCount clone() {
        // Copies only the four team values, so the clone's item type falls back to ITEM and its
        // category id and name to 0 and null; callers that need them, like generateClubGameList,
        // set them afterwards.
        TeamGameCount clubGameCount = new TeamGameCount();
        clubGameCount.setTeamId(getTeamId());
        clubGameCount.setTeamName(getTeamName());
        clubGameCount.setEmblemUrl(getEmblemUrl());
        clubGameCount.setCount(getCount());

        return clubGameCount;
    }
}
