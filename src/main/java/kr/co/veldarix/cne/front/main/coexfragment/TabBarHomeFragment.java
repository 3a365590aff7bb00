/*
 * Hosts the home tab's WebView: it picks a start URL from the fragment arguments or from
 * sports-club membership, injects session cookies and per-day "don't show" flags, and then loads
 * the page. Links in the app's custom scheme are routed in shouldOverrideUrlLoading to login,
 * adult authentication, fan-club, banner and other screens. Results from the login and adult
 * screens return through onActivityResult, which reloads the stored url. A back-press callback,
 * registered while the fragment is visible, handles in-page navigation or exits the app. For modal
 * suppression, the page calls notShowUp, recordModalShown saves today's string, and the next
 * syncCookies turns each matching entry into a KEY=N cookie.
 */
package kr.co.veldarix.cne.front.main.coexfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.LottieProgressDialog;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.CATEGORY;
import kr.co.veldarix.cne.front.auth.AuthAdultActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.util.AuthApiUtil;

public class TabBarHomeFragment extends Fragment {
    public static final String TAG = TabBarHomeFragment.class.getSimpleName();
    /**
     * The page to load, chosen once in onCreateView; loadTargetUrl, syncCookies and the result
     * handlers all reuse it, and openFanClubPage never changes it.
     */
    String url;
    private TicketlinkMainActivity activity;
    private WebView webView;
    protected LottieProgressDialog progressDialog;
    private SwipeRefreshLayout refreshLayout;
    private CookieManager cookieManager;
    private ChromeCustomTabHelper customTabHelper;
    /**
     * Non-null only while registered; onHiddenChanged clears it so that the next show registers a
     * new one.
     */
    private OnBackPressedCallback backPressedCallback;

    /**
     * Builds the intent for external http(s) banner links, using the session that customTabHelper
     * hands out; it slides up from the bottom on open and back down on close.
     */
    private CustomTabsIntent buildCustomTabsIntent(CustomTabsSession session) {

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);

        builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.custom_tab_color));
        builder.setShowTitle(true);
        builder.setStartAnimations(getActivity(), R.anim.slide_in_from_bottom, R.anim.nothing);
        builder.setExitAnimations(getActivity(), R.anim.nothing, R.anim.slid_out_to_bottom);
        builder.addDefaultShareMenuItem();
        builder.enableUrlBarHiding();

        return builder.build();
    }

    private void setupRefreshLayout() {
        // The pull distance is in pixels and raised to 250, so a short scroll at the top of the
        // page does not start a reload.
        refreshLayout.setDistanceToTriggerSync(250);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                // The spinner is cleared at once; the progress dialog shown by onPageStarted marks
                // the actual loading instead.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // With multiple windows turned off, window.open and target=_blank links load in this same
        // WebView rather than asking for a new window.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent());
        webView.setWebChromeClient(new HomeWebChromeClient());
        webView.setWebViewClient(new HomeWebViewClient());
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Fixing text zoom at 100 keeps the system font-size setting from rescaling page text.
        webView.getSettings().setTextZoom(100);

        // Remote WebView debugging is turned on only when the app's debuggable flag is set.
        if ((0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

    }

    /**
     * Rebuilds the WebView cookie jar from app state; loadTarget=true also loads url afterwards,
     * as onCreateView does, while onResume passes false to refresh cookies without navigating.
     */
    private void syncCookies(Boolean loadTarget) {
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Every existing WebView cookie is cleared first, so only the session cookies and flags
        // set below remain.
        cookieManager.removeAllCookies(null);

        // Session cookies are derived for the current url and set on both the reservation host and
        // the DRTOUR page URL, so both sites see the same login.
        List<String> cookies = AuthApiUtil.getReservationCookie(url);
        String reservationHost = AuthApiUtil.getReservationHost();
        String drtourUrl = TLApplication.getInstance().getString(R.string.url_drtour_webview);

        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                cookieManager.setCookie(reservationHost, cookies.get(i));
                cookieManager.setCookie(drtourUrl, cookies.get(i));
            }
        }

        // check modal shown state
        SharedPreferences prefs = activity.getSharedPreferences("dialogAdPopup", 0);
        // Must match the format recordModalShown writes; Calendar.MONTH is zero-based, so day 5 of
        // the third month is written as YEAR/2/5, and a flag saved on an earlier day no longer
        // matches.
        Calendar calendar = Calendar.getInstance();
        String todayString = calendar.get(Calendar.YEAR)  + "/" + calendar.get(Calendar.MONTH) + "/" + calendar.get(Calendar.DATE);

        String mainModalShowString = prefs.getString("MAIN_MODAL_SHOW", "");

        if (mainModalShowString != "" && mainModalShowString.equals(todayString)) {
            cookieManager.setCookie(reservationHost, "MAIN_MODAL_SHOW=N");
        }

        String sportsMainModalShowString = prefs.getString("SPORTS_MAIN_MODAL_SHOW", "");

        if (sportsMainModalShowString != "" && sportsMainModalShowString.equals(todayString)) {
            cookieManager.setCookie(reservationHost, "SPORTS_MAIN_MODAL_SHOW=N");
        }

        // Every preference whose value equals today becomes KEY=N on the reservation host, which
        // covers the per-team keys; the two fixed keys above are matched here a second time as
        // well.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String keyString = entry.getKey();
            Object value = entry.getValue();

            if (value.equals(todayString)) {
                cookieManager.setCookie(reservationHost, keyString + "=N");
            }
        }

        // Flush writes the cookies to storage before loadTargetUrl starts the request.
        cookieManager.flush();

        if (loadTarget) {
            loadTargetUrl();
        }
    }

    /**
     * Loads the fan-club authorize page for productId: the {productId} placeholder is replaced and
     * the access token is sent as a request header.
     */
    private void openFanClubPage(String productId) {

        Map<String, String> headersMap = new HashMap<>();
        String accessToken = TLApplication.getInstance().getAccessToken();
        headersMap.put("accessToken", accessToken);

        String targetUrl = API_URL.TICKETLINK_WEBVIEW.FANCLUB_AUTHORIZE.getUrl();
        targetUrl = targetUrl.replace("{productId}", productId);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // The jar is cleared and rebuilt for targetUrl, but only on the reservation host and
        // without the modal flags; those return on the next syncCookies.
        cookieManager.removeAllCookies(null);

        List<String> cookies = AuthApiUtil.getReservationCookie(targetUrl);
        String reservationHost = AuthApiUtil.getReservationHost();

        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                cookieManager.setCookie(reservationHost, cookies.get(i));
            }
        }

        cookieManager.flush();

        // url keeps its old value, so a later loadTargetUrl, for example on
        // certificationFanComplete, goes back to the page the tab started from.
        webView.loadUrl(targetUrl, headersMap);
    }

    private void onBackPressed() {

        // On a sports event page the page is replaced by the sports main page; location.replace
        // overwrites the history entry, so a second back press does not return to the event.
        if (webView.getUrl() != null && webView.getUrl().contains("/sports/event/")) {
            String homeUrl = API_URL.TICKETLINK_WEBVIEW.HOME.getUrl();
            String sportsMainUrl = homeUrl + "sports/";
            String jsString = "javascript:location.replace('" + sportsMainUrl + "');";
            webView.loadUrl(jsString);
        } else if (API_URL.TICKETLINK_WEBVIEW.HOME.getUrl().equals(webView.getUrl())) {
            // Back on the exact home URL exits the app even if history remains; any other page
            // goes back one step, or exits when there is no history.
            activity.exitApplicationProcess();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                activity.exitApplicationProcess();
            }
        }
    }

    private void loadTargetUrl() {
        webView.loadUrl(url);
    }

    /**
     * Called from onAttach, onCreateView and onHiddenChanged; the null check keeps those calls
     * from stacking duplicate callbacks.
     */
    private void registerBackPressCallback() {
        if (backPressedCallback != null) {
            return; // already registered
        }

        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                TabBarHomeFragment.this.onBackPressed();
            }
        };

        // Passing this as the lifecycle owner ties the callback to the fragment, so it stops
        // receiving back presses once the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        registerBackPressCallback();
    }

    /**
     * Saves today's date string under key so that the matching modal cookie is sent as N for the
     * rest of the day; keys starting with the two SPORTS_TEAM prefixes are stored under their full
     * name, so each team is tracked on its own, and other keys are not saved.
     */
    private void recordModalShown(String key) {

        Calendar calendar = Calendar.getInstance();
        SharedPreferences prefs = activity.getSharedPreferences("dialogAdPopup", 0);
        SharedPreferences.Editor editor = prefs.edit();

        if (key.equals("MAIN_MODAL_SHOW")) {
            editor.putString("MAIN_MODAL_SHOW", calendar.get(Calendar.YEAR)  + "/" + calendar.get(Calendar.MONTH) + "/" + calendar.get(Calendar.DATE));
        } else if (key.equals("SPORTS_MAIN_MODAL_SHOW")) {
            editor.putString("SPORTS_MAIN_MODAL_SHOW", calendar.get(Calendar.YEAR)  + "/" + calendar.get(Calendar.MONTH) + "/" + calendar.get(Calendar.DATE));
        } else if (key.startsWith("SPORTS_TEAM_MAIN_MODAL_SHOW")) {
            editor.putString(key, calendar.get(Calendar.YEAR)  + "/" + calendar.get(Calendar.MONTH) + "/" + calendar.get(Calendar.DATE));
        } else if (key.startsWith("SPORTS_TEAM_NOTICE_SHOW")) {
            editor.putString(key, calendar.get(Calendar.YEAR)  + "/" + calendar.get(Calendar.MONTH) + "/" + calendar.get(Calendar.DATE));
        }

        editor.apply();
    }

    private void openAdultAuth() {
        Intent intent = AuthAdultActivity.newIntent(getActivity());
        // Request code 9006 returns in onActivityResult, which reloads url on success.
        startActivityForResult(intent, 9006);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.tab_bar_home_fragment, container, false);

        webView = view.findViewById(R.id.homeWebview);
        activity = (TicketlinkMainActivity) getActivity();
        refreshLayout = view.findViewById(R.id.home_swipe_refresh_layout);

        customTabHelper = new ChromeCustomTabHelper();
        customTabHelper.bindChromeCustomTabsService(getActivity());

        // Arguments are checked in this order: categoryId opens that sports category, then a
        // bridge event id opens its event page, then the DRTOUR launch type opens that page, and
        // anything else opens home.
        Bundle bundle = getArguments();

        if (bundle != null) {
            String categoryIdString = bundle.getString("categoryId");
            String sportsBridegeEventId = bundle.getString("sportsBridegeEventId");
            String launchType = bundle.getString("launchType");
            if (categoryIdString != null && !categoryIdString.isEmpty()) {
                String homeUrl = API_URL.TICKETLINK_WEBVIEW.HOME.getUrl();
                url = homeUrl + "sports/" + categoryIdString;
            } else if (sportsBridegeEventId != null && !sportsBridegeEventId.isEmpty()) {
                String homeUrl = API_URL.TICKETLINK_WEBVIEW.HOME.getUrl();
                url = homeUrl + "sports/event/" + sportsBridegeEventId;
            } else if (launchType.equals(CATEGORY.TYPE.DRTOUR.getType())) {
                url = TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.url_drtour_webview);
            } else {
                url = API_URL.TICKETLINK_WEBVIEW.HOME.getUrl();
            }

        } else {
            // Without arguments, sports-club members get the club main page with {categoryId} and
            // {theaterNo} filled in; a category id of -1 is sent as 0.
            if (TLApplication.getInstance().isSportsClubMember() == true) {
                int sportsClubCategoryId = TLApplication.getInstance().getSportsClubCategoryId();

                if (sportsClubCategoryId == -1) {
                    sportsClubCategoryId = 0;
                }
                int sportsClubTheaterNo = TLApplication.getInstance().getTheaterNo();
                url = API_URL.TICKETLINK_WEBVIEW.SPORTS_CLUB_MAIN.getUrl();
                url = url.replace("{categoryId}", String.valueOf(sportsClubCategoryId));
                url = url.replace("{theaterNo}", String.valueOf(sportsClubTheaterNo));
            } else {
                url = API_URL.TICKETLINK_WEBVIEW.HOME.getUrl();
            }
        }

        /**
         * initialize WebView
         */
        setupWebView();

        /**
         * inject stored cookies to the WebView
         */
        syncCookies(true);

        /**
         * register back press callback
         */
        registerBackPressCallback();

        /**
         * setup refresh layout
         */
        setupRefreshLayout();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 9001 is the login started from the login scheme link; success reloads url, and
        // syncCookies in onResume has already put the new session cookies in place.
        if (requestCode == 9001) {
            if (resultCode == Activity.RESULT_OK) {
                loadTargetUrl();
            }
        } else if (requestCode == 9008) {
            if (resultCode == Activity.RESULT_OK) {
                loadTargetUrl();
            }  else {
                getActivity().finish();
                activity.directLogout();
            }
        } else if (requestCode == 9006) {
            if (resultCode == Activity.RESULT_OK) {
                loadTargetUrl();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden behind another tab, the callback is removed so that back presses reach that
        // tab instead.
        if (hidden) {
            if (backPressedCallback != null) {
                backPressedCallback.remove();
                backPressedCallback = null;
                return;
            }
        } else {
            registerBackPressCallback();
            // Showing the tab again reloads url, so the tab reopens on its start page.
            loadTargetUrl();
        }
    }

    /**
     * inject stored cookies to WebView
     *
     * @see #syncCookies(Boolean)
     */
    @Override
    public void onResume() {
        super.onResume();
        syncCookies(false);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and the field cleared so that no further calls reach it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        if (backPressedCallback != null) {
            backPressedCallback = null;
        }

        super.onDestroy();
    }


    /**
     * A dialog is created and shown only when none exists, so repeated onPageStarted calls do not
     * stack dialogs.
     */
    public void showProgressDialog() {

        if (progressDialog == null) {
            progressDialog = new LottieProgressDialog(activity);
            // Showing is skipped while the activity is finishing.
            if (!progressDialog.isShowing() && !getActivity().isFinishing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * The field is cleared on every path, including when dismiss throws, so the next page start
     * can create a new dialog.
     */
    public void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }

        if (progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                progressDialog = null;
                return;
            }
        }

        progressDialog = null;
    }

    /**
     * Ties the progress dialog to page loading: it appears when a page starts and is dismissed
     * when the page finishes or when any load, HTTP or SSL error is reported.
     */
    public class HomeWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            dismissProgressDialog();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            dismissProgressDialog();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The superclass handler is called before the dialog is dismissed.
            super.onReceivedSslError(view, handler, error);
            dismissProgressDialog();
        }



        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            TLLog.d(TAG, "shouldOverrideUrlLoading: " + url);

            if (url.startsWith("ticketlink://")) {

                Uri uri = Uri.parse(url);
                String host = uri.getHost();

                if (url.startsWith("ticketlink://login")) {
                    Intent intent = LoginActivity.newIntent(TabBarHomeFragment.this.getActivity());
                    TabBarHomeFragment.this.startActivityForResult(intent, 9001);
                    return true;
                }

                if (url.startsWith("ticketlink://closeWebView")) {
                    onBackPressed();
                    return true;
                }

                if (url.startsWith("ticketlink://moveBanner")) {

                    String type = uri.getQueryParameter("type");
                    String queryString = uri.getQuery();
                    String[] splitedUrl = queryString != null ? queryString.split("linkUrl=") : new String[0];
                    String linkUrl = splitedUrl.length > 1 ? splitedUrl[1] : null;

                    if (type != null && linkUrl != null) {
                        // WEB_VIEW banners open only custom-scheme targets, and other types open
                        // only http(s) targets in a custom tab; any other combination is consumed
                        // without action.
                        if (type.equals("WEB_VIEW")) {
                            if (linkUrl.startsWith("ticketlink://")) {
                                InternalSchemeManager.launchTargetActivity(getActivity(), linkUrl);
                            }
                        } else {
                            if (linkUrl.startsWith("http:") || linkUrl.startsWith("https:")) {
                                CustomTabsIntent customTabsIntent = buildCustomTabsIntent(customTabHelper.occupyCustomTabsSession());
                                ChromeCustomTabHelper.openChromeCustomTab(activity, customTabsIntent, Uri.parse(linkUrl));
                            }
                        }
                    }
                    return true;
                }

                if (url.startsWith("ticketlink://notShowUp")) {
                    String key = uri.getQueryParameter("key");
                    // The page asks not to show a modal again today; see recordModalShown.
                    recordModalShown(key);
                    return true;
                }

                if (url.startsWith("ticketlink://fanClub")) {
                    String productId = uri.getQueryParameter("productId");
                    openFanClubPage(productId);
                    return true;
                }

                if (url.startsWith("ticketlink://adult")) {
                    openAdultAuth();
                    return true;
                }

                // Fan certification, whether it completes or fails, returns to url; any other host
                // is passed to InternalSchemeManager to open its screen.
                if (host.equals("certificationFanComplete") || host.equals("certificationFanFail")) {
                    loadTargetUrl();
                } else {
                    InternalSchemeManager.launchTargetActivity(getActivity(), url);
                }

                return true;
            } else {
                view.loadUrl(url);
                return true;
            }
        }
    }

    private class HomeWebChromeClient extends WebChromeClient {

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            super.getVisitedHistory(callback);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        /**
         * The alert is shown in a native dialog that cannot be cancelled; result.confirm must run
         * so that the page's blocked alert call can return.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(TabBarHomeFragment.this.activity)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            result.confirm();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }

        /**
         * OK confirms and Cancel cancels, so the page's confirm() returns true or false; with
         * cancelling turned off, the dialog cannot close without one of these.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(TabBarHomeFragment.this.activity)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
