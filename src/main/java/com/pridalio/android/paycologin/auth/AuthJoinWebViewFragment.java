/*
 * Shows the sign-up page in a WebView and turns the page's final redirect into a result for the
 * hosting activity. onCreateView sets things up in a fixed order. It registers the SMS receiver
 * and reads the arguments. It then inflates the layout and wires the title bar. makeInfos builds
 * the join URL with a fresh state value, and initView configures the web view and loads that URL.
 * initView depends on the URL from makeInfos, and the user agent depends on the SDK version from
 * initParams. AuthWebViewClient watches navigation for the redirect URI, checks its state and
 * code, and starts the token exchange. doPostActionsBySuccess then writes the success result and
 * closes the activity. onDestroy dismisses any open script dialog and unregisters the SMS
 * receiver.
 */
package com.pridalio.android.paycologin.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.auth.AuthCallbackResultCodeOffset;
import com.pridalio.android.paycoid.auth.PaycoIdConfig;
import com.pridalio.android.paycoid.auth.PaycoIdInstance;
import com.pridalio.android.paycoid.env.UrlManager;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.util.ActivityUtils;
import com.pridalio.android.paycoid.util.AppInfoUtils;
import com.pridalio.android.paycoid.util.AuthLocaleUtils;
import com.pridalio.android.paycoid.util.AuthStateUtils;
import com.pridalio.android.paycoid.util.NetworkStateUtils;
import com.pridalio.android.paycoid.util.PaycoSmsHandler;
import com.pridalio.android.paycoid.util.ProgressDialogHelper;
import com.pridalio.android.paycoid.util.StringUtils;
import com.pridalio.android.paycoid.util.UriUtils;
import com.pridalio.android.paycoid.util.UrlSchemeUtils;
import com.pridalio.android.paycoid.widget.JsAlert;
import com.pridalio.android.paycoid.widget.PaycoIdAlertDialogBuilder;
import com.pridalio.android.paycoid.widget.TitleMenuView;

public class AuthJoinWebViewFragment extends AuthLoginBaseFragment {

    private static final String TAG = AuthJoinWebViewFragment.class.getSimpleName();

    private Context mContext;
    private WebView webView = null;
    /**
     * Not reassigned in this class, so the token exchange always receives -1 as the success code.
     */
    private int successResponseCode = -1;
    /**
     * Stays 0 until makeInfos replaces it with the JOIN_FAIL code for the caller's SDK version.
     */
    private int failResponseCode = 0;
    /**
     * Regenerated by makeInfos each time the view is created. It is sent in the join URL and must
     * come back unchanged as the redirect's "state" parameter.
     */
    private String authState = "";
    private String serviceProviderCode = "";
    private String clientId = "";
    private String clientPackageName = "";
    private String appName = "";
    private String paycoLoginSdkVersion = "";
    private LangType langType = LangType.KOREAN;
    @Nullable
    private PaycoSmsHandler mPaycoSmsHandler;

    private View rootView;
    private TitleMenuView titleMenuView;
    /**
     * Built by makeInfos and loaded once by initView, so makeInfos must run first.
     */
    private String url;
    /**
     * Holds the most recent script dialog, so onDestroy can dismiss it if it is still showing.
     */
    private JsAlert mJsAlert;

    public AuthJoinWebViewFragment() {

    }

    /**
     * Routes every navigation of the sign-up page. It handles intent or market links, the auth
     * redirect, app-scheme links and ordinary pages in that order of checks. It also keeps the
     * title in sync and shows an error dialog on load failures.
     */
    private class AuthWebViewClient extends WebViewClient {

