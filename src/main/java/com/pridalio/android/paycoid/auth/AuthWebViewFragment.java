/*
 * Hosts the SDK's auth pages in a WebView and turns the redirect at their end into an activity
 * result. onCreateView reads the action type and optional simple token from the arguments, builds
 * the page URL with a fresh random state and then loads it. shouldOverrideUrlLoading watches each
 * navigation: the agreement redirect returns the simple token, the auth redirect has its state and
 * code checked before the code goes on to getUserTokenInfos, and intent, market and PAYCO-scheme
 * links are handed elsewhere. Phone-verification pages ask for phone-state and SMS permissions as
 * they start, and an SMS handler lives from onCreateView to onDestroy.
 */
package com.pridalio.android.paycoid.auth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.pridalio.android.paycoid.env.UrlManager;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.model.user.SimpleToken;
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

/**
 * The web pages of AuthActivity: login, join, find id or password and the login that adds a
 * simple-login id, each ending at the auth redirect URI with a code that is exchanged for tokens;
 * and the terms agreement of a simple login, ending at the agreement redirect URI.
 */
public class AuthWebViewFragment extends AuthBaseFragment {
    private static final String TAG = AuthWebViewFragment.class.getSimpleName();

    /**
     * Both request codes share these high bits so onRequestPermissionsResult can tell its own
     * requests apart; the low bits name the permission, and asking for both uses READ_PHONE_STATE
     * | RECEIVE_SMS, that is the base with low bits 3.
     */
    private static final int BASE_REQUEST_CODE = 0x0a442000;
    private static final int READ_PHONE_STATE = BASE_REQUEST_CODE | 1;
    private static final int RECEIVE_SMS = BASE_REQUEST_CODE | 2;

    /**
     * Application context, used both to register the SMS receiver and, in onDestroy, to unregister
     * it, so both calls see the same context.
     */
    private Context mContext;
    private View rootView;
    private WebView webView;
    private TitleMenuView titleMenuView;
    /**
     * Filled by makeInfos, which must run before initView loads it.
     */
    private String url = "";
    /**
     * The state sent in the page URL; a redirect whose state differs is treated as a failure.
     */
    private String authState = "";
    /**
     * Stays LOGIN when the arguments carry no action type.
     */
    private AuthActionType authActionType = AuthActionType.LOGIN;
    /**
     * Null unless the arguments carry one; the agreement page reads its terms token and hands it
     * back.
     */
    private SimpleToken simpleToken;
    private LangType langType = LangType.KOREAN;
    private int successResponseCode = Activity.RESULT_OK;
    /**
     * LOGIN_FAIL gives 0x5000 + 1 = 0x5001; makeInfos switches it to JOIN_FAIL (0x5002) for the
     * join page, while the other pages keep the login value.
     */
    private int failResponseCode = AuthCallbackResultCodeOffset.LOGIN_FAIL.toResultCode();
    /**
     * True while a permission dialog this fragment asked for is open, so page starts in the
     * meantime don't ask again.
     */
    private boolean mIsWaitingPermissionRequest = false;
    private JsAlert mJsAlert;
    /**
     * Null before onCreateView runs and after onDestroy, hence the null checks at every use.
     */
    @Nullable
    private PaycoSmsHandler mPaycoSmsHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Activity activity = getActivity();
        // Without a live activity no layout is built and none of the fields below are set.
        if (ActivityUtils.activityNullOrFinishing(activity)) {
            return null;
        }

        mContext = activity.getApplicationContext();
        mPaycoSmsHandler = new PaycoSmsHandler(activity, PaycoIdInstance.getInstance().getSmsHash());
        mPaycoSmsHandler.registerSmsReceiver(mContext);

