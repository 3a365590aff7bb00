/*
 * Shows a web page picked by a target type string in a web view screen, and keys the toolbar
 * title, enter and exit animations and back behaviour off that type. Static factory methods build
 * the launch intent with a type and a URL. onCreate reads them, shows one of two web views (the
 * pull-to-refresh one only for inquiry history, the plain one otherwise), and setupWebViews
 * configures and loads it. The inner web view client sends custom-scheme and external links to
 * other screens, a custom tab or the login flow, while the chrome client drives image picking.
 * onActivityResult completes those flows by request code: it rebuilds reservation cookies after
 * login, handles dormant-account release, refreshes member data and hands picked files back to the
 * page.
 */
package kr.co.veldarix.cne.front.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.constants.ApiUrls;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.auth.MemberAgreementActivity;
import kr.co.veldarix.cne.front.booking.ProductDetailWebviewActivity;
import kr.co.veldarix.cne.front.linkon.LinkonDetailWebviewActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MemberLoginResult;
import kr.co.veldarix.cne.model.sports.SportsTeamScheduleItem;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.cne.util.ColorUtil;
import kr.co.veldarix.cne.util.ToastLogUtils;
import kr.co.veldarix.cne.util.UIUtil;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * 대상 타입에 맞는 웹 페이지를 웹뷰로 보여주는 화면
 */
@SuppressLint ("SetJavaScriptEnabled")
public class CommonStaticWebViewActivity< T extends Parcelable > extends BaseActivity {
    private static final String logTag = CommonStaticWebViewActivity.class.getSimpleName();
    // The type extra must hold one of the ExternalTarget type strings. A missing one leaves
    // targetType null, and onCreate fails on its first equals call; an unknown one makes
    // ExternalTarget.of throw.
    public static final String EXTRA_TARGET_TYPE = "targetType";
    public static final String EXTRA_TARGET_URL = "targetUrl";
    public static final String EXTRA_DATA = "data"; //이 화면에서 필요한 extra데이터를 쓰고 싶을때 사용하세요.
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private WebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;
    // Web view inside the swipe layout, used only for the inquiry history type; webView serves
    // every other type, and onCreate hides whichever one is unused.
    private WebView refreshWebView;

    // Optional parcelable read from EXTRA_DATA in onCreate; it stays null when the launcher did
    // not add that extra.
    private Parcelable data;
    private String targetType;
    private String targetUrl;

    // Created and bound to the custom tabs service in onCreate and unbound in onDestroy;
    // openCustomTab takes its session from it.
    private ChromeCustomTabHelper customTabHelper;

    // 파일 선택 후 콜백
    private ValueCallback< Uri > uploadMessage;
    // Pending file-chooser callback from the page. onShowFileChooser stores it, and the request
    // 1100 result delivers the chosen URI and then clears it, so at most one is pending at a time.
    private ValueCallback< Uri[] > filePathCallback;

    /**
     * 외부 화면에서 해당 액티비티를 실행할때 필요한 intent(extra)를 얻을때 해당 메소드를 이용하자
     */
    public static Intent newIntent(Context context, String targetType, String targetUrl) {
        // Sets only the type and the URL; a caller that needs EXTRA_DATA must add it to the
        // returned intent itself.
        Intent result = new Intent(context, CommonStaticWebViewActivity.class);
        result.putExtra(EXTRA_TARGET_TYPE, targetType);
        result.putExtra(EXTRA_TARGET_URL, targetUrl);
        return result;
    }

    // 예매자 확인 권리고지 페이지
    public static Intent forCaptchaInfo(Context context) {
        // The URL comes from the fixed captcha entry, so callers pass only a context.
        String realTargetUrl = API_URL.TICKETLINK_WEBVIEW.CAPTCHA.getUrl();
        Intent intent = new Intent(context, CommonStaticWebViewActivity.class).putExtra(EXTRA_TARGET_TYPE, ExternalTarget.CAPTCHA.targetType).putExtra(EXTRA_TARGET_URL, realTargetUrl);
        return intent;
    }

    public static Intent forInquiryHistory(Context context) {
        String realTargetUrl = API_URL.TICKETLINK_WEBVIEW.INQUIRY_HISTORY.getUrl();
        Intent intent = new Intent(context, CommonStaticWebViewActivity.class).putExtra(EXTRA_TARGET_TYPE, ExternalTarget.INQUIRY_HISTORY.targetType).putExtra(EXTRA_TARGET_URL, realTargetUrl);
        return intent;
    }