        public AuthWebViewClient() {
            super();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pages can ask for their history to be cleared, so that Back leaves the fragment
            // instead of returning to earlier steps.
            clearWebViewHistory(view, url);
            // Blank titles are skipped so the bar keeps its previous text.
            if (StringUtils.isNotBlank(view.getTitle())) {
                displayTitle(view.getTitle());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error, whatever its code, replaces the page with the error view and a
            // closing dialog.
            showWebViewError();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Only a null URL or one starting with about:blank returns false. Every other URL is
            // handled here and returns true, even when nothing is done with it.
            if (url == null) {
                webView.loadUrl(url);
                return false;
            } else if (url.startsWith("about:blank")) {
                return false;
            }
            Logger.d(TAG, "redirect URL : " + url);

            if (UrlSchemeUtils.isIntentOrMarketScheme(url)) {
                // intent 스키마 처리 및 마켓 실행
                UrlSchemeUtils.handlingIntentOrMarketScheme(webView, url);
            } else if (url.startsWith(PaycoIdConfig.getAuthRedirectUri())) {
                // Example: a URL of the form redirectUri?state=S&code=C passes both checks when S
                // equals authState. C is then trimmed and exchanged for tokens.
                String responseCode = "";
                String response_authState = "";
                Uri responseURI = Uri.parse(url);
                response_authState = responseURI.getQueryParameter("state");
                // A missing or different state ends the flow with the fail code, and the redirect
                // is never loaded.
                if (StringUtils.isBlank(response_authState) || !response_authState.equals(authState)) {
                    // authState 미존재 또는 불일치
                    Logger.e(TAG, "authState does not match.");
                    doPostActions(failResponseCode);
                    return true;
                }

                responseCode = responseURI.getQueryParameter("code");
                // Without an authorization code there is nothing to exchange, so the flow ends
                // with the fail code.
                if (StringUtils.isBlank(responseCode)) {
                    Logger.e(TAG, "AuthWebView response code not found:url=" + url);
                    doPostActions(failResponseCode);
                    return true;
                }

                // Carries the caller's values under the same keys that doPostActionsBySuccess
                // later reads back from its intent argument.
                Intent resultIntent = makeIntentByActivityResult(serviceProviderCode, clientId, clientPackageName, appName, paycoLoginSdkVersion);
                getUserTokenInfos(responseCode.trim(), clientId, resultIntent, failResponseCode, successResponseCode, langType);
            } else if (UriUtils.isPaycoScheme(url)) {
                // After onDestroy the handler is null, and the link is swallowed without any
                // action.
                if (mPaycoSmsHandler != null) {
                    mPaycoSmsHandler.callJsByPaycoAuth(url, AuthJoinWebViewFragment.this.webView);
                }
            } else {
                // Other pages are loaded into this same web view rather than handed to an outside
                // app.
                webView.loadUrl(url);
            }

            return true;
        }
    }

    /**
     * Reads the isBackButton query parameter of a finished page. A parse failure is logged and
     * leaves the value null, so history is kept. The match is trimmed and case-insensitive: "
     * FALSE " clears the history, while "true" or an absent parameter leaves it.
     */
    private void clearWebViewHistory(WebView view, String url) {
        String isBackButton = null;

        try {
            isBackButton = Uri.parse(url).getQueryParameter("isBackButton");
        } catch (Exception e) {
            final String msg = e.getMessage() + "|| Error URL=" + url;
            Logger.e(TAG, msg, e);
        }

        if (isBackButton != null) {
            if (isBackButton.trim().equalsIgnoreCase("false")) {
                view.clearHistory();
            }
        }
    }

    /**
     * Called from both onPageFinished and onReceivedTitle. It returns early once the fragment has
     * no view or activity. When the page title equals the localized web-view error string, the
     * configured app name is shown instead.
     */
    private void displayTitle(String webTitle) {
        if (isDetached() || getView() == null || getActivity() == null) {
            return;
        }

        if (AuthLocaleUtils.getStringLocaleLang(getActivity(), langType, R.string.com_pridalio_android_paycoid_webview_error)
                .equals(webTitle.trim())) {
            titleMenuView.setCenterTitle(PaycoIdConfig.getAppName());
        } else {
            titleMenuView.setCenterTitle(webTitle.trim());
        }
    }