        // Read before makeInfos, which puts its server code into the page URL.
        langType = PaycoIdConfig.getLangType();
        // initParams must come before makeInfos, which switches on the action type and reads the
        // simple token; makeInfos must come before initView, which loads the URL.
        initParams();
        rootView = inflater.inflate(R.layout.com_pridalio_android_paycoid_auth_webview, container, false);
        titleMenuView = rootView.findViewById(R.id.com_pridalio_android_paycoid_title_menu_view);
        titleMenuView.setBackgroundColor(PaycoIdConfig.getUiColor());
        attachEvents();
        makeInfos();
        initView();
        return rootView;
    }

    private void initParams() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Checked for null first so a missing extra keeps the LOGIN default instead of becoming
        // null.
        if (args.getSerializable(PaycoIdConstants.PARAM_AUTH_ACTION_TYPE) != null) {
            authActionType = (AuthActionType) args.getSerializable(PaycoIdConstants.PARAM_AUTH_ACTION_TYPE);
        }
        simpleToken = (SimpleToken) args.getSerializable(PaycoIdConstants.PARAM_SIMPLE_TOKEN_OBJECT);
    }

    /**
     * Builds the page URL with a fresh state; the redirect must bring that state back.
     */
    private void makeInfos() {
        // A new state for every URL build; the auth redirect must bring this exact value back.
        authState = AuthStateUtils.generateAuthState();
        String spc = PaycoIdConfig.getServiceProviderCode();
        String clientId = PaycoIdConfig.getClientId();
        String terms = PaycoIdConfig.getTermsParamValue();
        String redirectUri = PaycoIdConfig.getAuthRedirectUri();
        String lang = langType.getServerCode();
        Uri uri;
        switch (authActionType) {
            case JOIN:
                uri = UrlManager.getAuthJoinUrl(spc, clientId, redirectUri, terms, lang, authState);
                failResponseCode = AuthCallbackResultCodeOffset.JOIN_FAIL.toResultCode();
                break;
            case FIND_ID:
                uri = UrlManager.getFindIdUrl(spc, clientId, redirectUri, terms, lang, authState);
                break;
            case FIND_PASSWORD:
                uri = UrlManager.getFindPasswordUrl(spc, clientId, redirectUri, terms, lang, authState);
                break;
            // The simple-login provider code, client id and terms are used, but the redirect stays
            // the common auth redirect URI.
            case SIMPLE_ACCOUNT:
                uri = UrlManager.getAuthLoginUrl(PaycoIdConfig.getSimpleServiceProviderCode(), PaycoIdConfig.getSimpleClientId(),
                        redirectUri, PaycoIdConfig.getSimpleTermsParamValue(), lang, authState);
                break;
            // Returns early, so the agreement URL carries neither state nor the SDK version
            // parameter; without a simple token the terms token is empty.
            case SERVICE_AGREEMENT:
                url = UrlManager.getAgreementUrl(simpleToken == null ? "" : simpleToken.getTermsToken(),
                        PaycoIdConfig.getAuthAgreementRedirectUri(), lang).toString();
                return;
            // LOGIN and every type without its own case get the login page.
            default:
                uri = UrlManager.getAuthLoginUrl(spc, clientId, redirectUri, terms, lang, authState);
                break;
        }
        // The SDK version, tagged with the environment type, is appended to every page but the
        // agreement page.
        url = uri.buildUpon()
                .appendQueryParameter(PaycoIdConstants.LOGIN_WEBVIEW_PARAM_SDK_VERSION_KEY,
                        Version.makeVersionAppendingByEnvType("1.6.8", PaycoIdConfig.getEnvType()))
                .build().toString();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webView = rootView.findViewById(R.id.com_pridalio_android_paycoid_auth_webview);
        webView.setWebViewClient(new AuthWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setUserAgentString(AppInfoUtils.getUserAgentString(webView, PaycoIdConstants.PAYCO_ID_SDK_NAME, "1.6.8"));
        // Sends the page's JavaScript alerts and confirms to native dialogs; returning true tells
        // the WebView that the JsResult is settled by that dialog.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                mJsAlert = JsAlert.showCheckAlert(view, message, langType, result);
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                mJsAlert = JsAlert.showConfirmAlert(view, message, langType, result);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Page titles also arrive through onPageFinished; both go to displayTitle.
                displayTitle(title);
                super.onReceivedTitle(view, title);
            }
        });
        webView.loadUrl(url);
    }

    private void attachEvents() {
        // The left button steps back through web history first and only then acts as the
        // activity's back key; any other button pops the fragment back stack or, when it is empty,
        // finishes the activity.
        titleMenuView.setTitleClickListener(new TitleMenuView.TitleClickListener() {
            @Override
            public void onTitleClicked(TitleMenuView.TitleEventType eventType) {
                Activity activity = getActivity();
                if (ActivityUtils.activityNullOrFinishing(activity)) {
                    return;
                }
                if (TitleMenuView.TitleEventType.LEFT.equals(eventType) && webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else if (TitleMenuView.TitleEventType.LEFT.equals(eventType)) {
                    activity.onBackPressed();
                } else if (activity.getFragmentManager().getBackStackEntryCount() == 0) {
                    activity.finish();
                } else {
                    activity.getFragmentManager().popBackStack();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests without the base bits belong to someone else and are left alone.
        if ((requestCode & BASE_REQUEST_CODE) != BASE_REQUEST_CODE) {
            return;
        }
        // Cleared before the results are read, so the next page start may ask again even when the
        // user denied.
        mIsWaitingPermissionRequest = false;
        for (int i = 0; i < permissions.length; i++) {
            // Only a granted phone-state permission fills in the mobile number; the SMS result
            // only clears the flag.
            if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE) && grantResults[i] == PackageManager.PERMISSION_GRANTED
                    && mPaycoSmsHandler != null) {
                mPaycoSmsHandler.callJsByFillMobileNumber(webView);
            }
        }
    }

    /**
     * The agreement page ends here: the login it interrupted goes on with the same simple token
     * and the extra info the page sends back.
     */
    private void doPostActionsByAgreement(Uri uri) {
        Activity activity = getActivity();
        if (ActivityUtils.activityNullOrFinishing(activity)) {
            return;
        }
        if (simpleToken != null) {
            // The extra info is null when the redirect has no such parameter.
            simpleToken.setExtraInfo(uri.getQueryParameter(PaycoIdConstants.PARAM_EXTRA_INFO));
        }
        Intent data = new Intent();
        data.putExtra(PaycoIdConstants.PARAM_SIMPLE_TOKEN_OBJECT, simpleToken);
        // AGREEMENT_SUCCESS is 0x5003; the token goes back in the result intent under the same key
        // it arrived with.
        activity.setResult(AuthCallbackResultCodeOffset.AGREEMENT_SUCCESS.toResultCode(), data);
        activity.finish();
    }

    private class AuthWebViewClient extends WebViewClient {

        /**
         * Only the encoded path is compared, so the host and query of the page don't matter.
         */
        private boolean matchesEncodedPath(String url, String path) {
            return path.equals(Uri.parse(url).getEncodedPath());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (view == null || url == null || mIsWaitingPermissionRequest) {
                return;
            }
            PermissionUtils.Request request = null;
            // Order matters: the certify page asks for SMS alone during join, and falls to the
            // last branch, which asks for both, in every other flow.
            if (matchesEncodedPath(url, PaycoIdConstants.UrlPathForPermission.CERTIFY_PATH) && authActionType == AuthActionType.JOIN) {
                request = new PermissionUtils.Request(RECEIVE_SMS, Manifest.permission.RECEIVE_SMS);
            } else if (matchesEncodedPath(url, PaycoIdConstants.UrlPathForPermission.JOIN_MOBILE_ID_FOR_PAY_PATH)) {
                request = new PermissionUtils.Request(READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
            } else if (matchesEncodedPath(url, PaycoIdConstants.UrlPathForPermission.CERTIFY_PATH)
                    || matchesEncodedPath(url, PaycoIdConstants.UrlPathForPermission.JOIN_MOBILE_PATH)
                    || matchesEncodedPath(url, PaycoIdConstants.UrlPathForPermission.PHONE_OWNER_FIND_PWD_PATH)
                    || matchesEncodedPath(url, PaycoIdConstants.UrlPathForPermission.DORMANT_CERTIFY_PATH)) {
                request = new PermissionUtils.Request(READ_PHONE_STATE | RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS);
            }
            // The flag is set only when the helper returns true.
            if (request != null && PermissionUtils.requestPermissionsIfPermissionsAbsent(AuthWebViewFragment.this, request)) {
                mIsWaitingPermissionRequest = true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page marked isBackButton=false drops the history behind it.
            String isBackButton = Uri.parse(url).getQueryParameter(PaycoIdConstants.PARAM_WEBVIEW_HISTORY_FILTERING);
            // The value is trimmed and compared without case, so padding or capitals still clear
            // the history.
            if (isBackButton != null && isBackButton.trim().equalsIgnoreCase(PaycoIdConstants.PARAM_WEBVIEW_HISTORY_FILTERING_VALUE)) {
                view.clearHistory();
            }
            if (StringUtils.isNotBlank(view.getTitle())) {
                displayTitle(view.getTitle());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error ends the page with an error dialog.
            showWebViewError();
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // about:blank and null are left to the WebView; every other URL is handled here and
            // the method returns true.
            if (url == null || url.startsWith("about:blank")) {
                return false;
            }
            if (UrlSchemeUtils.isIntentOrMarketScheme(url)) {
                UrlSchemeUtils.handlingIntentOrMarketScheme(view, url);
            } else if (url.startsWith(PaycoIdConfig.getAuthAgreementRedirectUri())) {
                doPostActionsByAgreement(Uri.parse(url));
            } else if (url.startsWith(PaycoIdConfig.getAuthRedirectUri())) {
                Uri uri = Uri.parse(url);
                String state = uri.getQueryParameter(PaycoIdConstants.PARAM_STATE);
                // A missing state or one that differs from authState fails with failResponseCode,
                // without reading the code.
                if (StringUtils.isBlank(state) || !state.equals(authState)) {
                    Logger.e(TAG, "authState does not match.");
                    doPostActions(failResponseCode);
                    return true;
                }
                String code = uri.getQueryParameter(PaycoIdConstants.PARAM_CODE);
                if (StringUtils.isBlank(code)) {
                    Logger.e(TAG, "AuthWebView response code not found:url=" + url);
                    doPostActions(failResponseCode);
                    return true;
                }
                // The trimmed code goes on with the extra info, both result codes, the action type
                // and the language.
                getUserTokenInfos(code.trim(), uri.getQueryParameter(PaycoIdConstants.PARAM_EXTRA_INFO),
                        failResponseCode, successResponseCode, authActionType, langType);
            } else if (UriUtils.isPaycoScheme(url)) {
                if (mPaycoSmsHandler != null) {
                    mPaycoSmsHandler.callJsByPaycoAuth(url, webView);
                }
            } else {
                // Any other link is loaded in this same WebView.
                view.loadUrl(url);
            }
            return true;
        }
    }

    private void showWebViewError() {
        final Activity activity = getActivity();
        // Nothing is shown once the fragment has lost its view or activity.
        if (isDetached() || getView() == null || ActivityUtils.activityNullOrFinishing(activity)) {
            return;
        }
        rootView.findViewById(R.id.com_pridalio_android_paycoid_auth_webview_empty).setVisibility(View.VISIBLE);
        // The message depends on whether a data connection is up when the error arrives.
        int messageId = NetworkStateUtils.isDataConnected(activity)
                ? R.string.com_pridalio_android_paycoid_webview_error_msg
                : R.string.com_pridalio_android_paycoid_network_state_not_available;
        new PaycoIdAlertDialogBuilder(activity)
                .setMessage(AuthLocaleUtils.getStringLocaleLang(activity, langType, messageId))
                .setPositiveButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the dialog closes the whole activity.
                                activity.finish();
                            }
                        })
                .create().show();
    }

    private void displayTitle(String title) {
        if (isDetached() || getView() == null || getActivity() == null) {
            return;
        }
        String errorTitle = AuthLocaleUtils.getStringLocaleLang(getActivity(), langType, R.string.com_pridalio_android_paycoid_webview_error);
        // A title equal to the localized error title is replaced by the app name.
        titleMenuView.setCenterTitle(errorTitle.equals(title.trim()) ? PaycoIdConfig.getAppName() : title.trim());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The open JS dialog is dismissed and the SMS receiver unregistered with the context it
        // was registered with.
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
