/*
 * Runs one of three web-based identity checks inside a WebView and returns the outcome to the
 * caller as an activity result. onCreate reads the TYPE extra. loadAuthPage then picks the page
 * URL from it and wires an AuthWebView whose listener turns the page's complete, close and fail
 * redirects into RESULT_OK, RESULT_CANCELED or a finish. It also seeds reservation cookies and
 * loads the page. For the AUTH_REINFORCE type, a successful finish also stores the URL-encoded
 * encryptedCi from the redirect in the application object.
 */
package kr.co.veldarix.cne.front.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.util.AuthApiUtil;

public class AuthAdultActivity extends TranslateBaseActivityFromRight {
    public static final String TAG = AuthAdultActivity.class.getSimpleName();
    private AuthWebView authWebView;
    /**
     * Empty by default, which selects the adult-verification page and the mismatch alert on
     * failure.
     */
    private String authType = "";

    protected void loadAuthPage() {
        WebView webview = (WebView) findViewById(R.id.webView);
        authWebView = new AuthWebView();
        authWebView.initialize(this, webview, new AuthWebView.AuthResultListener() {
            @Override
            public void onClose(int completeOrFailOrExternalLink, String url) {
                if (completeOrFailOrExternalLink == authWebView.resultComplete) {
                    if(authType.equals("AUTH_REINFORCE")){
                        try {
                            Uri uri = Uri.parse(url);
                            String encryptedCi = uri.getQueryParameter("encryptedCi");
                            // The value is percent-encoded before storage, e.g. "a+b/c=" becomes
                            // "a%2Bb%2Fc%3D".
                            String encodedEncryptedCi = URLEncoder.encode(encryptedCi, "utf-8");
                            Log.d(TAG, "encodedEncryptedCi => " + encodedEncryptedCi);
                            TLApplication.getInstance().setEncryptedCi(encodedEncryptedCi);
                        } catch (UnsupportedEncodingException e) {
                            // UTF-8 is always supported on the platform, so this wrapper only
                            // satisfies the checked exception.
                            throw new RuntimeException(e);
                        }
                    }
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (completeOrFailOrExternalLink == authWebView.resultClose) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else if (completeOrFailOrExternalLink == authWebView.resultFail) {
                    // Identity checks finish at once on failure, leaving the default canceled
                    // result; other types explain the name mismatch first and finish only once the
                    // alert is acknowledged.
                    if(authType.equals("IDENTITY")){
                        finish();
                    } else {
                        TLAlertDialogFragment.showAlertDialog(AuthAdultActivity.this, "",
                                getResources().getString(R.string.auth_user_name_mismatched), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }, false);
                    }
                }
            }
        });
        TLApplication instance = TLApplication.getInstance();
        String url;
        // Any TYPE value other than the two named ones falls through to the adult page.
        if(authType.equals("IDENTITY")){
            url = API_URL.TICKETLINK_WEBVIEW.CERTIFICATION_IDENTITY_AUTHORIZE.getUrl();
        } else if(authType.equals("AUTH_REINFORCE")){
            url = API_URL.TICKETLINK_WEBVIEW.CERTIFICATION_AUTH_REINFORCE.getUrl();
        } else {
            url = API_URL.TICKETLINK_WEBVIEW.ADULT_AUTHORIZE.getUrl();
        }

        authWebView.putHeader("accessToken", instance.getAccessToken());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears every stored cookie before adding the reservation cookies, so the page sees only
        // this set; flush then persists them before the load below.
        cookieManager.removeAllCookies(null);
        List<String> cookieLs = AuthApiUtil.getReservationCookie(url);
        String host = AuthApiUtil.getReservationHost();
        if (cookieLs != null) {
            for (int i = 0; i < cookieLs.size(); i++) {
                cookieManager.setCookie(host, cookieLs.get(i));
            }
        }
        cookieManager.flush();

        // Complete is matched by prefix, so query parameters such as encryptedCi may follow it;
        // fail and close must match exactly, ignoring case.
        authWebView.setCompleteUrl("ticketlink://certificationAdultComplete");
        authWebView.setFailUrl("ticketlink://certificationAdultFail");
        authWebView.setCloseUrl("ticketlink://reserveClose");
        authWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (authWebView.canGoBack()) {
            authWebView.goBack();
        } else {
            // When the page can't go back, or its URL forbids going back, the caller gets the code
            // 9006 instead of a standard result.
            setResult(9006);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_adult);
        View baseView = (View) findViewById(R.id.authAdultActivityRootView);
        // authType has to be set before loadAuthPage, which reads it to pick both the URL and the
        // failure handling.
        if (getIntent() != null && getIntent().getStringExtra("TYPE") != null) {
            authType = getIntent().getStringExtra("TYPE");
        }
        baseView.invalidate();
        loadAuthPage();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, AuthAdultActivity.class);
    }
}
