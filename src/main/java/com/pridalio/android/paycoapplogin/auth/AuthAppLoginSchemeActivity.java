/*
 * Handles incoming deep links. It accepts only the expected scheme and host, reads the query
 * parameters spc, cid, t, lg and m, and forwards them as extras to AuthAppLoginActivity before
 * finishing. Any missing required value, mismatched scheme or host, or thrown exception finishes
 * the activity without forwarding.
 */
package com.pridalio.android.paycoapplogin.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pridalio.android.paycoid.base.BaseActivity;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.util.StringUtils;

public class AuthAppLoginSchemeActivity extends BaseActivity {
    private static final String TAG = AuthAppLoginSchemeActivity.class.getSimpleName();

    private static final String APPLOGIN_APP_SCHEME = "paycoapplogin";
    private static final String APPLOGIN_APP_SCHEME_HOST = "pay";

    private void callAuthAppLoginPage(String serviceProviderCode, String clientId,
                                      String token, String langTypeStr, String mode) {
        Intent i = new Intent(this, AuthAppLoginActivity.class);
        // If AuthAppLoginActivity already runs in this task, this flag brings that instance to the
        // front instead of stacking a new one.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("serviceProviderCode", serviceProviderCode);
        i.putExtra("clientId", clientId);
        i.putExtra("token", token);
        i.putExtra("langTypeStr", langTypeStr);
        i.putExtra("mode", mode);
        startActivity(i);
        // This activity finishes right after forwarding, so it never stays in the back stack.
        finish();
    }

    private void init() {
        try {
            if (getIntent() == null) {
                finish();
                return;
            }

            Uri uri = getIntent().getData();

            if (uri == null) {
                finish();
                return;
            }

            String scheme = uri.getScheme();
            String host = uri.getHost();

            // the full uri carries the login token, so only its scheme and host are logged
            Logger.d(TAG, "scheme:" + scheme + "|host:" + host);

            // A link without a scheme or host throws a NullPointerException at these equals calls,
            // and the outer catch finishes the activity. The comparison is case-sensitive.
            if (!scheme.equals(APPLOGIN_APP_SCHEME)) {
                finish();
                return;
            }

            if (!host.equals(APPLOGIN_APP_SCHEME_HOST)) {
                finish();
                return;
            }

            String serviceProviderCode = uri.getQueryParameter("spc");
            String clientId = uri.getQueryParameter("cid");
            String token = uri.getQueryParameter("t");
            String langTypeStr = uri.getQueryParameter("lg");
            String mode = "";

            try {
                mode = uri.getQueryParameter("m");
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage(), e);
            }

            // The required values match what AuthAppLoginActivity checks: service provider code,
            // token and language string. The client id and mode are optional.
            if (StringUtils.isBlank(serviceProviderCode) || StringUtils.isBlank(token) || StringUtils.isBlank(langTypeStr)) {
                finish();
                return;
            }

            // A blank client id is forwarded as an empty string rather than null.
            if (StringUtils.isBlank(clientId)) {
                clientId = "";
            }

            if (StringUtils.isBlank(mode)) {
                mode = "";
            }

            // The token is left out of this debug line, while the other forwarded values are
            // logged.
            Logger.d(TAG, "serviceProviderCode=" + serviceProviderCode + "|clientId=" + clientId
                    + "|langTypeStr=" + langTypeStr + "|mode=" + mode);

            callAuthAppLoginPage(serviceProviderCode, clientId, token, langTypeStr, mode);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
