package kr.co.veldarix.cne.front.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.LottieProgressDialog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.front.auth.AuthAdultActivity;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MemberLoginResult;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * 스포츠 팀 상세 Webview Activity
 */
@SuppressLint("SetJavaScriptEnabled")
public class SportsTeamProductWebviewActivity extends BaseActivity implements AfterLoginAware {

    /**
     * Log tag shared by the TLLog and Log calls of this screen and its inner clients.
     */
    private static final String TAG = "SportsTeamDetailWebviewActivity";
    private WebView webView;

    /**
     * Bound to the Custom Tabs service in onCreate and unbound in onDestroy; it supplies the
     * session for every Custom Tab this screen opens.
     */
    private ChromeCustomTabHelper chromeCustomTabHelper;

    /**
     * Path values substituted into the team detail URL; they are set only from intent extras in
     * onCreate.
     */
    private String categoryId;
    private String teamId;
    
    /**
     * Progress dialog instance; null means none is held, and dismissProgressDialog always resets
     * it to null.
     */
    protected LottieProgressDialog progressDialog10;
    private int selectedIndex = -1;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Builds an intent without extras; the three-argument newIntent adds the categoryId and teamId
     * that onCreate reads.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SportsTeamProductWebviewActivity.class);
        return intent;
    }

    /**
     * CustomtabsIntent 생성.
     */
    private CustomTabsIntent buildCustomTabsIntent(CustomTabsSession customTabsSession) {
        // Binding the builder to the occupied session lets the helper's service connection serve
        // the tab.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(customTabsSession);

        // 타이틀을 보이게 한다
        builder.setShowTitle(true);
        // Set toolbar color
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.custom_tab_color));
        // Set Start and Exit animations
        builder.setStartAnimations(this, R.anim.slide_in_from_bottom, R.anim.nothing);
        // The exit animation mirrors the start animation, so the tab slides back down when closed.
        builder.setExitAnimations(this, R.anim.nothing, R.anim.slid_out_to_bottom);
        // 다른 앱의 공유 버튼을 추가
        builder.addDefaultShareMenuItem();
        // 스크롤시 툴바 숨김
        builder.enableUrlBarHiding();

        return builder.build();
    }

    /**
     * WebView 설정.
     */
    private void configureWebView() {

        // Enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // window.open may run without a user gesture, and with multiple windows turned off the
        // opened URL loads in this same WebView instead of a new window.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(false);
        // Together with the wide viewport set next, this zooms pages out to fit their full width
        // on first load.
        webView.getSettings().setLoadWithOverviewMode(true);
        // 컨텐츠가 웹뷰보다 클 경우 스크린 크기에 맞게 조정
        webView.getSettings().setUseWideViewPort(true);
        // set User Agent
        webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent() + " Chrome ");

        // WebViewClient 설정
        webView.setWebViewClient(new SportsTeamProductWebViewClient());
        // WebChromeClient 설정
        webView.setWebChromeClient(new SportsTeamProductWebChromeClient());

        // Focus in touch mode lets page input fields take the soft keyboard.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // Pinch zoom works, but the on-screen zoom buttons are hidden by the next line.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // 혼합 콘텐츠는 호환 모드로 처리한다 (스크립트 등 능동 콘텐츠는 차단).
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Fixing text zoom at 100 keeps page text from following the system font size setting.
        webView.getSettings().setTextZoom(100);

        //개발모드 일 때 webView 디버깅 true
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            // Remote WebView debugging is turned on only when the application's debuggable flag is
            // set.
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private class SportsTeamProductWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        @SuppressLint("LongLogTag")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d(TAG, "shouldOverrideUrlLoading: " + url);

            // Only these three schemes are inspected; a URL with any other scheme falls to the
            // final else and is loaded into the WebView directly.
            if (url.startsWith("ticketlink://") || url.startsWith("http://") || url.startsWith("https://")) {
                try {
                    Uri parsedUri = Uri.parse(url);
                    String host = parsedUri.getHost();
                    // Returning false hands a URL with no host back to the WebView to load on its
                    // own.
                    if (host == null) return false;

                    // Login starts with request code 9001, which both executeAfterLogin and
                    // onActivityResult match.
                    if (url.startsWith("ticketlink://login")) {
                        //로그인 페이지 이동
                        Intent intent = new Intent(SportsTeamProductWebviewActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 9001);
                        return true;
                    } else if (url.startsWith("ticketlink://closeWebView")) {
                        //웹뷰 닫기
                        finish();
                        return true;
                    } else if (url.startsWith("ticketlink://reserve")) {
                        //예매 페이지 이동
                        String scheduleId = parsedUri.getQueryParameter("scheduleId");
                        // A missing scheduleId skips the reservation, but the link is still
                        // consumed; a non-numeric value makes parseInt throw into the catch below.
                        if(scheduleId != null)
                            launchReservation(Integer.parseInt(scheduleId));
                        return true;
                    } else if (host.equals("notShowUp")) {
                        //오늘 그만보기
                        String key = parsedUri.getQueryParameter("key");
                        // The key comes straight from the query; markPopupShownToday stores only
                        // keys with one of its two prefixes.
                        markPopupShownToday(key);
                        return true;
                    } else if (url.startsWith("ticketlink://fanClub")) {
                        //팬클럽 인증 페이지 이동
                        String productId = parsedUri.getQueryParameter("productId");
                        // The fan club page loads with the access token header, replacing the team
                        // page in this WebView.
                        loadFanClubPage(productId);
                        return true;
                    } else if (url.startsWith("ticketlink://adult")) {
                        //성인 인증 이동
                        launchAdultAuth();
                        return true;
                    } else if (host.equals("certificationFanComplete") || host.equals("certificationFanFail")) {
                        //팬 인증 완료/실패 후 페이지 갱신
                        loadTeamDetailPage();
                        return true;
                    } else if (url.startsWith("ticketlink://moveBanner")) {
                        // 배너 클릭 시 이동
                        String type = parsedUri.getQueryParameter("type");
                        String linkUrl = parsedUri.getQuery().split("linkUrl=")[1];

                        // Parsed here so the nested reserve branch can read scheduleId from the
                        // inner link instead of the outer one.
                        Uri linkUri = Uri.parse(linkUrl);
                        if (type != null && linkUrl != null) {
                            if (type.equals("WEB_VIEW")) {
                                if (linkUrl.startsWith("ticketlink://")) {
                                    if (linkUrl.startsWith("ticketlink://reserve")) {
                                        // A reserve banner needs a logged-in member; otherwise a
                                        // confirm dialog offers the login screen and no
                                        // reservation starts.
                                        if (!TLApplication.getInstance().isLoggedIn()) {
                                            TLAlertDialogFragment.showConfirmDialog(
                                                    getSupportFragmentManager(),
                                                    "",
                                                    getString(R.string.login_please),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // 로그인 화면으로.
                                                            Intent intent = new Intent(SportsTeamProductWebviewActivity.this, LoginActivity.class);
                                                            // Uses the same 9001 code as the direct login link,
                                                            // so a successful login reloads the page through
                                                            // executeAfterLogin.
                                                            startActivityForResult(intent, 9001);
                                                        }
                                                    },
                                                    false);
                                            return true;
                                        }
                                        String scheduleId = linkUri.getQueryParameter("scheduleId");
                                        if (scheduleId != null)
                                            launchReservation(Integer.parseInt(scheduleId));
                                        return true;
                                    }
                                    InternalSchemeManager.launchTargetActivity(SportsTeamProductWebviewActivity.this, linkUrl);
                                }
                            } else if (linkUrl.startsWith("http:") || linkUrl.startsWith("https:")) {
                                // Chrome Custom Tab 으로 이동
                                CustomTabsIntent customTabsIntent = buildCustomTabsIntent(chromeCustomTabHelper.occupyCustomTabsSession());
                                ChromeCustomTabHelper.openChromeCustomTab(SportsTeamProductWebviewActivity.this, customTabsIntent, Uri.parse(linkUrl));
                            }
                        }
                        return true;
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        // Compares against the page currently shown: a link on the same host keeps
                        // loading inside the WebView, and any other host goes to a Custom Tab.
                        Uri originUri = Uri.parse(view.getUrl());
                        if (parsedUri.getHost().equals(originUri.getHost())) {
                            // 우선 Host 가 같으면 webview 에서 연다.
                            view.loadUrl(url);
                        } else {
                            // Chrome Custom Tab 으로 연결
                            CustomTabsIntent customTabsIntent = buildCustomTabsIntent(chromeCustomTabHelper.occupyCustomTabsSession());
                            ChromeCustomTabHelper.openChromeCustomTab(SportsTeamProductWebviewActivity.this, customTabsIntent, Uri.parse(url));
                        }
                        return true;
                    } else {
                        //내부 스킴 처리
                        InternalSchemeManager.launchTargetActivity(SportsTeamProductWebviewActivity.this, url);
                        return true;
                    }
                } catch (Exception e) {
                    // Any exception in the handling above, such as a failed scheduleId parse, is
                    // logged, and false lets the WebView load the URL itself.
                    Log.e(TAG, e.getMessage(), e);
                    return false;
                }


            } else {
                // Other schemes are loaded into this WebView, and returning true keeps the default
                // handling from loading them a second time.
                view.loadUrl(url);
            }
            return true;
        }

    }

    /**
     * Each override only defers to WebChromeClient, so JavaScript alert, confirm and prompt get
     * the default behaviour.
     */
    private class SportsTeamProductWebChromeClient extends WebChromeClient {

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            super.getVisitedHistory(callback);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        // webview 에서 javascript alert 를 호출할 경우.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        // webview 에서 javascript confirm 를 호출할 경우.
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        // webview 에서 javascript prompt 를 호출할 경우.
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }

    /**
     * Builds the team URL from categoryId and teamId, rebuilds the cookie jar and then loads the
     * page. It runs on create, on refresh, after login and after a fan verification result.
     */
    private void loadTeamDetailPage() {
        String url = API_URL.TICKETLINK_WEBVIEW.SPROTS_TEAM_DETAIL_WEBVIEW.getUrl()
                .replace("{categoryId}", categoryId)
                .replace("{teamId}", teamId);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Clearing first leaves only the cookies set below for this load, so earlier session and
        // popup cookies are dropped.
        cookieManager.removeAllCookies(null);

        // Every reservation cookie for this URL is written under the reservation host, not under
        // the page URL.
        List<String> cookies = AuthApiUtil.getReservationCookie(url);
        String API_Host = AuthApiUtil.getReservationHost();

        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                cookieManager.setCookie(API_Host, cookies.get(i));
            }
        }

        //팝업 쿠키 심기
        SharedPreferences sharedPreferences = getSharedPreferences("dialogAdPopup", Context.MODE_PRIVATE);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the 9th day of the first month gives "<year>/0/9". This
        // string must match the format markPopupShownToday stores, or no suppression cookie is
        // sent.
        String todayPopUp = calendar.get(Calendar.YEAR) + "/" + calendar.get(Calendar.MONTH) + "/" + calendar.get(Calendar.DATE);

        Map<String, ?> allEntries = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String key = entry.getKey();
            // Each entry saved today becomes a cookie named after its key with the value N, which
            // keeps the page from showing that popup again today; entries saved on earlier days
            // are ignored.
            if (entry.getValue().equals(todayPopUp)) {
                cookieManager.setCookie(API_Host, key + "=N");
            }
        }

        // flush writes the cookies to storage before the load, so the request carries them.
        cookieManager.flush();

        webView.loadUrl(url);
    }

    /**
     * Loads the fan club verification page for productId with the access token as a request
     * header, plus reservation cookies but no popup suppression cookies.
     */
    private void loadFanClubPage(String productId) {

        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("accessToken", TLApplication.getInstance().getAccessToken());

        String url = API_URL.TICKETLINK_WEBVIEW.FANCLUB_AUTHORIZE.getUrl().replace("{productId}", productId);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // 기존 쿠키 삭제
        cookieManager.removeAllCookies(null);

        List<String> cookies = AuthApiUtil.getReservationCookie(url);
        String API_Host = AuthApiUtil.getReservationHost();

        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                cookieManager.setCookie(API_Host, cookies.get(i));
            }
        }

        cookieManager.flush();

        // The header map applies only to this request; later navigations inside the page go
        // through shouldOverrideUrlLoading without it.
        webView.loadUrl(url, headersMap);
    }


    /**
     * Refreshes the stored member after a dormant account is lifted or request 9011 succeeds. On
     * success it also posts a member login whose result is ignored; on failure it shows the server
     * message in an alert.
     */
    private void fetchMemberDetail() {
        Type responseType = new TypeToken<JsonResponseBase<Member>>() {
        }.getType();

        dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), responseType, new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>(this) {
            @Override
            public void onResponse(JsonResponseBase<Member> response) {
                if (response.getResult().isSuccess()) {
                    TLApplication tlApplication = TLApplication.getInstance();
                    tlApplication.setMember(response.getData());

                    AuthApiUtil.postMemberLogin(MemberLoginResult.class, new DefaultApiRequestListenerImpl<MemberLoginResult>(SportsTeamProductWebviewActivity.this, false) {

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
     * Saves today's date under the key, in the same year/zero-based-month/day format that
     * loadTeamDetailPage compares against. Only the two prefixes below are saved; any other key is
     * dropped, though apply still runs.
     */
    private void markPopupShownToday(String key) {
        Calendar calendar = Calendar.getInstance();
        SharedPreferences pref = getSharedPreferences("dialogAdPopup", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        if(key.startsWith("SPORTS_TEAM_MAIN_MODAL_SHOW")){
            editor.putString(key, calendar.get(Calendar.YEAR) + "/" + calendar.get(Calendar.MONTH) + "/" + calendar.get(Calendar.DATE));
        }else if(key.startsWith("SPORTS_TEAM_NOTICE_SHOW")){
            editor.putString(key, calendar.get(Calendar.YEAR) + "/" + calendar.get(Calendar.MONTH) + "/" + calendar.get(Calendar.DATE));
        }

        // apply writes asynchronously, which is enough because the value is read only on a later
        // page load.
        editor.apply();
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                R.color.coupon_rate_discount,
                R.color.coupon_fixed_discount,
                R.color.coupon_commission_discount);
        // The pull must travel 250 pixels before a refresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(250);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 당겨서 새로고침.
                loadTeamDetailPage();

                // The spinner stops right after the load starts, not when the page finishes.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 성인인증 페이지 이동
     */
    private void launchAdultAuth() {
        // With code 9006, onActivityResult reloads the WebView when verification returns
        // RESULT_OK.
        Intent intent = new Intent(this, AuthAdultActivity.class);
        startActivityForResult(intent, 9006);
    }

    /**
     * 예매페이지 이동
     */
    private void launchReservation(Integer scheduleId) {
        Intent intent = ReservationActivity.newIntent(this,
                scheduleId,
                ReservationActivity.RESERVATION_TYPE.SPORTS.getReservationType()
        );
        // With code 9015, this screen finishes when the reservation returns RESULT_OK.
        startActivityForResult(intent, 9015);
    }

    /**
     * Receives the login request code: for 9001, success reloads the page to pick up new cookies.
     * A dormant-account result opens the lift screen under 9008 and also reloads.
     */
    @Override
    public void executeAfterLogin(int phase, int resultCode, Intent data) {
        if (phase == 9001) {
            if (resultCode == RESULT_OK) {
                TLLog.d(TAG, "Login Success");
                //로그인 성공!
                loadTeamDetailPage(); //쿠키 갱신 reload
            } else if(resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                TLLog.d(TAG, "Login Success - Sleep Account");
                //휴면계정

                Intent intent = new Intent(this, LiftSleepAccountActivity.class);
                startActivityForResult(intent, 9008);

                loadTeamDetailPage(); //웹도 갱신
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9001) {
            TLLog.d(TAG, "Login Back");
        }
        // 9001 and 9007 share handling: a non-global-member refusal restarts LoginActivity with
        // the same code, so the user returns to login.
        if (requestCode == 9001 || requestCode == 9007) {
            if (resultCode == RESPONSE_ERROR_CODE.GLOBAL_MEMBER_REFUSE.getCode()) {
                //글로벌 회원 아닌 경우 - 로그인 페이지로
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, requestCode);
            }
        } else if (requestCode == 9008) {
            // Lifting the dormant account refreshes member data; any other result closes this
            // screen and logs out.
            if (resultCode == RESULT_OK) {
                //휴면계정 해지 성공
                fetchMemberDetail();
            } else {
                finish();
                directLogout();
            }
        } else if (requestCode == 9011){

            // 9011 has no launch in this class; a RESULT_OK under that code refreshes member data.
            if(resultCode == RESULT_OK){
                fetchMemberDetail();
            }
        } else if (requestCode == 9015) {
            if (resultCode == RESULT_OK) {
                TLLog.d(TAG, "Reservation Success");
                //예매 성공 시 화면 종료

                finish();
            }
        } else if(requestCode == 9006){
            if(resultCode == RESULT_OK){
                webView.reload();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkon_detail_webview);

        webView = findViewById(R.id.webview);

        swipeRefreshLayout = findViewById(R.id.product_detail_swipe_refresh_layout);

        //Chrome Custom Tab helper 객체 생성 & 서비스 바인딩
        chromeCustomTabHelper = new ChromeCustomTabHelper();
        // Bound here so the session is ready before any link asks for a Custom Tab.
        chromeCustomTabHelper.bindChromeCustomTabsService(this);

        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getStringExtra("categoryId");
            teamId = intent.getStringExtra("teamId");
        }

        // Order matters: webView must be found before configureWebView, and the ids must be read
        // before loadTeamDetailPage puts them into the URL.
        configureWebView();

        setupSwipeRefresh();

        loadTeamDetailPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        chromeCustomTabHelper.unbindChromeCustomTabsService(this);
    }


    @Override
    public void showProgressDialog() {
        // A dialog is created and shown only when none is held; a call while one exists does
        // nothing.
        if (progressDialog10 == null) {
            progressDialog10 = new LottieProgressDialog(this);
            if (!progressDialog10.isShowing() && !isFinishing()) {
                progressDialog10.show();
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        if(progressDialog10 == null)
            return;

        // If dismiss throws, the reference is still cleared, so the next show creates a fresh
        // dialog.
        if(progressDialog10.isShowing()) {
            try {
                progressDialog10.dismiss();
            } catch (Exception e) {
                progressDialog10 = null;
            }
        }

        progressDialog10 = null;
    }

    /**
     * Puts categoryId and teamId into the extras that onCreate reads; both go into the team detail
     * URL.
     */
    public static Intent newIntent(Context context, String categoryId, String teamId) {
        Intent intent = new Intent(context, SportsTeamProductWebviewActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("teamId", teamId);

        return intent;
    }

}