    public static Intent forInquiryOneOnOne(Context context) {
        String realTargetUrl = API_URL.TICKETLINK_WEBVIEW.INQUIRY_ONE_ON_ONE.getUrl();
        Intent intent = new Intent(context, CommonStaticWebViewActivity.class).putExtra(EXTRA_TARGET_TYPE, ExternalTarget.INQUIRY_ONE_ON_ONE.targetType).putExtra(EXTRA_TARGET_URL, realTargetUrl);
        return intent;
    }

    // 스포츠 경기의 좌석 / 가격 안내, 구단 쿠폰 페이지
    public static Intent forSportsSeatInfo(Context context, SportsTeamScheduleItem item) {
        // The {scheduleId} placeholder in the seat-info URL template is replaced with the item's
        // schedule id, so schedule id 42 turns .../{scheduleId}/... into .../42/...; item must not
        // be null.
        return newIntent(context, ExternalTarget.SPORTS_SEAT_INFO.targetType, ApiUrls.SportsUrls.SEAT_INFO.getUrl().replace("{scheduleId}", String.valueOf(item.getScheduleId())));
    }

    public static Intent forSportsPriceInfo(Context context, SportsTeamScheduleItem item) {
        return newIntent(context, ExternalTarget.SPORTS_PRICE_INFO.targetType, ApiUrls.SportsUrls.PRICE_INFO.getUrl().replace("{scheduleId}", String.valueOf(item.getScheduleId())));
    }

