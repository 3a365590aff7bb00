/*
 * Checks the intent that starts a login flow and chooses which login screen to show. The
 * environment check, defaults and required-value checks match the sign-up activity. On a mismatch
 * it returns ENV_MATCH_FAIL, and on missing values it finishes with no result. Valid values are
 * bundled and passed to AuthLoginSimpleFragment when saved simple-login accounts exist, or to
 * AuthLoginWebViewFragment otherwise. Two protected methods let other code switch to the web-view
 * login with the same bundle, either through FragmentHelper.initFragmentReplace or through
 * initFragmentByBackStack.
 */
package com.pridalio.android.paycologin.auth;

import android.content.Intent;
import android.os.Bundle;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.account.AccountHelper;
import com.pridalio.android.paycoid.auth.AuthCallbackResultCodeOffset;
import com.pridalio.android.paycoid.auth.PaycoIdConfig;
import com.pridalio.android.paycoid.base.BaseActivity;
import com.pridalio.android.paycoid.base.FragmentHelper;
import com.pridalio.android.paycoid.util.StringUtils;

public class AuthLoginActivity extends BaseActivity {

    private static final String TAG = AuthLoginActivity.class.getSimpleName();

    public AuthLoginActivity() {

    }

    private void goSimpleLogin(Bundle bundle) {
        FragmentHelper.initFragment(this, new AuthLoginSimpleFragment(), bundle);
    }

    private void goWebViewLogin(Bundle bundle) {
        FragmentHelper.initFragment(this, new AuthLoginWebViewFragment(), bundle);
    }

    protected void replaceWebViewLogin(Bundle bundle) {
        FragmentHelper.initFragmentReplace(this, new AuthLoginWebViewFragment(), bundle);
    }

    protected void goWebViewLoginByOtherId(Bundle bundle) {
        FragmentHelper.initFragmentByBackStack(this, new AuthLoginWebViewFragment(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.com_pridalio_android_paycoid_base_frame);

        Intent intent = getIntent();
        if (intent != null) {
            // The caller gets ENV_MATCH_FAIL and a "paycoIdEnvType" extra holding this side's
            // environment enum name.
            if (!isMatchedEnvType(intent)) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("paycoIdEnvType", PaycoIdConfig.getEnvType().name());
                setResult(AuthCallbackResultCodeOffset.ENV_MATCH_FAIL.toResultCode(), returnIntent);
                finish();
                return;
            }

            String sServiceProviderCode = "";
            // A missing or blank provider code becomes "FRIENDS", so only the other three values
            // can fail the check below.
            if (StringUtils.isBlank(intent.getStringExtra("serviceProviderCode"))) {
                sServiceProviderCode = "FRIENDS";
            } else {
                sServiceProviderCode = intent.getStringExtra("serviceProviderCode");
            }

            String sClientId = intent.getStringExtra("clientId");
            String sClientPackageName = intent.getStringExtra("clientPackageName");
            String sAppName = intent.getStringExtra("appName");
            // A blank SDK version falls back to "1.0.2", and a blank langCode resolves through
            // KOREAN's code.
            String paycoLoginSdkVersion = StringUtils.isBlank(intent.getStringExtra("paycoLoginSdkVersion"))
                    ? "1.0.2" : intent.getStringExtra("paycoLoginSdkVersion");
            LangType langType = LangType.getLangType(StringUtils.isBlank(intent.getStringExtra("langCode"))
                    ? LangType.KOREAN.getCode() : intent.getStringExtra("langCode"));

            // finish is called without setResult, so the caller receives RESULT_CANCELED with no
            // extras.
            if (StringUtils.isBlank(sServiceProviderCode) || StringUtils.isBlank(sClientId)
                    || StringUtils.isBlank(sClientPackageName) || StringUtils.isBlank(sAppName)) {
                finish();
                return;
            }

            /* 결과 값 Bundle 처리 */
            Bundle bundle = new Bundle();
            bundle.putString("serviceProviderCode", sServiceProviderCode);
            bundle.putString("clientId", sClientId);
            bundle.putString("clientPackageName", sClientPackageName);
            bundle.putString("appName", sAppName);
            bundle.putString("paycoLoginSdkVersion", paycoLoginSdkVersion);
            // Both login fragments receive the same keys, and LangType is stored as a
            // Serializable.
            bundle.putSerializable("langType", langType);

            // Saved simple-login accounts decide the screen. With none saved, the user goes
            // straight to the web-view login.
            if (AccountHelper.isExistSimpleAccounts()) {
                goSimpleLogin(bundle);
            } else {
                goWebViewLogin(bundle);
            }
        } else {
            finish();
        }
    }

}
