package kr.co.veldarix.cne.front.setting;

import kr.co.veldarix.cne.base.BasePresenter;

/**
 * Settings list for the current login state and its two actions.
 */
public interface SettingPresenter extends BasePresenter {

    void loadSettingListItems();

    void openOpenSourceLicenseActivity();

    void openWithdrawActivity();

    void resultForActivity(int requestCode, int resultCode);
}
