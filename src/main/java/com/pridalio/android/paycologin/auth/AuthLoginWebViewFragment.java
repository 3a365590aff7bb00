/*
 * Runs a one-time login inside a WebView. onCreateView reads the fragment arguments, builds a
 * login URL that carries a newly generated state value, then sets up and loads the WebView. The
 * inner WebViewClient watches navigation. On certain phone-verification pages it asks for runtime
 * permissions. When the redirect URI is reached, it compares the returned state with the stored
 * one and passes the code to getUserTokenInfos, or reports the fail code. An SMS handler is
 * registered in onCreateView, unregistered in onDestroy, and used to call into the page after a
 * permission grant or a payco-scheme link. Title bar buttons step back through the WebView history
 * or close the screen.
 */
package com.pridalio.android.paycologin.auth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.account.AccountHelper;
import com.pridalio.android.paycoid.auth.AuthActionType;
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
import com.pridalio.android.paycoid.util.PermissionUtils;
import com.pridalio.android.paycoid.util.StringUtils;
import com.pridalio.android.paycoid.util.UriUtils;
import com.pridalio.android.paycoid.util.UrlSchemeUtils;
import com.pridalio.android.paycoid.util.Version;
import com.pridalio.android.paycoid.widget.JsAlert;
import com.pridalio.android.paycoid.widget.PaycoIdAlertDialogBuilder;
import com.pridalio.android.paycoid.widget.TitleMenuView;

public class AuthLoginWebViewFragment extends AuthLoginBaseFragment{
    private static final String TAG = AuthLoginWebViewFragment.class.getSimpleName();

    /**
     * Each permission request code ORs a low bit into this base, so onRequestPermissionsResult can
     * pick out its own codes by masking with the base before checking the individual bits.
     */
    private static final int BASE_REQUEST_CODE = 0x0a443000;

    private static final int READ_PHONE_STATE = BASE_REQUEST_CODE | 1;
    private static final int RECEIVE_SMS = BASE_REQUEST_CODE | 2;

    private Context mContext;

    private View rootView;

    private WebView webView = null;
    private String url = "";

    /**
     * makeInfos builds a URL only for this value. onPageStarted checks this field against JOIN to
     * decide which permissions to request on the certify page.
     */
    private AuthActionType authActionType = AuthActionType.AUTH_ONETIME_BY_WEBVIEW_LOGIN;
    private TitleMenuView titleMenuView;
    /**
     * failResponseCode keeps 0 until makeInfos replaces it with a value derived from the SDK
     * version. successResponseCode stays -1 and is passed as-is to getUserTokenInfos.
     */
    private int successResponseCode = -1;
    private int failResponseCode = 0;
    private String serviceProviderCode = "";
    private String clientId = "";
    private String clientPackageName = "";
    private String appName = "";
    private String authState = "";
    private String paycoLoginSdkVersion = "";
    private LangType langType = LangType.KOREAN;
    /**
     * Set to true once a permission dialog has been started. While it is true, onPageStarted skips
     * further requests. It is cleared by any permission result that carries this fragment's base
     * code.
     */
    private boolean mIsWaitingPermissionRequest = false;
    private JsAlert mJsAlert;
    @Nullable
    private PaycoSmsHandler mPaycoSmsHandler;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Remote debugging of web contents is turned on only in debug configuration and on KitKat
        // or later.
        if (PaycoIdConfig.isDebugEnable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        Activity activity = getActivity();
        // With no live activity the fragment returns no view and registers no SMS receiver.
        // onDestroy copes with this because it null-checks the handler.
        if (ActivityUtils.activityNullOrFinishing(activity)) {
            return null;
        }

        // The application context is stored so that onDestroy unregisters the receiver with the
        // same context it was registered with.
        mContext = activity.getApplicationContext();
        mPaycoSmsHandler = new PaycoSmsHandler(activity, PaycoIdInstance.getInstance().getSmsHash());
        mPaycoSmsHandler.registerSmsReceiver(mContext);

        // The order matters. initParams sets langType and paycoLoginSdkVersion, which makeInfos
        // uses to build url, and initView loads that url.
        initParams();
        rootView = inflater.inflate(R.layout.com_pridalio_android_paycoid_auth_webview, container, false);

        titleMenuView = (TitleMenuView) rootView.findViewById(R.id.com_pridalio_android_paycoid_title_menu_view);
        titleMenuView.setBackgroundColor("#ffffff");
        attachEvents();

        makeInfos(this.authActionType);
        initView();

        return rootView;
    }

