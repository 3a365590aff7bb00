/*
 * Checks the intent that starts a sign-up flow and hands its values to a web-view fragment.
 * onCreate first compares the environment type through isMatchedEnvType. If they differ, it
 * returns ENV_MATCH_FAIL with the local environment name and stops. It then fills in defaults for
 * the provider code, SDK version and language. If the client id, package name or app name is
 * blank, it finishes with no result set. Otherwise it bundles the values and shows
 * AuthJoinWebViewFragment.
 */
package com.pridalio.android.paycologin.auth;

import android.content.Intent;
import android.os.Bundle;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.auth.AuthCallbackResultCodeOffset;
import com.pridalio.android.paycoid.auth.PaycoIdConfig;
import com.pridalio.android.paycoid.base.BaseActivity;
import com.pridalio.android.paycoid.base.FragmentHelper;
import com.pridalio.android.paycoid.util.StringUtils;

public class AuthJoinActivity extends BaseActivity {

    private static final String TAG = AuthJoinActivity.class.getSimpleName();

    public AuthJoinActivity() {

    }

    private void goJoinWebView(Bundle bundle) {
        FragmentHelper.initFragment(this, new AuthJoinWebViewFragment(), bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.com_pridalio_android_paycoid_base_frame);

        Intent intent = getIntent();
        if (intent != null) {
            // On a mismatch the caller gets the ENV_MATCH_FAIL code and a "paycoIdEnvType" extra
            // holding this side's environment enum name, so it can tell which environment
            // answered.
            if (!isMatchedEnvType(intent)) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("paycoIdEnvType", PaycoIdConfig.getEnvType().name());
                setResult(AuthCallbackResultCodeOffset.ENV_MATCH_FAIL.toResultCode(), returnIntent);
                finish();
                return;
            }

            // A missing or blank provider code becomes "FRIENDS", so the blank check below can
            // never fail on this value.
            String sServiceProviderCode = "";
            if (StringUtils.isBlank(intent.getStringExtra("serviceProviderCode"))) {
                sServiceProviderCode = "FRIENDS";
            } else {
                sServiceProviderCode = intent.getStringExtra("serviceProviderCode");
            }

            String sClientId = intent.getStringExtra("clientId");
            String sClientPackageName = intent.getStringExtra("clientPackageName");
            String sAppName = intent.getStringExtra("appName");
            String paycoLoginSdkVersion = StringUtils.isBlank(intent.getStringExtra("paycoLoginSdkVersion"))
                    ? "1.0.2" : intent.getStringExtra("paycoLoginSdkVersion");
            // A blank langCode resolves through KOREAN's code, so getLangType always gets a
            // non-blank code.
            LangType langType = LangType.getLangType(StringUtils.isBlank(intent.getStringExtra("langCode"))
                    ? LangType.KOREAN.getCode() : intent.getStringExtra("langCode"));

            // These early exits call finish without setResult, so the caller receives the
            // activity's default result of RESULT_CANCELED and no extras.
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
            // LangType goes in as a Serializable because the fragment reads it back with
            // getSerializable("langType").
            bundle.putSerializable("langType", langType);

            goJoinWebView(bundle);
        } else {
            finish();
        }
    }
}
