package kr.co.veldarix.cne.front.setting;

import android.app.Activity;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.model.SettingRepository;

/**
 * The list comes from SettingRepository for the current login state. A completed withdrawal
 * (request 2001) logs the member out.
 */
public class SettingPresenterImpl implements SettingPresenter {
    private static final int REQUEST_CODE_WITHDRAW = 2001;

    private SettingView view;

    public SettingPresenterImpl(SettingView view) {
        this.view = view;
    }

    /**
     * The login state can change on another screen, so the list is made again on every resume.
     */
    @Override
    public void start() {
        loadSettingListItems();
    }

    @Override
    public void release() {
        view = null;
    }

    @Override
    public void loadSettingListItems() {
        if (view == null) {
            return;
        }
        boolean isMember = TLApplication.getInstance().isLoggedIn();
        view.showSettingListItems(SettingRepository.getInstance().generateSettingLists(isMember));
    }

    @Override
    public void openOpenSourceLicenseActivity() {
        view.showOpenSourceLicenseActivity();
    }

    @Override
    public void openWithdrawActivity() {
        view.showWithdrawActivity();
    }

    @Override
    public void resultForActivity(int requestCode, int resultCode) {
        if (requestCode == REQUEST_CODE_WITHDRAW && resultCode == Activity.RESULT_OK && view != null) {
            view.logoutAndFinish();
        }
    }
}
