/*
 * A settings screen that lists setting entries supplied by its presenter and sends row clicks to
 * the presenter by item type. The presenter then calls back into showOpenSourceLicenseActivity or
 * showWithdrawActivity to open the license web view or the withdrawal screen. The presenter is
 * created in onCreate, started on every resume and released on destroy. Activity results are
 * forwarded to it as request and result codes only.
 */
package kr.co.veldarix.cne.front.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.adapter.SettingAdapter;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.front.auth.WithdrawalActivity;
import kr.co.veldarix.cne.front.common.CommonStaticWebViewActivity;
import kr.co.veldarix.cne.model.SettingRepository;
import kr.co.veldarix.cne.util.ColorUtil;

public class SettingActivity extends BaseActivity4 implements SettingView {

    private Toolbar toolbar;
    private SettingAdapter adapter;

    private SettingPresenter presenter;

    /**
     * The toolbar's navigation icon behaves like the system back action.
     */
    private void setupToolbar() {

        ColorUtil.changeBackgroundAlpha(toolbar, false);

        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setTitleTextColor(0xFF41B40A);
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        return intent;
    }

    /**
     * This only delegates to directLogout and does not call finish here.
     */
    @Override
    public void logoutAndFinish() {
        directLogout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the codes reach the presenter; the result Intent is not passed on.
        presenter.resultForActivity(requestCode, resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        toolbar = (Toolbar)findViewById(R.id.settingActivityToolbar);
        ListView settingListView = (ListView)findViewById(R.id.settingListView);
        settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Item types other than the two handled cases do nothing when clicked.
                SettingRepository.Setting setting = adapter.getItem(position);
                if(setting != null) {
                    switch (setting.getItemType()) {
                        case OPEN_SOURCE_LICENSE: { // 오픈소스 항목
                            presenter.openOpenSourceLicenseActivity();
                        } break;
                        case WITH_DRAW_FROM_MEMBER: { //회원탈퇴
                            presenter.openWithdrawActivity();
                        } break;
                    }
                }
            }
        });

        // The click listener above reads presenter at click time, so assigning it after the
        // listener is registered is fine.
        presenter = new SettingPresenterImpl(this);

        initializeAdlibAdvertisement(true);
        addAdvertisementView((ViewGroup) findViewById(R.id.ad_container));
        // The adapter is built empty and attached before loadSettingListItems, because the
        // presenter fills it through showSettingListItems.
        adapter = new SettingAdapter(this, R.layout.setting_open_source_license_item_view, new ArrayList<SettingRepository.Setting>());
        setupToolbar();
        settingListView.setAdapter(adapter);
        presenter.loadSettingListItems();
    }

    @Override
    protected void onDestroy() {
        // The ad manager is torn down before super.onDestroy, and the presenter is released
        // afterwards.
        if (adlibManager != null) {
            adlibManager.onDestroy(this);
        }
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void onDirectLogout() {

        super.onDirectLogout();
        // Reloads the entries after logout, then leaves the screen.
        presenter.loadSettingListItems();
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onCreate.
        presenter.start();
    }

    /**
     * Any object that is not a SettingPresenter makes this cast throw ClassCastException.
     */
    public void setPresenter(Object presenter) {
        this.setPresenter((SettingPresenter)presenter);
    }

    @Override
    public void showOpenSourceLicenseActivity() {
        Intent intent = new Intent(this, CommonStaticWebViewActivity.class);
        // The web view screen receives a target type and a URL read from a string resource.
        intent.putExtra("targetType", CommonStaticWebViewActivity.ExternalTarget.OPEN_SOURCE_LICENSE.getTargetType());
        intent.putExtra("targetUrl", getResources().getString(R.string.ticket_link_open_source_license));
        startActivity(intent);
    }

    @Override
    public void showSettingListItems(List<SettingRepository.Setting> providers) {
        // Clears the adapter before adding, so the new list replaces the old one.
        adapter.clear();
        adapter.addAll(providers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showWithdrawActivity() {
        // When no one is logged in, this returns silently with no message.
        if (!TLApplication.getInstance().isLoggedIn()) {
            return;
        }
        // A logged-in session with no member object gets an alert and no withdrawal screen.
        if (TLApplication.getInstance().getMember() == null) {
            TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", getString(R.string.setting_with_draw_non_ticketlink_member_message));
            return;
        }
        Intent withdrawIntent = WithdrawalActivity.newIntent(this);
        // Request code 2001 comes back through onActivityResult to presenter.resultForActivity.
        startActivityForResult(withdrawIntent, 2001);
    }

    public void setPresenter(SettingPresenter presenter) {
        this.presenter = presenter;
    }

}
