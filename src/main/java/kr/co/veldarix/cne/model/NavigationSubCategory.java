/*
 * A navigation node under a top-level category, holding a display index, id, label, parent id,
 * category type and an optional list of further NavigationSubCategory nodes, so it can nest to any
 * depth. As a Parcelable it writes its children with writeList, which recurses into each child's
 * writeToParcel. It reads them back with readArrayList using this class's loader. categoryType is
 * stored as the ordinal of NavigationCategory.CATEGORY_TYPE, or -1 for null.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/*
 * 최상위 카테고리 자식 속성 카테고리 정보
 * */
public class NavigationSubCategory implements Parcelable {

    private NavigationCategory.CATEGORY_TYPE categoryType;
    /**
     * -1 marks a node whose list position was never given, and it remains so for the no-argument
     * constructor unless setIndex is called.
     */
    private int index = -1;
    private String categoryId = "";
    private String label = "";
    private String parentCategoryId = "";
    /**
     * Null unless supplied, so leaf nodes usually carry null rather than an empty list.
     */
    private ArrayList<NavigationSubCategory> subCategories;

    public NavigationSubCategory() {
    }

    /**
     * 카테고리 인덱스 : 목록이 보여질때의 포지션 정보
     * */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 카테고리 아이디 : 카테고리 별 고유한 아이디
     * */
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * 카테고리 이름
     * */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public ArrayList<NavigationSubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<NavigationSubCategory> subCategories) {
        this.subCategories = subCategories;
    }

    public NavigationCategory.CATEGORY_TYPE getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(NavigationCategory.CATEGORY_TYPE categoryType) {
        this.categoryType = categoryType;
    }

    /***
     *  Parcelable
     ****************************************************************************/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.categoryId);
        dest.writeString(this.label);
        dest.writeString(this.parentCategoryId);
        // writeList records each element's class name before its own writeToParcel data, which
        // lets readArrayList find the matching CREATOR. This is why the read side needs a class
        // loader. A null list round-trips as null.
        dest.writeList(this.subCategories);
        // Uses the same -1-for-null ordinal scheme as NavigationCategory, so both classes depend
        // on CATEGORY_TYPE keeping its constant order.
        dest.writeInt(this.categoryType == null ? -1 : this.categoryType.ordinal());
    }

    /**
     * Leaves parentCategoryId as "" and subCategories as null. The following overloads
     * additionally set the parent id and then the child list.
     */
    public NavigationSubCategory(int index, String categoryId, String label, NavigationCategory.CATEGORY_TYPE categoryType) {
        this.index = index;
        this.categoryId = categoryId;
        this.label = label;
        this.categoryType = categoryType;
    }

    public NavigationSubCategory(int index, String categoryId, String label, String parentCategoryId, NavigationCategory.CATEGORY_TYPE categoryType) {
        this.index = index;
        this.categoryId = categoryId;
        this.label = label;
        this.parentCategoryId = parentCategoryId;
        this.categoryType = categoryType;
    }

    public NavigationSubCategory(int index, String categoryId, String label, String parentCategoryId, ArrayList<NavigationSubCategory> subCategories, NavigationCategory.CATEGORY_TYPE categoryType) {
        this.index = index;
        this.categoryId = categoryId;
        this.label = label;
        this.parentCategoryId = parentCategoryId;
        this.subCategories = subCategories;
        this.categoryType = categoryType;
    }

    /**
     * Reads fields in the order writeToParcel wrote them. Reading categoryType before the list,
     * for example, would take list bytes as the enum index.
     */
    protected NavigationSubCategory(Parcel in) {
        this.index = in.readInt();
        this.categoryId = in.readString();
        this.label = in.readString();
        this.parentCategoryId = in.readString();
        // The class loader lets the parcel find NavigationSubCategory's CREATOR for each nested
        // element, and the call recurses as deeply as the tree was written.
        this.subCategories = in.readArrayList(NavigationSubCategory.class.getClassLoader());
        int tmpCategoryType = in.readInt();
        this.categoryType = tmpCategoryType == -1 ? null : NavigationCategory.CATEGORY_TYPE.values()[tmpCategoryType];
    }

    public static final Creator<NavigationSubCategory> CREATOR = new Creator<NavigationSubCategory>() {
        @Override
        public NavigationSubCategory createFromParcel(Parcel source) {
            return new NavigationSubCategory(source);
        }

        @Override
        public NavigationSubCategory[] newArray(int size) {
            return new NavigationSubCategory[size];
        }
    };
}
