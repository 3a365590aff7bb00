/*
 * Shows a web login page in a WebView and turns its redirect into a code for the token exchange.
 * onCreateView reads the arguments and builds the title bar. initView then makes a fresh state
 * value, loads the login URL and watches each navigation. A redirect to the configured redirect
 * URI that carries the matching state and a code goes to getUserTokenInfos with the arguments from
 * initParams; any other redirect ends in doPostActions as a failure. Load errors show an empty
 * view and a dialog whose button finishes the activity.
 */
package com.pridalio.android.paycoapplogin.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.auth.PaycoIdConfig;
import com.pridalio.android.paycoid.env.UrlManager;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.util.ActivityUtils;
import com.pridalio.android.paycoid.util.AuthLocaleUtils;
import com.pridalio.android.paycoid.util.AuthStateUtils;
import com.pridalio.android.paycoid.util.StringUtils;
import com.pridalio.android.paycoid.util.UrlSchemeUtils;
import com.pridalio.android.paycoid.widget.PaycoIdAlertDialogBuilder;
import com.pridalio.android.paycoid.widget.TitleMenuView;

/**
 * Web login of the app login, for a device without a simple-login id (or to add one): the
 * simple-login client's login page, whose code is exchanged in AuthAppLoginBaseFragment and then
 * bound to the app-login token of the link.
 */
public class AuthAppLoginWebViewFragment extends AuthAppLoginBaseFragment {
    private static final String TAG = AuthAppLoginWebViewFragment.class.getSimpleName();

    private View rootView;
    private WebView webView;
    private TitleMenuView titleMenuView;
    /**
     * Set anew by initView; a redirect must carry it back as state, or it is refused.
     */
    private String authState = "";
    /**
     * These stay empty when no arguments are given, and are passed on as "" after the code
     * arrives.
     */
    private String serviceProviderCode = "";
    private String clientId = "";
    private String token = "";
    private String mode = "";
    /**
     * Used when no langType argument is given.
     */
    private LangType langType = LangType.KOREAN;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns null without building the view when the activity is gone or finishing.
        if (ActivityUtils.activityNullOrFinishing(getActivity())) {
            return null;
        }
        // Must run before the title is set, because the title text uses langType.
        initParams();
        rootView = inflater.inflate(R.layout.com_pridalio_android_paycoid_auth_webview, container, false);
        titleMenuView = rootView.findViewById(R.id.com_pridalio_android_paycoid_title_menu_view);
        titleMenuView.setBackgroundColor("#ffffff");
        titleMenuView.setCenterTitle(AuthLocaleUtils.getStringLocaleLang(getActivity(), langType, R.string.com_pridalio_android_paycoid_login));
        titleMenuView.setTitleClickListener(new TitleMenuView.TitleClickListener() {
            @Override
            public void onTitleClicked(TitleMenuView.TitleEventType eventType) {
                Activity activity = getActivity();
                if (ActivityUtils.activityNullOrFinishing(activity)) {
                    return;
                }
                // The left title button steps back in the web history first. Failing that, it pops
                // the fragment back stack, and it finishes the activity only when the stack is
                // empty.
                if (TitleMenuView.TitleEventType.LEFT.equals(eventType) && webView.canGoBack()) {
                    webView.goBack();
                } else if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
                    activity.getFragmentManager().popBackStack();
                } else {
                    activity.finish();
                }
            }
        });
        initView();
        return rootView;
    }

    private void initParams() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        serviceProviderCode = args.getString("serviceProviderCode", "");
        clientId = args.getString("clientId", "");
        token = args.getString("token", "");
        // A blank mode is stored as an empty string.
        mode = StringUtils.isBlank(args.getString("mode")) ? "" : args.getString("mode");
        // langType stays KOREAN unless the argument is present.
        if (args.getSerializable("langType") != null) {
            langType = (LangType) args.getSerializable("langType");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // A new state for each page load; it is compared with the state of the redirect below.
        authState = AuthStateUtils.generateAuthState();
        // The page is built for the simple-login client from PaycoIdConfig. The
        // serviceProviderCode and clientId arguments are used only after the code arrives.
        String url = UrlManager.getAuthLoginUrl(PaycoIdConfig.getSimpleServiceProviderCode(), PaycoIdConfig.getSimpleClientId(),
                PaycoIdConfig.getAuthRedirectUri(), PaycoIdConfig.getSimpleTermsParamValue(), langType.getServerCode(), authState).toString();
        webView = rootView.findViewById(R.id.com_pridalio_android_paycoid_auth_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL or about:blank is left to the WebView itself.
                if (url == null || url.startsWith("about:blank")) {
                    return false;
                }
                // Intent and market links are handed to UrlSchemeUtils instead of being loaded.
                if (UrlSchemeUtils.isIntentOrMarketScheme(url)) {
                    UrlSchemeUtils.handlingIntentOrMarketScheme(view, url);
                } else if (url.startsWith(PaycoIdConfig.getAuthRedirectUri())) {
                    Uri uri = Uri.parse(url);
                    String state = uri.getQueryParameter("state");
                    String code = uri.getQueryParameter("code");
                    // All three must hold: the state is present, it equals authState, and a code
                    // is present. Otherwise the login ends as failed.
                    if (StringUtils.isBlank(state) || !state.equals(authState) || StringUtils.isBlank(code)) {
                        Logger.e(TAG, "AuthWebView redirect without a matching state and a code:url=" + url);
                        doPostActions(false, langType, mode);
                        return true;
                    }
                    getUserTokenInfos(code.trim(), serviceProviderCode, clientId, token, langType, mode);
                } else {
                    // Other URLs are loaded in this same WebView, so navigation stays in it.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Shows the error view and dialog for the failed load.
                showWebViewError();
            }
        });
        webView.loadUrl(url);
    }

    private void showWebViewError() {
        final Activity activity = getActivity();
        // Skips when the view is gone or the activity is finishing, since the dialog needs a live
        // activity.
        if (getView() == null || ActivityUtils.activityNullOrFinishing(activity)) {
            return;
        }
        rootView.findViewById(R.id.com_pridalio_android_paycoid_auth_webview_empty).setVisibility(View.VISIBLE);
        new PaycoIdAlertDialogBuilder(activity)
                .setMessage(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_webview_error_msg))
                .setPositiveButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming closes the whole activity, not only this fragment.
                                activity.finish();
                            }
                        })
                .create().show();
    }
}
