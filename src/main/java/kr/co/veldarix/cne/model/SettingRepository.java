/*
 * Builds the list of entries shown on a settings screen, using a single shared repository
 * instance. Each entry wraps one SETTING_LIST_ITEM_TYPE, and which entries appear depends on the
 * member flag passed in and on the application's sports-club membership state.
 */
package kr.co.veldarix.cne.model;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.TLApplication;

public class SettingRepository {

    /**
     * Created eagerly when the class loads, so getInstance normally returns this object without
     * constructing one.
     */
    private static SettingRepository instance = new SettingRepository();

    private SettingRepository() {

    }

    public static SettingRepository getInstance() {
        if(instance == null) instance = new SettingRepository();

        return instance;
    }

    /**
     * Each constant carries an int code, 0 to 2 in declaration order, exposed through
     * getSettingListItemType.
     */
    public enum SETTING_LIST_ITEM_TYPE {
        OPEN_SOURCE_LICENSE(0),
        VERSION_INFORMATION(1),
        WITH_DRAW_FROM_MEMBER(2);

        private final int settingListItemType;

        SETTING_LIST_ITEM_TYPE(int settingListItemType) {
            this.settingListItemType = settingListItemType;
        }

        public int getSettingListItemType() {
            return this.settingListItemType;
        }
    }

    /**
     * Non-static inner class, so each Setting is tied to a SettingRepository instance; the
     * package-private constructor limits creation to this package.
     */
    public class Setting {

        private SETTING_LIST_ITEM_TYPE mItemType;

        Setting(SETTING_LIST_ITEM_TYPE mItemType) {
            this.mItemType = mItemType;
        }

        public SETTING_LIST_ITEM_TYPE getItemType() {
            return mItemType;
        }

        public void setItemType(SETTING_LIST_ITEM_TYPE mItemType) {
            this.mItemType = mItemType;
        }
    }

    /**
     * Every case starts with license and version entries, and only a member who is not a
     * sports-club member also gets the withdrawal entry. For example, isMember true with
     * isSportsClubMember false yields three entries, while isMember false yields two.
     */
    public List<Setting> generateSettingLists(boolean isMember) {
        List<Setting> list = new ArrayList<>();
        if (isMember) {
            if (TLApplication.getInstance().isSportsClubMember()) {
                list.add(new Setting(SETTING_LIST_ITEM_TYPE.OPEN_SOURCE_LICENSE));
                list.add(new Setting(SETTING_LIST_ITEM_TYPE.VERSION_INFORMATION));
            }
            else {
                list.add(new Setting(SETTING_LIST_ITEM_TYPE.OPEN_SOURCE_LICENSE));
                list.add(new Setting(SETTING_LIST_ITEM_TYPE.VERSION_INFORMATION));
                list.add(new Setting(SETTING_LIST_ITEM_TYPE.WITH_DRAW_FROM_MEMBER));
            }
        } else {
            list.add(new Setting(SETTING_LIST_ITEM_TYPE.OPEN_SOURCE_LICENSE));
            list.add(new Setting(SETTING_LIST_ITEM_TYPE.VERSION_INFORMATION));
        }

        return list;
    }
}