    @Override
    public void onDestroy() {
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

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the activity is closed whenever no further simple account
        // can be added, even after returning from another screen.
        checkMaxSimpleId();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Ignores results whose code does not contain every bit of BASE_REQUEST_CODE, such as
        // requests made by other components.
        if ((requestCode & BASE_REQUEST_CODE) != BASE_REQUEST_CODE) {
            return;
        }

        mIsWaitingPermissionRequest = false;
        // Combined requests still reach this branch. For example, READ_PHONE_STATE | RECEIVE_SMS
        // is base|3, and masking it with base|1 gives base|1. A RECEIVE_SMS result alone triggers
        // nothing here.
        if ((requestCode & READ_PHONE_STATE) == READ_PHONE_STATE) {
            for (int i = 0; i < permissions.length; i++) {
                // The page is called through the SMS handler only when READ_PHONE_STATE appears in
                // the results and was granted.
                if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (mPaycoSmsHandler != null) {
                        mPaycoSmsHandler.callJsByFillMobileNumber(webView);
                    }
                }
            }
        }
    }

    private void initParams() {
        Bundle parameters = getArguments();
        if (parameters != null) {
            // A blank serviceProviderCode defaults to "FRIENDS", and a blank SDK version below
            // defaults to "1.0.2". Other blank strings keep their "" initializers. With no
            // arguments at all, every field keeps its initializer.
            if (StringUtils.isNotBlank(parameters.getString("serviceProviderCode"))) {
                this.serviceProviderCode = parameters.getString("serviceProviderCode");
            } else {
                this.serviceProviderCode = "FRIENDS";
            }

            if (StringUtils.isNotBlank(parameters.getString("clientId"))) {
                this.clientId = parameters.getString("clientId");
            }

            if (StringUtils.isNotBlank(parameters.getString("clientPackageName"))) {
                this.clientPackageName = parameters.getString("clientPackageName");
            }

            if (StringUtils.isNotBlank(parameters.getString("appName"))) {
                this.appName = parameters.getString("appName");
            }

            if (StringUtils.isNotBlank(parameters.getString("paycoLoginSdkVersion"))) {
                this.paycoLoginSdkVersion = parameters.getString("paycoLoginSdkVersion");
            } else {
                this.paycoLoginSdkVersion = "1.0.2";
            }

            // A missing or non-LangType value leaves null, which falls back to KOREAN.
            this.langType = (LangType) parameters.getSerializable("langType");
            if (this.langType == null) {
                this.langType = LangType.KOREAN;
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webView = (WebView) rootView.findViewById(R.id.com_pridalio_android_paycoid_auth_webview);

        webView.setWebViewClient(new AuthWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // Password saving is switched off only on API 18 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.getSettings().setSavePassword(false);
        }

        // Builds the user agent from the WebView's own agent plus an SDK name and version, so the
        // server can recognise requests from this SDK.
        String userAgent = AppInfoUtils.getUserAgentString(webView, "PAYCOIDSDK", "1.6.8");
        webView.getSettings().setUserAgentString(userAgent);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Logger.d(TAG, "Show javascript alert: " + message);
                // Returning true means the page's alert is handled by this dialog, which must
                // complete the JsResult. The dialog is kept so onDestroy can dismiss it.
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

    private void makeInfos(AuthActionType authActionType) {
        switch (authActionType) {
            case AUTH_ONETIME_BY_WEBVIEW_LOGIN:

                // A fresh state is generated each time the URL is built. It is stored so
                // shouldOverrideUrlLoading can reject a redirect carrying a different state.
                this.authState = AuthStateUtils.generateAuthState();
                Uri.Builder builder = UrlManager.getAuthLoginUrl("EASYLOGIN", PaycoIdConfig.getSimpleClientId(), PaycoIdConfig.getAuthRedirectUri(), PaycoIdConfig.getSimpleTermsParamValue(), langType.getServerCode(), this.authState).buildUpon();
                builder.appendQueryParameter("serviceOfferYn", "N");
                builder.appendQueryParameter("sdkVersion", Version.makeVersionAppendingByEnvType(this.paycoLoginSdkVersion, PaycoIdConfig.getEnvType()));
                this.url = builder.build().toString();

                // The fail code is derived from the caller's SDK version. It is used for a state
                // mismatch, a missing code, and token retrieval failures.
                this.failResponseCode = AuthCallbackResultCodeOffset.LOGIN_FAIL.toResultCode(this.paycoLoginSdkVersion);
                break;
            default:
                break;
        }
    }

    private void checkMaxSimpleId() {
        // 심플ID를 더 추가할 수 없는 경우, 화면 닫기.
        if (!AccountHelper.isPossibleAddSimpleAccount()) {
            Activity activity = getActivity();
            if (!ActivityUtils.activityNullOrFinishing(activity)) {
                activity.finish();
            }
        }
    }

    private void attachEvents() {
        titleMenuView.setTitleClickListener(new TitleMenuView.TitleClickListener() {
            @Override
            public void onTitleClicked(TitleMenuView.TitleEventType eventType) {
                if (TitleMenuView.TitleEventType.LEFT.equals(eventType)) {
                    onBackPressed();
                } else if (TitleMenuView.TitleEventType.RIGHT.equals(eventType)) {
                    onBackPressedByRight();
                }
            }
        });
    }

    /**
     * 뒤로가기 버튼 클릭 이벤트 - 타이틀 바의 < 버튼 클릭
     */
    public void onBackPressed() {
        // Back first walks the WebView history. Because onPageFinished may clear that history,
        // pages loaded with isBackButton=false make back leave the WebView and go to the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            Activity activity = getActivity();
            if (!ActivityUtils.activityNullOrFinishing(activity)) {
                activity.onBackPressed();
            }
        }
    }

    /**
     * 닫기버튼 클릭 이벤트 - 타이틀 바의 x 버튼 클릭
     */
    public void onBackPressedByRight() {
        Activity activity = getActivity();
        if (ActivityUtils.activityNullOrFinishing(activity)) {
            return;
        }

        // The close button finishes the activity when no fragment is on the back stack. Otherwise
        // it pops one entry, which closes only this fragment.
        if (activity.getFragmentManager().getBackStackEntryCount() == 0) {
            activity.finish();
        } else {
            activity.getFragmentManager().popBackStack();
        }
    }

    private class AuthWebViewClient extends WebViewClient {

        public AuthWebViewClient() {
        }

        private boolean matchesEncodedPath(String url, String path) {
            return path.equals(Uri.parse(url).getEncodedPath());
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if ((view == null) || (url == null)) {
                return;
            }

            // Avoids stacking a second permission dialog while one is still waiting for an answer.
            if (mIsWaitingPermissionRequest) {
                return;
            }

            PermissionUtils.Request request = null;
            // The certify page requests RECEIVE_SMS alone only for JOIN. For any other action type
            // it falls through to the last branch, which requests both permissions.
            if (matchesEncodedPath(url, "/certificate/mobile/certify.nhn") && authActionType == AuthActionType.JOIN) {
                request = new PermissionUtils.Request(RECEIVE_SMS, Manifest.permission.RECEIVE_SMS);
            } else if (matchesEncodedPath(url, "/joinMobileIdForPay.nhn")) {
                request = new PermissionUtils.Request(READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
            } else if (matchesEncodedPath(url, "/certificate/mobile/certify.nhn") || matchesEncodedPath(url, "/joinMobile.nhn") || matchesEncodedPath(url, "/phoneOwnerFindPwd.nhn") || matchesEncodedPath(url, "/certificate/phoneOwner/certifyPreprocess.nhn")) {
                request = new PermissionUtils.Request(READ_PHONE_STATE | RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS);
            }

            // The waiting flag is set only when the helper returns true, so a request that is not
            // made leaves later pages free to ask again.
            if (request != null && PermissionUtils.requestPermissionsIfPermissionsAbsent(AuthLoginWebViewFragment.this, request)) {
                mIsWaitingPermissionRequest = true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // History is cleared before the title update, on every finished page.
            clearWebViewHistory(view, url);

            if (StringUtils.isNotBlank(view.getTitle())) {
                displayTitle(view.getTitle());
            }
        }

        /**
         * isBackButton=false 인 경우 webView backstack 삭제
         */
        private void clearWebViewHistory(WebView view, String url) {
            String isBackButton = null;
            try {
                Uri uri = Uri.parse(url);
                isBackButton = uri.getQueryParameter("isBackButton");
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage() + "|| Error URL=" + url, e);
            }
            // Only a value of "false", trimmed and compared case-insensitively, clears history. A
            // missing parameter or a parse failure keeps the history.
            if (isBackButton != null && isBackButton.trim().equalsIgnoreCase("false")) {
                view.clearHistory();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error replaces the screen with an error dialog whose confirm button
            // finishes the activity.
            showWebViewError();
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url == null) {
                webView.loadUrl(url);
                return false;
            }
            // Returning false lets the WebView load about:blank itself.
            if (url.startsWith("about:blank")) {
                return false;
            }
            // Intent and market scheme URLs are handed to UrlSchemeUtils and not loaded in the
            // WebView.
            if (UrlSchemeUtils.isIntentOrMarketScheme(url)) {
                UrlSchemeUtils.handlingIntentOrMarketScheme(webView, url);
            }
            // 로그인 리다이렉트 URI 처리
            else if (url.startsWith(PaycoIdConfig.getAuthRedirectUri())) {
                // The redirect is consumed here and never loaded. Its state and code query
                // parameters decide between the failure and success paths.
                Uri uri = Uri.parse(url);

                String stateParam = uri.getQueryParameter("state");

                // A blank state or one different from authState is treated as a failed login, so a
                // redirect not produced by this fragment's URL is not accepted.
                if (StringUtils.isBlank(stateParam) || !stateParam.equals(authState)) {
                    Logger.e(TAG, "authState does not match.");
                    doPostActions(failResponseCode);
                    return true;
                }

                String code = uri.getQueryParameter("code");
                if (StringUtils.isBlank(code)) {
                    Logger.e(TAG, "AuthWebView response code not found:url=" + url);
                    doPostActions(failResponseCode);
                    return true;
                }

                // On success, the intent carries the caller's arguments, and the trimmed code is
                // passed on with both response codes.
                Intent inAppIntent = makeIntentByActivityResult(serviceProviderCode, clientId, clientPackageName, appName, paycoLoginSdkVersion);
                getUserTokenInfos(code.trim(), clientId, inAppIntent, failResponseCode, successResponseCode, langType);
            } else if (UriUtils.isPaycoScheme(url)) {
                if (mPaycoSmsHandler != null) {
                    mPaycoSmsHandler.callJsByPaycoAuth(url, AuthLoginWebViewFragment.this.webView);
                }
            } else {
                // All other URLs are loaded in this same WebView, and the method returns true so
                // the default navigation does not also run.
                webView.loadUrl(url);
            }
            return true;
        }
    }

    private void showWebViewError() {
        // Skips the dialog when the fragment or activity is gone, because the callback can arrive
        // after teardown.
        if (isDetached() || (getView() == null) || (getActivity() == null) || getActivity().isFinishing()) {
            return;
        }

        // The empty view is shown so the failed page is not left visible behind the dialog.
        rootView.findViewById(R.id.com_pridalio_android_paycoid_auth_webview_empty).setVisibility(View.VISIBLE);

        int alertMessageStrId = R.string.com_pridalio_android_paycoid_webview_error_msg;
        // The generic error message is used unless there is no data connection, in which case the
        // network message replaces it.
        if (!NetworkStateUtils.isDataConnected(getActivity())) {
            // 네트워크 불안정인 경우
            alertMessageStrId = R.string.com_pridalio_android_paycoid_network_state_not_available;
        }

        new PaycoIdAlertDialogBuilder(getActivity()).setMessage(AuthLocaleUtils.getStringLocaleLang(getActivity(), langType, alertMessageStrId)).setPositiveButton(AuthLocaleUtils.getStringLocaleLang(getActivity(), langType, R.string.com_pridalio_android_paycoid_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming closes the whole activity, not just this fragment.
                getActivity().finish();
            }
        }).create().show();
    }

    private void displayTitle(String title) {
        // Fragment가 사라진 이후에 webview의 callback함수 호출하여 오류를 발생시킬 수 있으니 예외처리
        if (isDetached() || (getView() == null) || (getActivity() == null)) {
            return;
        }

        String languageMatchingTitle = AuthLocaleUtils.getStringLocaleLang(getActivity(), langType, R.string.com_pridalio_android_paycoid_webview_error);
        // When the page title equals the localised error title, the configured app name is shown
        // instead. Any other title is shown trimmed.
        if (languageMatchingTitle.equals(title.trim())) {
            titleMenuView.setCenterTitle(PaycoIdConfig.getAppName());
        } else {
            titleMenuView.setCenterTitle(title.trim());
        }
    }
}
