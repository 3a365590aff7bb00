/*
 * Shows planning and exhibition pages in a WebView and turns the page's custom-scheme links into
 * app actions. The static factories build the page URL from an optional event id plus a category
 * id or name, and pass it in the intent. onCreate reads that URL, configures the WebView and binds
 * a Custom Tabs service. It then replaces the cookie store with reservation cookies for the URL
 * and loads it. A login started from the page comes back through executeAfterLogin, which re-seeds
 * the cookies and reloads; a dormant-account result opens the lift screen, whose success triggers
 * requestMemberDetail.
 */
package kr.co.veldarix.cne.front.planexhibition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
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

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MemberLoginResult;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * Suppresses the lint warning for the setJavaScriptEnabled call in configureWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PlanningWebviewActivity extends TranslateBaseActivityFromRight implements AfterLoginAware {

    private static final String TAG = "PlanningWebviewActivity";

    /**
     * Key under which every factory stores the fully built page URL; onCreate reads only this key.
     */
    public static final String EXTRA_TARGET_URL = "targetUrl";
    public static final String EXTRA_EVENT_ID = "eventId";
    public static final String EXTRA_CATEGORY_ID = "categoryId";
    public static final String EXTRA_CATEGORY_NAME = "categoryName";

    private WebView webView;

    /**
     * Set once in onCreate from the intent. The login handlers reuse it to fetch cookies and
     * reload, so after login the view returns to the entry page rather than to whatever page the
     * user had navigated to.
     */
    private String targetUrl;

    /**
     * Created and bound in onCreate and unbound in onDestroy; the share and banner branches take a
     * session from it for their Custom Tabs.
     */
    private ChromeCustomTabHelper customTabHelper;

    /**
     * Handles routing for every navigation in the view and keeps the progress dialog in step with
     * page loads.
     */
    private class PlanningWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d(TAG, "shouldOverrideUrlLoading: " + url);
            // Parsed up front so the share and moveBanner branches can read the host and query
            // parameters.
            Uri uri = Uri.parse(url);

            // A custom-scheme URL is never handed to the WebView: every branch in this block
            // returns true, even when nothing is launched.
            if (url.startsWith("ticketlink://")) {

                // The result arrives under request code 9001. onActivityResult only logs it;
                // cookie re-seeding and the reload happen in executeAfterLogin.
                if (url.startsWith("ticketlink://login")) {
                    Intent intent = LoginActivity.newIntent(PlanningWebviewActivity.this);
                    startActivityForResult(intent, 9001);
                    return true;
                }

                if (url.startsWith("ticketlink://closeWebView")) {
                    // Goes through onBackPressed, so on a planning-event page the activity
                    // finishes, and elsewhere WebView history is walked first.
                    onBackPressed();
                    return true;
                }

                if (url.startsWith("ticketlink://home")) {
                    finish();
                    return true;
                }

                // Opens the address from the uri query parameter in a Custom Tab instead of inside
                // this WebView.
                if(uri.getHost().equals("share")){
                    String sharedUrl = uri.getQueryParameter("uri");
                    CustomTabsIntent intent = createCustomTabsIntent(customTabHelper.occupyCustomTabsSession());
                    ChromeCustomTabHelper.openChromeCustomTab(PlanningWebviewActivity.this, intent, Uri.parse(sharedUrl));
                    return true;
                }

                if (url.startsWith("ticketlink://moveBanner")) {
                    String type = uri.getQueryParameter("type");
                    String query = uri.getQuery();
                    String[] queryParts = query != null ? query.split("linkUrl=") : new String[0];
                    String linkUrl = queryParts.length > 1 ? queryParts[1] : null;

                    if (type != null && linkUrl != null) {
                        // WEB_VIEW banners act only on internal-scheme links. Any other type acts
                        // only on http or https links, which open in a Custom Tab. A link that
                        // matches neither rule is dropped silently.
                        if (type.equals("WEB_VIEW")) {
                            if (linkUrl.startsWith("ticketlink")) {
                                InternalSchemeManager.launchTargetActivity(PlanningWebviewActivity.this, linkUrl);
                            }

                        } else {
                            if (linkUrl.startsWith("http:") || linkUrl.startsWith("https:")) {
                                CustomTabsIntent intent = createCustomTabsIntent(customTabHelper.occupyCustomTabsSession());
                                ChromeCustomTabHelper.openChromeCustomTab(PlanningWebviewActivity.this, intent, Uri.parse(linkUrl));
                            }
                        }
                    }

                } else {
                    // Every other custom-scheme URL is passed whole to InternalSchemeManager to
                    // pick the target screen.
                    InternalSchemeManager.launchTargetActivity(PlanningWebviewActivity.this, url);
                }
                return true;
            }

            // Ordinary web URLs are loaded explicitly into this same view, and returning true
            // stops WebView from also handling them itself.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The dialog shown here is dismissed by onPageFinished and by each of the three error
            // callbacks below, so a failed load does not leave it on screen.
            showProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            dismissProgressDialog();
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
            // The superclass call keeps WebView's default handling of the certificate error; only
            // the progress dialog is added on top.
            super.onReceivedSslError(view, handler, error);

            dismissProgressDialog();
        }
    }

    /**
     * Every override only calls the superclass, so JavaScript alert, confirm and prompt dialogs,
     * history lookups and window closing get WebChromeClient's default behaviour.
     */
    private class PlanningWebChromeClient extends WebChromeClient {

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            super.getVisitedHistory(callback);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }


    /**
     * Styles the Custom Tab used for shared and banner links: app toolbar colour, page title,
     * slide-up entry and slide-down exit, a default share item, and a URL bar that hides on
     * scroll.
     */
    private CustomTabsIntent createCustomTabsIntent(CustomTabsSession session) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.custom_tab_color));
        builder.setShowTitle(true);
        builder.setStartAnimations(this, R.anim.slide_in_from_bottom, R.anim.nothing);
        builder.setExitAnimations(this, R.anim.nothing, R.anim.slid_out_to_bottom);
        builder.addDefaultShareMenuItem();
        builder.enableUrlBarHiding();
        return builder.build();
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // With multiple windows off, window.open requests from scripts load into this single
        // WebView rather than a new one.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(false);
        // Together with the wide viewport, pages are laid out at the width their viewport meta tag
        // asks for and then zoomed out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // Every request from this view carries the application-wide user agent string instead of
        // WebView's default.
        webSettings.setUserAgentString(TLApplication.getInstance().getUserAgent());

        webView.setWebViewClient(new PlanningWebViewClient());
        webView.setWebChromeClient(new PlanningWebChromeClient());

        // Compatibility mode lets WebView decide which insecure subresources an https page may
        // still load.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Remote debugging of page contents is switched on only when the app is built debuggable.
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Runs after a dormant account has been lifted successfully. On success it stores the member
     * detail on the application, then posts a member login whose response is ignored; on failure
     * it shows the server's message in an alert with an empty title. The WebView is not reloaded
     * here.
     */
    private void requestMemberDetail() {
        Type returnType = new TypeToken<JsonResponseBase<Member>>() {}.getType();
        dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), returnType, new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>(this) {
            @Override
            public void onResponse(JsonResponseBase<Member> response) {
                if (response.getResult().isSuccess()) {
                    // 사용자 상세 정보 저장
                    TLApplication.getInstance().setMember(response.getData());
                    AuthApiUtil.postMemberLogin(MemberLoginResult.class, new DefaultApiRequestListenerImpl<MemberLoginResult>(PlanningWebviewActivity.this, false) {
                        @Override
                        public void onResponse(MemberLoginResult loginResult) {

                        }
                    });
                } else {
                    TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", response.getResult().getMessage());
                }
            }
        });
    }

    /**
     * Fills {categoryId} and, when an event id is given, {planningEventId}; without one, the whole
     * "/planning-event/{planningEventId}" segment is removed. For example, categoryId "7" with
     * event "12" fills both placeholders, while "7" with null keeps only the category part.
     * categoryId must not be null, because String.replace throws NullPointerException for a null
     * replacement.
     */
    public static Intent moveSportsWithCategoryId(Context context, @Nullable String categoryId, @Nullable String planningEventId) {
        // planningEventId  nullable.
        String targetUrl = "";

        // Only a non-null, non-empty event id takes the filled-in path; null and "" both fall
        // through to removing the segment.
        if(planningEventId != "" && planningEventId != null && ! planningEventId.isEmpty()) {
            targetUrl = API_URL.TICKETLINK_WEBVIEW.PLANNING_SPORTS_CATEGORY_ID.getUrl().replace("{categoryId}", categoryId).replace("{planningEventId}", planningEventId);
        } else {
            targetUrl = API_URL.TICKETLINK_WEBVIEW.PLANNING_SPORTS_CATEGORY_ID.getUrl().replace("{categoryId}", categoryId).replace("/planning-event/{planningEventId}","");
        }
        
        Intent intent = new Intent(context, PlanningWebviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, targetUrl);
        return intent;
    }

    public static Intent moveSportsWithCategoryName(Context context, @Nullable String categoryName, @Nullable String planningEventId) {
        // planningEventId  nullable.
        String targetUrl = "";

        if(planningEventId != "" && planningEventId != null && ! planningEventId.isEmpty()) {
            // Same rules as moveSportsWithCategoryId, with {categoryName}; the name is inserted
            // exactly as given, with no encoding.
            targetUrl = API_URL.TICKETLINK_WEBVIEW.PLANNING_SPORTS_CATEGORY_NAME.getUrl().replace("{categoryName}", categoryName).replace("{planningEventId}", planningEventId);
        } else {
            targetUrl = API_URL.TICKETLINK_WEBVIEW.PLANNING_SPORTS_CATEGORY_NAME.getUrl().replace("{categoryName}", categoryName).replace("/planning-event/{planningEventId}","");
        }

        Intent intent = new Intent(context, PlanningWebviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, targetUrl);
        return intent;
    }


    public static Intent newIntent(Context context, @Nullable String planningEventId) {

        // planningEventId  nullable.
        String targetUrl = "";

        // Without an event id, "/{planningEventId}" is removed along with its slash, so the
        // exhibition base URL ends without a trailing slash.
        if(planningEventId != "" && planningEventId != null && ! planningEventId.isEmpty()) {
            targetUrl = API_URL.TICKETLINK_WEBVIEW.PLANNING_EXHIBITION.getUrl().replace("{planningEventId}", planningEventId);
        } else {
            targetUrl = API_URL.TICKETLINK_WEBVIEW.PLANNING_EXHIBITION.getUrl().replace("/{planningEventId}","");
        }

        Intent intent = new Intent(context, PlanningWebviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, targetUrl);
        return intent;
    }

    @Override
    public void executeAfterLogin(int requestCode, int resultCode, Intent intent) {

        switch (requestCode) {
            // 로그인
            case 9001: {
                if (resultCode == RESULT_OK) {
                    TLLog.d(TAG, "Login Success");

                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.setAcceptThirdPartyCookies(webView, true);
                    // Existing cookies are wiped before the reservation cookies are added, and
                    // flush persists the new ones before the reload so that the first request
                    // carries them.
                    cookieManager.removeAllCookies(null);

                    List<String> cookies = AuthApiUtil.getReservationCookie(targetUrl);
                    String setCookieHost = AuthApiUtil.getReservationHost();
                    // A null list leaves the store empty, and the page reloads without reservation
                    // cookies.
                    if (cookies != null) {
                        for (int i = 0; i < cookies.size(); i++) {
                            cookieManager.setCookie(setCookieHost, cookies.get(i));
                        }
                    }
                    cookieManager.flush();

                    webView.loadUrl(targetUrl);
                }
                // 휴면계정일경우
                else if (resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                    TLLog.d(TAG, "Login Success - Sleep Account");

                    Intent sleepIntent = new Intent(PlanningWebviewActivity.this, LiftSleepAccountActivity.class);
                    // The lift screen is started under 9008, and the page is still re-seeded with
                    // cookies and reloaded behind it; a successful lift then reaches
                    // requestMemberDetail through onActivityResult.
                    startActivityForResult(sleepIntent, 9008);

                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.setAcceptThirdPartyCookies(webView, true);
                    cookieManager.removeAllCookies(null);

                    List<String> cookies = AuthApiUtil.getReservationCookie(targetUrl);

                    String setCookieHost = AuthApiUtil.getReservationHost();
                    if (cookies != null) {
                        for (int i = 0; i < cookies.size(); i++) {
                            cookieManager.setCookie(setCookieHost, cookies.get(i));
                        }
                    }
                    cookieManager.flush();

                    webView.loadUrl(targetUrl);
                }
            }
            break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9001 is only logged here, because the login outcome is handled in executeAfterLogin. A
        // successful 9008 result fetches the member detail again.
        switch (requestCode) {
            // 로그인인 경우.
            case 9001:
                TLLog.d(TAG, "Login Back");
                break;

            // 휴면 해제인 경우.
            case 9008:
                if (resultCode == RESULT_OK) {
                    requestMemberDetail();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        TLLog.d(TAG, "onBackPress: " + webView.canGoBack());

        String currentUrl = webView.getUrl();
        // Any URL containing "/planning-event", such as ".../planning-event/12", closes the
        // activity immediately and skips WebView history.
        if(currentUrl != null && currentUrl.contains("/planning-event")){
            finish();
            return;
        }
        // 웹뷰 히스토리 이동 체크
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_planning_webview);

        this.webView = (WebView) findViewById(R.id.planning_webview);

        // Configured before anything loads so that the clients, settings and user agent apply to
        // the very first request.
        configureWebView();
        if (getIntent() != null) {
            // targetUrl must be read before the cookie lookup below, because getReservationCookie
            // is keyed by it.
            this.targetUrl = getIntent().getStringExtra(EXTRA_TARGET_URL);
        }
        
        // Custom Tab.
        customTabHelper = new ChromeCustomTabHelper();
        // The session taken from this binding is used by the share and moveBanner branches;
        // onDestroy unbinds it.
        customTabHelper.bindChromeCustomTabsService(PlanningWebviewActivity.this);

        // Cookie Setting.
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // The same reset, fill and flush sequence as after login, so the initial load starts with
        // only the reservation cookies.
        cookieManager.removeAllCookies(null);

        List<String> cookies = AuthApiUtil.getReservationCookie(targetUrl);
        String setCookieHost = AuthApiUtil.getReservationHost();

        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                cookieManager.setCookie(setCookieHost, cookies.get(i));
            }
        }

        cookieManager.flush();

        webView.loadUrl(targetUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Custom Tabs service bound in onCreate.
        customTabHelper.unbindChromeCustomTabsService(PlanningWebviewActivity.this);
    }
}
