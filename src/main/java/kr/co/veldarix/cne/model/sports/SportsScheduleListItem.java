/*
 * Groups the matches of one category as the API returns them and flattens that group into list
 * rows: one heading row, then a copy of each match. Instances are rebuilt from a Parcel through
 * CREATOR, with the category id, the name and the typed list written and read in that order.
 */
package kr.co.veldarix.cne.model.sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.constant.PRODUCT;

public class SportsScheduleListItem implements Parcelable {

    /**
     * Starts as an empty list, so an object made with the no-argument constructor flattens to just
     * the heading row; if the list is replaced with null, generateSportsScheduleList throws
     * NullPointerException.
     */
    @SerializedName("scheduleList")
    private List<SportsSchedule> mScheduleList = new ArrayList<SportsSchedule>();
    @SerializedName("categoryId")
    private int mCategoryId;
    @SerializedName("categoryName")
    private String mCategoryName;


    public SportsScheduleListItem() {
    }

    public SportsScheduleListItem(int categoryId, String categoryName, List<SportsSchedule> scheduleList) {
        mCategoryId = categoryId;
        mCategoryName = categoryName;
        mScheduleList = scheduleList;
    }

    public SportsScheduleListItem(Parcel in) {
        mCategoryId = in.readInt();
        mCategoryName = in.readString();
        mScheduleList = in.createTypedArrayList(SportsSchedule.CREATOR);
    }

    public static final Creator<SportsScheduleListItem> CREATOR = new Creator<SportsScheduleListItem>() {
        @Override
        public SportsScheduleListItem createFromParcel(Parcel in) {
            return new SportsScheduleListItem(in);
        }

        @Override
        public SportsScheduleListItem[] newArray(int size) {
            return new SportsScheduleListItem[size];
        }
    };

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public List<SportsSchedule> getScheduleList() {
        return mScheduleList;
    }

    public void setScheduleList(List<SportsSchedule> scheduleList) {
        mScheduleList = scheduleList;
    }

    /**
     * Returns a new list of n + 1 rows for n matches. Index 0 is an empty SportsSchedule tagged
     * SUB_TITLE that carries only the category, followed by clones tagged ITEM with the category
     * copied in. For example, a category holding 3 matches yields 4 rows. Cloning keeps the
     * re-tagging from altering the objects in mScheduleList.
     */
    public List<SportsSchedule> generateSportsScheduleList() {
        List<SportsSchedule> list = new ArrayList<>();

        SportsSchedule index = new SportsSchedule();
        index.setItemType(PRODUCT.ITEM_TYPE.SUB_TITLE.getItemType());
        index.setCategoryId(getCategoryId());
        index.setCategoryName(getCategoryName());
        list.add(index);

        for (int i = 0; i < getScheduleList().size(); i++) {
            SportsSchedule item = getScheduleList().get(i).clone();
            item.setItemType(PRODUCT.ITEM_TYPE.ITEM.getItemType());
            item.setCategoryId(getCategoryId());
            item.setCategoryName(getCategoryName());
            list.add(item);
        }

        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCategoryId);
        dest.writeString(mCategoryName);
        dest.writeTypedList(mScheduleList);
    }
}