    /**
     * Copies the arguments into fields using the same defaults as the launching activity:
     * "FRIENDS", "1.0.2" and KOREAN. Blank client id, package name or app name values keep the
     * empty-string defaults. With no arguments at all, every field keeps its initializer.
     */
    private void initParams() {

        Bundle args = getArguments();
        if (args != null) {
            if (StringUtils.isNotBlank(args.getString("serviceProviderCode"))) {
                serviceProviderCode = args.getString("serviceProviderCode");
            } else {
                serviceProviderCode = "FRIENDS";
            }

            if (StringUtils.isNotBlank(args.getString("clientId"))) {
                clientId = args.getString("clientId");
            }
            if (StringUtils.isNotBlank(args.getString("clientPackageName"))) {
                clientPackageName = args.getString("clientPackageName");
            }
            if (StringUtils.isNotBlank(args.getString("appName"))) {
                appName = args.getString("appName");
            }
            if (StringUtils.isNotBlank(args.getString("paycoLoginSdkVersion"))) {
                paycoLoginSdkVersion = args.getString("paycoLoginSdkVersion");
            } else {
                // default sdk 버전
                paycoLoginSdkVersion = "1.0.2";
            }

            langType = (LangType) args.getSerializable("langType");
            if (langType == null) {
                langType = LangType.KOREAN;
            }

            Logger.d(TAG, String.format("serviceProviderCode : %s, clientId:%s, clientPackageName:%s, appName:%s, paycoLoginSdkVersion:%s, langType : %s",
                    serviceProviderCode, clientId, clientPackageName, appName, paycoLoginSdkVersion, langType));
        }
    }

