/*
 * Takes login parameters from intent extras, checks them, and hosts one of two login fragments
 * inside the base frame layout. onCreate sets the frame layout and then calls init. init packs the
 * service provider code, client id, token, parsed language type and mode into a bundle. It shows
 * the simple-account fragment when simple accounts exist, otherwise the web view fragment. The
 * protected methods replace the current fragment, or add the web view fragment through the
 * back-stack helper.
 */
package com.pridalio.android.paycoapplogin.auth;

import android.content.Intent;
import android.os.Bundle;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.account.AccountHelper;
import com.pridalio.android.paycoid.base.BaseActivity;
import com.pridalio.android.paycoid.base.FragmentHelper;
import com.pridalio.android.paycoid.util.StringUtils;

public class AuthAppLoginActivity extends BaseActivity {
    private static final String TAG = AuthAppLoginActivity.class.getSimpleName();

    private void goSimpleLogin(Bundle bundle) {
        FragmentHelper.initFragment(this, new AuthAppLoginSimpleFragment(), bundle);
    }

    private void goWebViewLogin(Bundle bundle) {
        FragmentHelper.initFragment(this, new AuthAppLoginWebViewFragment(), bundle);
    }

    private void init() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String serviceProviderCode = intent.getStringExtra("serviceProviderCode");
        String clientId = intent.getStringExtra("clientId");
        String token = intent.getStringExtra("token");
        String langTypeStr = intent.getStringExtra("langTypeStr");
        // Mode defaults to an empty string, so every fragment receives a non-null mode even when
        // the extra is absent or blank.
        String mode = "";
        if (!StringUtils.isBlank(intent.getStringExtra("mode"))) {
            mode = intent.getStringExtra("mode");
        }

        // The client id is not required, so a missing client id reaches the bundle as null. Any
        // other missing or blank value closes the activity without showing a fragment.
        if (StringUtils.isBlank(serviceProviderCode)
                || StringUtils.isBlank(token) || StringUtils.isBlank(langTypeStr)) {
            finish();
            return;
        }

        // The language string is parsed once here, and the fragments receive the LangType object
        // as a serializable, not the raw string.
        LangType langType = LangType.getLangType(langTypeStr);

        Bundle bundle = new Bundle();
        bundle.putString("serviceProviderCode", serviceProviderCode);
        bundle.putString("clientId", clientId);
        bundle.putString("token", token);
        bundle.putSerializable("langType", langType);
        bundle.putString("mode", mode);

        // The first screen depends only on whether simple accounts are already stored. The same
        // bundle goes to either fragment.
        if (AccountHelper.isExistSimpleAccounts()) {
            goSimpleLogin(bundle);
        } else {
            goWebViewLogin(bundle);
        }
    }

    /**
     * Unlike the replace methods below, this uses the back-stack variant of the fragment helper.
     */
    protected void goWebViewLoginByOtherId(Bundle bundle) {
        FragmentHelper.initFragmentByBackStack(this, new AuthAppLoginWebViewFragment(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs only after the base frame layout is set as the content view.
        setContentView(R.layout.com_pridalio_android_paycoid_base_frame);
        init();
    }

    protected void replaceSimpleLogin(Bundle bundle) {
        FragmentHelper.initFragmentReplace(this, new AuthAppLoginSimpleFragment(), bundle);
    }

    protected void replaceWebViewLogin(Bundle bundle) {
        FragmentHelper.initFragmentReplace(this, new AuthAppLoginWebViewFragment(), bundle);
    }
}
