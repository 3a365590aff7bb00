/*
 * Callbacks the settings presenter drives: the list for the login state, the license and
 * withdrawal screens, and logout.
 */
package kr.co.veldarix.cne.front.setting;

import java.util.List;

import kr.co.veldarix.cne.model.SettingRepository;

/**
 * What the settings presenter shows and opens.
 */
public interface SettingView {

    void showSettingListItems(List<SettingRepository.Setting> providers);

    void showOpenSourceLicenseActivity();

    void showWithdrawActivity();

    void logoutAndFinish();
}