    /**
     * Needs rootView, url and paycoLoginSdkVersion to be set already. It attaches both clients
     * before calling loadUrl, so the first page is already routed through AuthWebViewClient.
     */
    private void initView() {

        webView = rootView.findViewById(R.id.com_pridalio_android_paycoid_auth_webview);
        webView.setWebViewClient(new AuthWebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true); // 컨텐츠 보기 범위
        webView.getSettings().setUseWideViewPort(true);
        // Password saving is turned off only on API 18 and below.
        if (Build.VERSION.SDK_INT <= 18) {
            webView.getSettings().setSavePassword(false);
        }

        // user agent 설정
        String userAgent = AppInfoUtils.getUserAgentString(webView, "PAYCOLOGINSDK", paycoLoginSdkVersion);
        webView.getSettings().setUserAgentString(userAgent);

        // Returning true from the alert and confirm hooks means the app shows its own dialog. The
        // JsResult is handed to JsAlert so that the dialog can resolve the script's call.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.d(TAG, "Show javascript alert: " + message);
                mJsAlert = JsAlert.showCheckAlert(view, message, langType, result);
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Logger.d(TAG, "Show javascript confirm alert: " + message);
                mJsAlert = JsAlert.showConfirmAlert(view, message, langType, result);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                displayTitle(title);
                super.onReceivedTitle(view, title);
            }
        });

        webView.loadUrl(url);
    }

    /**
     * The left title button behaves like the system Back key, stepping back through web history
     * first. The right button closes the flow.
     */
    private void attachEvents() {

        titleMenuView.setTitleClickListener(new TitleMenuView.TitleClickListener() {
            @Override
            public void onTitleClicked(TitleMenuView.TitleEventType titleEventType) {
                if (TitleMenuView.TitleEventType.LEFT.equals(titleEventType)) {
                    onBackPressed();
                } else if (TitleMenuView.TitleEventType.RIGHT.equals(titleEventType)) {
                    onBackPressedByRight();
                }
            }
        });
    }

    /**
     * Example: the base join URL gets serviceOfferYn=N, serviceClientId set to the caller's client
     * id, and sdkVersion such as 1.0.2 appended. The fail code is derived from that same SDK
     * version.
     */
    private void makeInfos() {
        authState = AuthStateUtils.generateAuthState();

        Uri.Builder uriBuilder = UrlManager.getAuthJoinUrl(
                "EASYLOGIN",
                PaycoIdConfig.getSimpleClientId(),
                PaycoIdConfig.getAuthRedirectUri(),
                PaycoIdConfig.getTermsParamValue(),
                langType.getServerCode(),
                authState).buildUpon();

        uriBuilder
                .appendQueryParameter("serviceOfferYn", "N")
                .appendQueryParameter("serviceClientId", clientId)
                .appendQueryParameter("sdkVersion", paycoLoginSdkVersion);

        url = uriBuilder.build().toString();
        failResponseCode = AuthCallbackResultCodeOffset.JOIN_FAIL.toResultCode(paycoLoginSdkVersion);
    }

    /**
     * Does nothing if the fragment is detached or the activity is finishing. Otherwise it shows
     * the empty view. The dialog text is the network-unavailable message when there is no data
     * connection, and the generic load-error message otherwise. Confirming the dialog finishes the
     * whole activity.
     */
    private void showWebViewError() {
        if (isDetached() || getView() == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        rootView.findViewById(R.id.com_pridalio_android_paycoid_auth_webview_empty).setVisibility(View.VISIBLE);

        int messageId = R.string.com_pridalio_android_paycoid_webview_error_msg;
        if (!NetworkStateUtils.isDataConnected(getActivity())) {
            messageId = R.string.com_pridalio_android_paycoid_network_state_not_available;
        }

        final Activity activity = getActivity();
        if (ActivityUtils.activityNullOrFinishing(activity)) {
            return;
        }

        new PaycoIdAlertDialogBuilder(activity)
                .setMessage(AuthLocaleUtils.getStringLocaleLang(activity, langType, messageId))
                .setPositiveButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Hides the progress dialog before building the result. It returns the one-time code, the user
     * id and the caller values copied from the intent built on the redirect. The success code is
     * derived from that intent's SDK version. If the activity is gone or finishing, the result is
     * dropped.
     */
    @Override
    protected void doPostActionsBySuccess(String onetimeCode, String userId, Intent intent) {
        ProgressDialogHelper.hideProcessingDialog();

        Intent returnIntent = new Intent();
        returnIntent.putExtra("onetimeCode", onetimeCode);
        returnIntent.putExtra("id", userId);

        returnIntent.putExtra("serviceProviderCode", intent.getStringExtra("serviceProviderCode"));
        returnIntent.putExtra("clientId", intent.getStringExtra("clientId"));
        returnIntent.putExtra("clientPackageName", intent.getStringExtra("clientPackageName"));
        returnIntent.putExtra("appName", intent.getStringExtra("appName"));
        returnIntent.putExtra("paycoLoginSdkVersion", intent.getStringExtra("paycoLoginSdkVersion"));

        Activity activity = getActivity();
        if (ActivityUtils.activityNullOrFinishing(activity)) {
            return;
        }

        activity.setResult(AuthCallbackResultCodeOffset.JOIN_PAYCOAPP_SUCCESS.toResultCode(intent.getStringExtra("paycoLoginSdkVersion")), returnIntent);
        activity.finish();
    }

    /**
     * Steps back in web history while there is any, and hands Back to the activity only once the
     * history is empty.
     */
    public void onBackPressed() {

        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            Activity activity = getActivity();
            if (ActivityUtils.activityNullOrFinishing(activity)) {
                return;
            }

            activity.onBackPressed();
        }
    }

    /**
     * Finishes the activity when its fragment back stack is empty, and pops one entry otherwise.
     */
    public void onBackPressedByRight() {
        // 닫기 버튼 onclick 처리

        Activity activity = getActivity();
        if (ActivityUtils.activityNullOrFinishing(activity)) {
            return;
        }

        if (activity.getFragmentManager().getBackStackEntryCount() == 0) {
            activity.finish();
        } else {
            activity.getFragmentManager().popBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Remote debugging of web contents is enabled only when debug mode is configured and the
        // API level is 19 or higher.
        if (PaycoIdConfig.isDebugEnable()) {
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        Activity activity = getActivity();
        // With no usable activity, no view is created and none of the setup below runs.
        if (ActivityUtils.activityNullOrFinishing(activity)) {
            return null;
        }

        mContext = activity.getApplicationContext();

        // The receiver is registered with the application context, and onDestroy unregisters it
        // with the same context.
        mPaycoSmsHandler = new PaycoSmsHandler(activity, PaycoIdInstance.getInstance().getSmsHash());
        mPaycoSmsHandler.registerSmsReceiver(mContext);

        initParams();
        rootView = inflater.inflate(R.layout.com_pridalio_android_paycoid_auth_webview, container, false);
        titleMenuView = rootView.findViewById(R.id.com_pridalio_android_paycoid_title_menu_view);
        titleMenuView.setBackgroundColor("#ffffff");
        attachEvents();
        makeInfos();
        initView();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog and unregistering the receiver here keep them from outliving the
        // fragment.
        super.onDestroy();

        if (mJsAlert != null) {
            mJsAlert.dismiss();
            mJsAlert = null;
        }

        if (mPaycoSmsHandler != null) {
            mPaycoSmsHandler.unregisterSmsReceiver(mContext);
        }

        mPaycoSmsHandler = null;
    }

}
