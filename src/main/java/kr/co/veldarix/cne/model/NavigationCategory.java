/*
 * Describes one entry of the main navigation, with its id, name, parent, divider flag, level,
 * layout, category type and a possibly null list of NavigationSubCategory children. The three
 * nested enums supply the level, category and layout values, and NavigationSubCategory reuses
 * CATEGORY_TYPE. The entry crosses component boundaries as a Parcelable. Each enum is written as
 * its ordinal, or -1 for null, and the Parcel constructor maps the number back through values().
 * The children are written as a typed list and rebuilt with NavigationSubCategory.CREATOR.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 *
 * 메인 네비게이션 목록에 표시되는 최상위 카테고리 정보
 *
 *
 */
public class NavigationCategory implements Parcelable {

    /*
     * 메인 네비게이션 서브 카테고리 레벨 타입
     * */
    public enum NAVIGATION_LEVEL_TYPE {
        /**
         * Parceling uses ordinal() and not levelType, so the stored number only matches while the
         * constants keep this order. Inserting or reordering constants changes what an existing
         * parcel decodes to.
         */
        FIRST_LEVEL(0),
        SECOND_LEVEL(1),
        THIRD_LEVEL(2),
        FORTH_LEVEL(3);
        private final int levelType;

        NAVIGATION_LEVEL_TYPE(int levelType) {
            this.levelType = levelType;
        }
        public int getLevelType() {
            return levelType;
        }
    }

    public enum CATEGORY_TYPE {
        /**
         * Parcels carry the ordinal, not the "Home"/"Concert" string. NavigationSubCategory also
         * parcels this enum by ordinal, so any reordering affects both classes.
         */
        HOME("Home"), // 랜딩
        CONCERT("Concert"), // 콘서트
        EXHIBIT("Exhibit"), // 전시
        LOCAL("Local"), // 지역별
        PLANNING("Planning"), // 기획전
        THEATER("Theater"), // 연극
        COUPON("Coupon"),
        ETC("Etc"); // 기타

        private final String categoryType;

        CATEGORY_TYPE(String categoryType) {
            this.categoryType = categoryType;
        }

        public String getCategoryType() {
            return categoryType;
        }

    }

    /**
     * 네비게이션 아이템 레이아웃 타입
     * */
    public enum NAVIGATION_ITEM_LAYOUT_TYPE {
        /**
         * As with the level enum, parceling relies on ordinal() and not layoutType, so constant
         * order matters for decoding.
         */
        LAYOUT_TYPE_1(0),
        LAYOUT_TYPE_2(1),
        LAYOUT_TYPE_3(2),
        LAYOUT_TYPE_4(3);

        private final int layoutType;
        NAVIGATION_ITEM_LAYOUT_TYPE(int layoutType) {
            this.layoutType = layoutType;
        }
        public int getLayoutType() {
            return layoutType;
        }
    }

    /**
     * Its only setter is private, so outside code can set the category type only through a
     * constructor or a parcel read.
     */
    private CATEGORY_TYPE categoryType;
    private String categoryId = "";
    private String categoryName = "";
    private String parentCategoryName = "";
    private boolean hasDivider = false;
    private NAVIGATION_LEVEL_TYPE levelType;
    private NAVIGATION_ITEM_LAYOUT_TYPE layoutType;
    private String parentCategoryId = "";
    /**
     * Stays null unless a constructor or setSubCategories supplies a list, so callers must handle
     * null children.
     */
    private ArrayList<NavigationSubCategory> subCategories;

    public NavigationCategory() {
    }