    public static Intent forSportsCouponInfo(Context context, SportsTeamScheduleItem item) {
        // Unlike the seat and price pages, the coupon URL is keyed by the team id, which is
        // substituted into {teamId}.
        return newIntent(context, ExternalTarget.SPORTS_COUPON_INFO.targetType, ApiUrls.SportsUrls.COUPON_INFO.getUrl().replace("{teamId}", String.valueOf(item.getTeamId())));
    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    /**
     * 웹뷰 타입을 나타내는 타입 값
     */
    public enum ExternalTarget {
        /**
         * Each constant pairs the string passed through EXTRA_TARGET_TYPE with the string resource
         * used as the toolbar title; EXTERNAL_WEBSITE uses the app name resource.
         */
        TERM_PRIVACY_USEAGE("privacyUsage", R.string.term_privacy_usage),
        TERM_PROMOTION("promotion", R.string.term_promotion),
        TERM_USER_AGREEMENT("termUserAgreement", R.string.term_use_agreement),
        /**
         * Shares its title resource with TERM_USER_AGREEMENT but has a different type string, so
         * of() still tells the two apart.
         */
        TERM_USER_AGREEMENT_FOR_CLUB("termUserAgreementForClub", R.string.term_use_agreement),
        TERM_YOUTH("termYouth", R.string.term_youth),
        PRIVACY_PROTECTION_POLICY("privacyProtectionPolicy", R.string.term_personal_information_activity_title),
        PRIVACY_PROTECTION_POLICY_FOR_CLUB("privacyProtectionPolicyForClub", R.string.term_personal_information_activity_title_for_club),
        BUSINESS_INFORMATION("businessInformation", R.string.term_business_information),
        NOTICE("notice", R.string.ticketlink_notice_title),
        CUSTOMER_CENTER("customerCenter", R.string.ticketlink_customer_center_title),
        OPEN_SOURCE_LICENSE("openSourceLicense", R.string.open_source_license_title),
        ABOUT_MOBILE_TICKET("aboutMobileTicket", R.string.about_mobile_ticket_guide_activity_title),
        TICKET_CANCEL_NOTICE("ticketCancelNotice", R.string.ticket_cancel_notice),
        ADDITIONAL_PRODUCT_CANCEL_NOTICE("additionalProductCancelNotice", R.string.additional_product_cancel_notice),

        EXTERNAL_WEBSITE("externalWebsite", R.string.app_name),

        INQUIRY_ONE_ON_ONE("inquiryOneOnOne", R.string.inquiry_one_on_one),
        INQUIRY_HISTORY("inquiryHistory", R.string.inquiry_history),

        // 예매자확인 권리고지
        CAPTCHA("cleanReserve", R.string.captcha_guide),

        SPORTS_SEAT_INFO("sportsSeatInfo", R.string.sports_seat_info_title),
        SPORTS_PRICE_INFO("sportsPriceInfo", R.string.sports_price_info_title),
        SPORTS_COUPON_INFO("sportsCouponInfo", R.string.sports_coupon_info_title),;

        private final String targetType;
        private final int toolbarTitleResourceId;

        ExternalTarget(String targetType, int toolbarTitleResourceId) {
            this.targetType = targetType;
            this.toolbarTitleResourceId = toolbarTitleResourceId;
        }

        /**
         * Runs a linear search over all constants with an exact, case-sensitive match. A null or
         * unknown string matches nothing and throws, so every caller must pass a known type.
         */
        public static ExternalTarget of(String targetType) {
            for (ExternalTarget externalTarget : ExternalTarget.values()) {
                if (externalTarget.targetType.equals(targetType)) {
                    return externalTarget;
                }
            }
            throw new RuntimeException("wrong targetType");
        }

        public String getTargetType() {
            return targetType;
        }
    }

    // Toolbar navigation taps take the same path as the system back key, so the type-specific
    // rules in onBackPressed apply to both.
    private final View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private void setupSwipeRefresh() {
        // The user must pull 250 pixels before a refresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(250);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the inquiry history page and stops the spinner at once instead of
                // waiting for the load; the progress dialog that the web view client shows on page
                // start covers the load instead.
                refreshWebView.reload();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 약관,어바웃 화면은 다른 에니메이션을 사용합니다.
     */
    private boolean isTermsPage() {
        // Eleven type strings count as terms pages. They get their own open and close animation
        // resources and a back press that finishes the screen without walking web history.
        // targetType must not be null.
        return (targetType.equals(ExternalTarget.TERM_USER_AGREEMENT.getTargetType())
                || targetType.equals(ExternalTarget.PRIVACY_PROTECTION_POLICY.getTargetType())
                || targetType.equals(ExternalTarget.BUSINESS_INFORMATION.getTargetType())
                || targetType.equals(ExternalTarget.TERM_YOUTH.getTargetType())
                || targetType.equals(ExternalTarget.ABOUT_MOBILE_TICKET.getTargetType())
                || targetType.equals(ExternalTarget.TERM_USER_AGREEMENT_FOR_CLUB.getTargetType())
                || targetType.equals(ExternalTarget.PRIVACY_PROTECTION_POLICY_FOR_CLUB.getTargetType())
                || targetType.equals(ExternalTarget.TICKET_CANCEL_NOTICE.getTargetType())
                || targetType.equals(ExternalTarget.ADDITIONAL_PRODUCT_CANCEL_NOTICE.getTargetType())
                || targetType.equals(ExternalTarget.TERM_PRIVACY_USEAGE.getTargetType())
                || targetType.equals(ExternalTarget.TERM_PROMOTION.getTargetType()));
    }

    /**
     * Chrome custom tabs 포맷으로 연다.
     * @param uri
     */
    private void openCustomTab(Uri uri) {
        // Custom tabs
        CustomTabsSession session = customTabHelper.occupyCustomTabsSession();
        // A session is taken from the bound helper and passed to the intent builder, and the
        // helper then opens the URI with that intent.
        CustomTabsIntent customTabIntent = UIUtil.generateCustomTabIntent(this, session);
        ChromeCustomTabHelper.openChromeCustomTab(this, customTabIntent, uri);
    }

    // Fetches member details. On success it stores the member on the application, runs the
    // listener, then posts a member-login call whose response handler is empty. On an API failure
    // it reports the error, shows the result message in a dialog and skips the listener.
    private void requestMemberInfo(final RequestMemberListener memberListener) {
        // The type token keeps the full generic type JsonResponseBase<Member>, so the data manager
        // can parse the response into it.
        Type type = new TypeToken<JsonResponseBase<Member>>() {
        }.getType();
        dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), type, new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>(this) {
            @Override
            public void onResponse(JsonResponseBase<Member> response) {
                if (response.getResult().isSuccess()) {
                    TLApplication.getInstance().setMember(response.getData());
                    // 추가 정보 처리를 위한 콜백 필요
                    if (memberListener != null) {
                        memberListener.onSuccess();
                    }

                    // Sent only after the member is stored and the listener has run; its response
                    // is not used here.
                    AuthApiUtil.postMemberLogin(MemberLoginResult.class, new DefaultApiRequestListenerImpl<MemberLoginResult>(CommonStaticWebViewActivity.this, false) {
                        @Override
                        public void onResponse(MemberLoginResult response) {
                        }
                    });
                } else {
                    ToastLogUtils.sendApiErrorMessageToLNC(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), response.getResult());
                    TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", response.getResult().getMessage());
                }
            }
        });
    }

    private interface RequestMemberListener {
        void onSuccess();
    }

    private boolean isTicketlinkHost(String url) {
        // Decides whether an http(s) link stays in this web view. The host is lower-cased with the
        // root locale, so matching ignores case and device language. It must then equal the fixed
        // domain, end with that domain after a dot, or contain the fixed marker. A URL that parses
        // with no host counts as foreign.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("veldarix.co.kr")
                || host.endsWith(".veldarix.co.kr")
                || host.contains("ticketlink-private");
    }

    private void updateToolbarTitle() {
        // The title comes from the enum entry for targetType, so an unknown type throws here
        // before any text is set.
        String titlePrefix = "" + getString(ExternalTarget.of(targetType).toolbarTitleResourceId);
        if (getSupportActionBar() != null) {
            // Writes to the custom title view only when an action bar exists; onCreate calls
            // setSupportActionBar before this method runs.
            toolbarTitle.setText(titlePrefix);
        }
    }

    private void setupWebViews() {
        // The captcha page is shown without the toolbar.
        if (targetType.equals(ExternalTarget.CAPTCHA.getTargetType())) {
            toolbar.setVisibility(View.GONE);
        }

        if (targetType.equals(ExternalTarget.INQUIRY_HISTORY.getTargetType())) {
            // Inquiry history loads into the swipe-refresh web view and is the only type that has
            // reservation session cookies written before its first load.
            refreshWebView.getSettings().setJavaScriptEnabled(true);    // 자바 스크립트 사용 가능 옵션
            refreshWebView.getSettings().setDomStorageEnabled(true);    // 로컬 스토리지 사용여부 (이 옵션을 켜야 localstorage 사용가능)
            refreshWebView.getSettings().setLoadWithOverviewMode(true); // 화면 사이즈 조절 가능
            refreshWebView.getSettings().setUseWideViewPort(true);     // 가로폭 맞추기
            refreshWebView.getSettings().setSupportZoom(true);          // 확대/축소 가능
            refreshWebView.getSettings().setDisplayZoomControls(false); // 줌 컨트롤 없에기
            refreshWebView.getSettings().setBuiltInZoomControls(true);  // 확대/축소 버튼 동작
            refreshWebView.setWebViewClient(new CommonStaticWebViewClient());
            refreshWebView.setWebChromeClient(new CommonStaticWebChromeClient());
            refreshWebView.getSettings().setTextZoom(100);
            refreshWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            // Order here: cookies are accepted (third-party ones too, for this view), all stored
            // cookies are cleared, the reservation cookies for targetUrl are written under the
            // reservation host, and flush persists them before loadUrl runs.
            CookieManager cookieManager = CookieManager.getInstance();

            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(refreshWebView, true);
            cookieManager.removeAllCookies(null);

            List<String> cookies = AuthApiUtil.getReservationCookie(targetUrl);
            String cookieDomain = AuthApiUtil.getReservationHost();

            if (cookies != null) {
                // Each cookie string is set on its own because setCookie takes one cookie value
                // per call; a null list leaves the store without reservation cookies.
                for (int i = 0; i < cookies.size(); i++) {
                    cookieManager.setCookie(cookieDomain, cookies.get(i));
                }
            }

            cookieManager.flush();

            TLLog.d(logTag, "[Target URL] " + targetUrl);

            refreshWebView.loadUrl(targetUrl);

        } else {
            // Every other type uses the plain web view with the same settings but no cookie setup,
            // so its page relies on whatever the shared cookie store already holds.
            webView.getSettings().setJavaScriptEnabled(true);    // 자바 스크립트 사용 가능 옵션
            webView.getSettings().setDomStorageEnabled(true);    // 로컬 스토리지 사용여부 (이 옵션을 켜야 localstorage 사용가능)
            webView.getSettings().setLoadWithOverviewMode(true); // 화면 사이즈 조절 가능
            webView.getSettings().setUseWideViewPort(true);     // 가로폭 맞추기
            webView.getSettings().setSupportZoom(true);          // 확대/축소 가능
            webView.getSettings().setDisplayZoomControls(false); // 줌 컨트롤 없에기
            webView.getSettings().setBuiltInZoomControls(true);  // 확대/축소 버튼 동작
            webView.setWebViewClient(new CommonStaticWebViewClient());
            webView.setWebChromeClient(new CommonStaticWebChromeClient());

            webView.getSettings().setTextZoom(100);

            // 혼합 콘텐츠는 호환 모드로 처리한다 (스크립트 등 능동 콘텐츠는 차단).
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            TLLog.d(logTag, "[Target URL] " + targetUrl);
            webView.loadUrl(targetUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_common_static_webview);

        // Intent 처리
        Intent intent = getIntent();
        if (intent != null) {
            targetType = intent.getStringExtra(EXTRA_TARGET_TYPE);
            targetUrl = intent.getStringExtra(EXTRA_TARGET_URL);
            data = intent.getParcelableExtra(EXTRA_DATA);
        }

        // When bit 2 of the application flags is set, web content debugging is turned on for every
        // web view in the process.
        if ((getApplicationInfo().flags & 2) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        View toolbarRootView = findViewById(R.id.commonStaticWebViewActivityRootView);
        LinearLayout toolbarContainer = (LinearLayout) findViewById(R.id.toolbarContainer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        webView = (WebView) findViewById(R.id.commonStaticWebView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.common_static_swipe_refresh_layout);
        refreshWebView = (WebView) findViewById(R.id.common_static_swipe_refresh_webview);

        // Only one web view is visible at a time: inquiry history hides the plain one and wires
        // pull-to-refresh, and every other type hides the whole swipe layout.
        if (targetType.equals(ExternalTarget.INQUIRY_HISTORY.getTargetType())) {
            webView.setVisibility(View.GONE);
            setupSwipeRefresh();
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
        }

        // toolbar 투명도 조절
        ColorUtil.changeBackgroundAlpha(toolbar, false);
        // Must run before the getSupportActionBar checks below and before updateToolbarTitle,
        // which sets text only when an action bar is present.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The built-in title is off because the title text goes into the toolbar_title view.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (isTermsPage()) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }

        toolbar.setNavigationIcon(R.drawable.back_arrow_black);
        // Taps on the navigation icon go to onBackPressed through the shared listener.
        toolbar.setNavigationOnClickListener(navigationClickListener);

        updateToolbarTitle();

        // 순서때문에 여기서 bring to front
        toolbarContainer.bringToFront();
        // Invalidating the root redraws it, so the raised toolbar container appears above the web
        // views.
        toolbarRootView.invalidate();

        customTabHelper = new ChromeCustomTabHelper();
        // Bound before setupWebViews loads any page, so a link the client intercepts can already
        // take a session in openCustomTab.
        customTabHelper.bindChromeCustomTabsService(this);

        // 웹뷰 설정
        setupWebViews();

        // 약관,어바웃 화면은 다른 에니메이션을 사용합니다.
        if (isTermsPage()) {
            // Terms pages and other pages use different enter animation resources, which pair with
            // the exit ones set in onPause.
            overridePendingTransition(R.anim.activity_open_from_bottom_to_top_translate, R.anim.activity_scale_down_translate);
        } else {
            overridePendingTransition(R.anim.activity_open_from_right_to_left_translate, R.anim.activity_scale_down_translate);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that stopped before the helper was created.
        if (customTabHelper != null) {
            customTabHelper.unbindChromeCustomTabsService(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 약관,어바웃 화면은 다른 에니메이션을 사용합니다.
        if (isTermsPage()) {
            // The exit animation is set on every pause, not only on finish, so it applies to
            // whatever transition is pending, including one that opens another activity from here.
            overridePendingTransition(R.anim.activity_scale_up_translate, R.anim.activity_close_from_top_to_bottom_translate);
        } else {
            overridePendingTransition(R.anim.activity_scale_up_translate, R.anim.activity_close_from_left_to_right_translate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * 다이얼로그 확인 시 이동할 화면의 종류.
     */
    enum ACTIVITY_TYPE {
        LOGIN, AUTH
    }

    /**
     * 다이얼로그 확인 시 activityType 에 맞는 화면(약관 동의 9011, 로그인 9001)을 띄운다.
     */
    private DialogInterface.OnClickListener createActivityTypeClickListener(final ACTIVITY_TYPE activityType) {
        // AUTH opens member agreement under request 9011 and LOGIN opens login under 9001;
        // onActivityResult continues both flows.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ACTIVITY_TYPE.AUTH == activityType) {
                    Intent intent = MemberAgreementActivity.newIntent(CommonStaticWebViewActivity.this);
                    startActivityForResult(intent, 9011);
                } else if (ACTIVITY_TYPE.LOGIN == activityType) {
                    Intent intent = new Intent(CommonStaticWebViewActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 9001);
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Terms pages ignore in-page history: the default back handling runs, finish is called,
        // and a slide-out exit animation replaces the one set in onPause.
        if (isTermsPage()) {
            super.onBackPressed();

            finish();
            overridePendingTransition(R.anim.nothing, R.anim.slid_out_to_bottom);
        } else if (targetType.equals(ExternalTarget.CUSTOMER_CENTER.getTargetType())
                && webView.getUrl() != null
                && (webView.getUrl().contains("ticketlink/hc/ticket/complete/")
                || webView.getUrl().contains("ticketlink/hc/article/")
                || webView.getUrl().contains("ticketlink/hc/mobile/article/")
                || webView.getUrl().contains("ticketlink/hc/mobile/ticket/list/")
                || webView.getUrl().contains("ticketlink/hc/ticket/list/"))) {
            // On customer center, the listed help-center paths close the screen directly. For
            // example, a URL containing ticketlink/hc/article/ matches here, and any other URL
            // falls to the last branch and steps back in the web view when it can.
            super.onBackPressed();
        } else if (targetType.equals(ExternalTarget.INQUIRY_HISTORY.getTargetType())) {
            // Inquiry history walks the swipe web view's own history, since webView is hidden and
            // never loaded for this type.
            if (refreshWebView.canGoBack()) {
                refreshWebView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            // A URL containing the notice path closes the screen; otherwise each press steps back
            // one page until no web history is left.
            if (webView.getUrl() != null && webView.getUrl().contains("view/v3.0/help/notice")) {
                super.onBackPressed();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A login result carrying the dormant-account code starts the release screen under 9008
        // and returns without reaching super.
        if (requestCode == 9001 && resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
            // 휴면 회원 계정이면 자동해제 화면으로 이동
            Intent intentSleepAccount = new Intent(this, LiftSleepAccountActivity.class);
            startActivityForResult(intentSleepAccount, 9008);
            return;
        } else if (requestCode == 9013) {
            if (resultCode == Activity.RESULT_OK) {
                // 로그인 후 예매 쿠키를 다시 설정
                CookieManager cookieManager = CookieManager.getInstance();

                cookieManager.setAcceptCookie(true);
                cookieManager.setAcceptThirdPartyCookies(refreshWebView, true);
                cookieManager.removeAllCookies(null);

                List<String> cookies = AuthApiUtil.getReservationCookie(targetUrl);
                String cookieDomain = AuthApiUtil.getReservationHost();

                if (cookies != null) {
                    for (int i = 0; i < cookies.size(); i++) {
                        cookieManager.setCookie(cookieDomain, cookies.get(i));
                    }
                }

                cookieManager.flush();

                if (targetType.equals(ExternalTarget.INQUIRY_HISTORY.getTargetType())) {
                    refreshWebView.reload();
                } else {
                    webView.reload();
                }
            }
            return;
        } else if (requestCode == 9008) {
            // After either outcome the code falls through to the checks below and, since the
            // request matches neither 9011 nor 1100, it ends in super.onActivityResult.
            if (resultCode == -1) { // success
                // 휴면 계정 해제 성공
                TLLog.d(logTag, "Sleep Account Success");
                requestMemberInfo(new RequestMemberListener() {
                    @Override
                    public void onSuccess() {

                    }
                });
            } else { // error
                // 휴면 계정 해제 중 오류
                // 일단 계정 해제 없이 로그아웃 시킴
                directLogout();
            }
        }
        // 회원 약관 동의 후
        if (requestCode == 9011) {
            // Once the agreement is accepted, member info is fetched again and stored; the
            // listener does nothing.
            if (resultCode == Activity.RESULT_OK) {
                requestMemberInfo(new RequestMemberListener() {
                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }
        // for web.
        if (requestCode == 1100) {
            // Result of the image chooser. The single-URI callback gets the picked URI, and the
            // array callback from onShowFileChooser gets a one-element array, or null on cancel.
            // Each callback is cleared after use so a later result cannot reach a stale one, and
            // with nothing pending the result is dropped without calling super.
            if (uploadMessage != null) {
                // Null when the chooser was cancelled or returned no intent.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            } else if (filePathCallback != null) {
                Uri[] results = null;
                // Check that the response is a good one
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            } else {
                return;
            }
        } else {
            // Request codes not handled above, including 9001 results other than the
            // dormant-account code, go to the base class.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    // One instance is set on whichever web view setupWebViews configures.
    private class CommonStaticWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every page start shows the progress dialog and every page finish dismisses it,
            // including loads started by a pull-to-refresh.
            dismissProgressDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Notice pages hide the toolbar once loading starts.
            if (targetType.equals(ExternalTarget.NOTICE.getTargetType())) {
                toolbar.setVisibility(View.GONE);
            }
            showProgressDialog();
        }

        @SuppressWarnings ("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d(logTag, "shouldOverrideUrlLoading=" + url);
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("ticketlink://product")) {
                String idParam = "productId";
                Uri uri = Uri.parse(url);
                String productId = uri.getQueryParameter(idParam);
                if (productId != null) {
                    Intent intent = ProductDetailWebviewActivity.newIntent(CommonStaticWebViewActivity.this, productId);
                    startActivity(intent);
                }
            } else if (url.contains("ticketlink://linkon")) {
                String idParam = "productId";
                Uri uri = Uri.parse(url);
                String productId = uri.getQueryParameter(idParam);
                if (productId != null) {
                    Intent intent = new Intent(CommonStaticWebViewActivity.this, LinkonDetailWebviewActivity.class);
                    intent.putExtra(idParam, productId);
                    startActivity(intent);
                }
            } else if (!targetType.equals(ExternalTarget.EXTERNAL_WEBSITE.getTargetType()) && ((url.startsWith("http:") || url.startsWith("https:")) && !isTicketlinkHost(url))) {
                // 외부 링크 열림.
                // launch a chrome custom tabs instance.
                Uri urlUri = Uri.parse(url);
                openCustomTab(urlUri);
            } else if (url.startsWith("ticketlink://login")) {
                // 로그인 화면으로 이동
                Intent intent = new Intent(CommonStaticWebViewActivity.this, LoginActivity.class);
                // Request 9013 makes onActivityResult rebuild the cookies and reload the page
                // after a successful login.
                startActivityForResult(intent, 9013);
            } else if (url.startsWith("ticketlink://sportsClubGameList")) {
                // 처리하지 않고 무시
            } else if (url.startsWith("ticketlink://swipe/on")) {
                // 당겨서 새로고침 사용
                swipeRefreshLayout.setEnabled(true);
            } else if (url.startsWith("ticketlink://swipe/off")) {
                // 당겨서 새로고침 종료
                swipeRefreshLayout.setEnabled(false);
            } else if (url.startsWith("ticketlink://closeWebView")) {
                // 웹뷰 닫기
                onBackPressed();
            } else {
                // Anything else, such as an http(s) link on an accepted host, loads in the web
                // view that raised it, so each web view keeps its own history.
                view.loadUrl(url);
            }

            return true;
        }
    }

    /**
     * 파일 선택과 페이지 제목을 처리한다.
     */
    private class CommonStaticWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult jsResult) {
            // The JavaScript dialog handlers only defer to the default WebChromeClient behaviour.
            return super.onJsAlert(view, url, message, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only the external-website type copies the page title onto the toolbar.
            if (targetType.equals(ExternalTarget.EXTERNAL_WEBSITE.getTargetType())) {
                toolbar.setTitle(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            TLLog.d(logTag, "onShowFileChooser..................");
            // A chooser that is still pending is answered with null first, so the page's earlier
            // request does not hang, and the new callback then replaces it; returning true tells
            // the web view the request is being handled.
            if (CommonStaticWebViewActivity.this.filePathCallback != null) {
                CommonStaticWebViewActivity.this.filePathCallback.onReceiveValue(null);
            }
            CommonStaticWebViewActivity.this.filePathCallback = filePathCallback;

            openFileChooser();
            return true;
        }

        private void openFileChooser() {
            // Asks for any openable image through a system chooser; the result comes back to
            // onActivityResult under request 1100.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            CommonStaticWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1100);
        }
    }
}