    /**
     * 카테고리 아이디
     */
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * 카테고리 이름
     */
    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * 부모 카테고리 이름
     */
    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    /**
     * 카테고리 분리선 유무
     */
    public boolean isHasDivider() {
        return hasDivider;
    }

    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
    }

    /**
     * 최상위 카테고리 레벨 타입
     * */
    public NAVIGATION_LEVEL_TYPE getLevelType() {
        return levelType;
    }

    public void setLevelType(NAVIGATION_LEVEL_TYPE levelType) {
        this.levelType = levelType;
    }

    /**
     * 최상위 카테고리 레이아웃 타입
     * */
    public NAVIGATION_ITEM_LAYOUT_TYPE getLayoutType() {
        return layoutType;
    }

    public CATEGORY_TYPE getCategoryType() {
        return categoryType;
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

    /**
     * Private and not called anywhere in this class, so categoryType is effectively fixed once the
     * object is constructed.
     */
    private void setCategoryType(CATEGORY_TYPE categoryType) {
        this.categoryType = categoryType;
    }

    public void setLayoutType(NAVIGATION_ITEM_LAYOUT_TYPE layoutType) {
        this.layoutType = layoutType;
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
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.parentCategoryName);
        // A boolean is written as byte 1 or 0. On reading, any nonzero byte counts as true.
        dest.writeByte(this.hasDivider ? (byte) 1 : (byte) 0);
        // Null becomes -1 and any other value becomes its ordinal. For example, THIRD_LEVEL is
        // written as 2 and read back through values()[2].
        dest.writeInt(this.levelType == null ? -1 : this.levelType.ordinal());
        dest.writeInt(this.layoutType == null ? -1 : this.layoutType.ordinal());
        dest.writeString(this.parentCategoryId);
        // writeTypedList writes each child with its own writeToParcel and no class name. It must
        // be paired with createTypedArrayList(NavigationSubCategory.CREATOR), and a null list is
        // written as -1 and comes back null.
        dest.writeTypedList(this.subCategories);
        // categoryType is written last, even though it is the first constructor argument. The
        // Parcel constructor reads it last to keep the order aligned.
        dest.writeInt(this.categoryType == null ? -1 : this.categoryType.ordinal());
    }

    /**
     * Leaves parentCategoryId at "" and subCategories at null. The next three overloads differ
     * only in which of those two they also set.
     */
    public NavigationCategory(CATEGORY_TYPE categoryType, String categoryId, String categoryName, String parentCategoryName, boolean hasDivider, NAVIGATION_LEVEL_TYPE levelType, NAVIGATION_ITEM_LAYOUT_TYPE layoutType) {
        this.categoryType = categoryType;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.parentCategoryName = parentCategoryName;
        this.hasDivider = hasDivider;
        this.levelType = levelType;
        this.layoutType = layoutType;
    }

    public NavigationCategory(CATEGORY_TYPE categoryType, String categoryId, String categoryName, String parentCategoryName, boolean hasDivider, NAVIGATION_LEVEL_TYPE levelType, NAVIGATION_ITEM_LAYOUT_TYPE layoutType, ArrayList<NavigationSubCategory> subCategories) {
        this.categoryType = categoryType;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.parentCategoryName = parentCategoryName;
        this.hasDivider = hasDivider;
        this.levelType = levelType;
        this.layoutType = layoutType;
        this.subCategories = subCategories;
    }

    public NavigationCategory(CATEGORY_TYPE categoryType, String categoryId, String categoryName, String parentCategoryName, boolean hasDivider, NAVIGATION_LEVEL_TYPE levelType, NAVIGATION_ITEM_LAYOUT_TYPE layoutType, String parentCategoryId) {
        this.categoryType = categoryType;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.parentCategoryName = parentCategoryName;
        this.hasDivider = hasDivider;
        this.levelType = levelType;
        this.layoutType = layoutType;
        this.parentCategoryId = parentCategoryId;
    }

    public NavigationCategory(CATEGORY_TYPE categoryType, String categoryId, String categoryName, String parentCategoryName, boolean hasDivider, NAVIGATION_LEVEL_TYPE levelType, NAVIGATION_ITEM_LAYOUT_TYPE layoutType, String parentCategoryId, ArrayList<NavigationSubCategory> subCategories) {
        this.categoryType = categoryType;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.parentCategoryName = parentCategoryName;
        this.hasDivider = hasDivider;
        this.levelType = levelType;
        this.layoutType = layoutType;
        this.parentCategoryId = parentCategoryId;
        this.subCategories = subCategories;
    }

    /**
     * Mirrors writeToParcel field by field. Each enum int of -1 becomes null, and any other value
     * indexes values(). For example, a layout int of 3 yields LAYOUT_TYPE_4.
     */
    protected NavigationCategory(Parcel in) {
        this.categoryId = in.readString();
        this.categoryName = in.readString();
        this.parentCategoryName = in.readString();
        this.hasDivider = in.readByte() != 0;
        int tmpLevelType = in.readInt();
        this.levelType = tmpLevelType == -1 ? null : NAVIGATION_LEVEL_TYPE.values()[tmpLevelType];
        int tmpLayoutType = in.readInt();
        this.layoutType = tmpLayoutType == -1 ? null : NAVIGATION_ITEM_LAYOUT_TYPE.values()[tmpLayoutType];
        this.parentCategoryId = in.readString();
        this.subCategories = in.createTypedArrayList(NavigationSubCategory.CREATOR);
        int tmpCategoryType = in.readInt();
        this.categoryType = tmpCategoryType == -1 ? null : CATEGORY_TYPE.values()[tmpCategoryType];
    }

    /**
     * The static CREATOR field is what Android and createTypedArrayList call to rebuild
     * NavigationCategory instances from a parcel.
     */
    public static final Creator<NavigationCategory> CREATOR = new Creator<NavigationCategory>() {
        @Override
        public NavigationCategory createFromParcel(Parcel source) {
            return new NavigationCategory(source);
        }

        @Override
        public NavigationCategory[] newArray(int size) {
            return new NavigationCategory[size];
        }
    };
}
