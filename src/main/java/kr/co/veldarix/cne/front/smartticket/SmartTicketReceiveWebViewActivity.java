package kr.co.veldarix.cne.front.smartticket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.auth.AuthAdultActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.auth.logintype.LoginTypeActivity;
import kr.co.veldarix.cne.front.auth.teamauth.SportsTeamLoginActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.front.mypage.faceentrance.MyPageFaceEntranceRegisterWebviewActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.SmartTicketDetailWebViewActivity;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;

@SuppressLint("SetJavaScriptEnabled")
public class SmartTicketReceiveWebViewActivity extends TranslateBaseActivityFromRight
        implements
        SmartTicketReceiveWebViewContract.View,
        AfterLoginAware {

    /**
     * Extra keys written by newIntent and read back in onCreate.
     */
    public static final String EXTRA_KEY_TICKET_NO = "ticketNo";
    public static final String EXTRA_KEY_PRESENT_ID = "presentId";

    /**
     * Request code for the READ_CONTACTS prompt; a grant opens the contact picker under request
     * code 9000.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 9100;

    /**
     * Set to this in onCreate; it is the context for the permission check and is cast to Activity
     * for the permission request.
     */
    private Context hostActivity = null;
    private WebView webView;

    private SmartTicketReceiveWebViewContract.Presenter presenter;
    private ChromeCustomTabHelper chromeCustomTabHelper;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Both ids stay -1 when the extra is missing, and -1 is then substituted into the page URL as
     * is.
     */
    private int ticketNo = -1;
    private int presentId = -1;

    /**
     * 다른 페이지에서 창이 다시 돌아왔을 때 로딩을 해야할지 여부
     */
    private boolean reloadOnResume = false;

    /**
     * Brightness read in onCreate before the full-brightness override so onDestroy can put it
     * back.
     */
    private float originalBrightness;

    /**
     * The attributes object has to be passed back through setAttributes for the window to apply
     * the new brightness.
     */
    private void setWindowBrightness(float value) {
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = value;
        getWindow().setAttributes(layout);
    }

    public static Intent newIntent(Context context, int ticketNo, int presentId) {
        Intent intent = new Intent(context, SmartTicketReceiveWebViewActivity.class);
        intent.putExtra(EXTRA_KEY_PRESENT_ID, presentId);
        intent.putExtra(EXTRA_KEY_TICKET_NO, ticketNo);

        return intent;
    }

    /**
     * Builds the tab used for the health questionnaire link, on a session taken from the helper
     * bound in onCreate.
     */
    private CustomTabsIntent buildCustomTabsIntent(CustomTabsSession session) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);

        builder.setToolbarColor(ContextCompat.getColor(this, R.color.custom_tab_color))
                .setShowTitle(true)
                .setStartAnimations(this, R.anim.slide_in_from_bottom, R.anim.nothing)
                .setExitAnimations(this, R.anim.nothing, R.anim.slid_out_to_bottom)
                .addDefaultShareMenuItem()
                .enableUrlBarHiding();

        return builder.build();
    }

    /**
     * A pull of 250 starts a reload; the spinner is cleared at once instead of waiting for the
     * page, since the progress dialog from onPageStarted covers the load.
     */
    private void setupSwipeRefresh() {
        swipeRefreshLayout.setDistanceToTriggerSync(250);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent());
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient());
        // Remote debugging of the page is switched on only when the app carries FLAG_DEBUGGABLE.
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Fills the URL template and sends the current login with it, e.g. ticketNo 123 and presentId
     * 45 replace {ticketNo} and {presentId} with "123" and "45". Stored cookies are removed, each
     * reservation cookie is set on the reservation host, and the store is flushed before loadUrl
     * so the request can carry them.
     */
    private void loadReservationUrl(int ticketNo, int presentId) {
        String ticketlinkHost = AuthApiUtil.getReservationHost();

        String url = API_URL.TICKETLINK_WEBVIEW.SMART_TICKET_RECEIVE_WEBVIEW.getUrl();

        url = url.replace("{ticketNo}", String.valueOf(ticketNo));
        url = url.replace("{presentId}", String.valueOf(presentId));

        TLLog.d("SmartTicketReceive", "Reservation URL: " + url);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        cookieManager.removeAllCookies(null);

        // A null list means no cookies are set and the page loads without them.
        final List<String> cookies = AuthApiUtil.getReservationCookie(url);

        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {

                cookieManager.setCookie(ticketlinkHost, cookies.get(i));
            }
        }

        cookieManager.flush();
        webView.loadUrl(url);

        // Only the count is logged, and only when there are at least two cookies.
        if (cookies != null && cookies.size() >= 2) {
            // cookie values are session credentials, so only their count is logged
            TLLog.d("SmartTicketReceive", "url: " + url + "\ncookie count: " + cookies.size());
        }
    }

    /**
     * Request code 9006; on RESULT_OK onActivityResult reloads the current page.
     */
    private void startIdentityAuth() {
        final Intent i = new Intent(this, AuthAdultActivity.class);
        i.putExtra("TYPE", "IDENTITY");
        startActivityForResult(i, 9006);
    }

    /**
     * Login callback; it reloads the reservation page whatever the codes are, so the cookies of
     * the new session are sent.
     */
    @Override
    public void executeAfterLogin(int requestCode, int resultCode, Intent data) {
        loadReservationUrl(ticketNo, presentId);
    }

    /**
     * Reached from the presenter; the request code goes both into an extra and into
     * startActivityForResult, so onActivityResult sees 9001 from onCreate.
     */
    @Override
    public void launchLoginTypeActivityForReservation(int requestCode) {
        Intent loginIntent = LoginTypeActivity.newIntent(this);
        loginIntent.putExtra("requestCode", requestCode);
        startActivityForResult(loginIntent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9006 only reloads the current page, while 9001 goes through loadReservationUrl so the
        // new login cookies are set; any result other than RESULT_OK leaves the page untouched.
        if (requestCode == 9006) {
            if (resultCode == RESULT_OK) {
                webView.reload();
            }
        } else if (requestCode == 9001) { // 로그인 화면이 닫힌 경우

            if (resultCode == RESULT_OK) {
                loadReservationUrl(ticketNo, presentId);
            }
        } else if (requestCode == 9000 && resultCode == RESULT_OK) { // 연락처 선택
            // The picked contact URI is handed to the detail screen's static helper, which works
            // on this activity's WebView.
            SmartTicketDetailWebViewActivity.handleContactPicked(this, webView, data.getData());
        }
    }

    @Override
    public void onBackPressed() {
        // A page whose URL contains /my/smart-ticket closes this screen and sends the main
        // activity to its home tab instead of stepping back in history.
        if (webView.canGoBack()) {
            if(webView.getUrl().contains("/my/smart-ticket")){
                finish();
                ((TicketlinkMainActivity) TicketlinkMainActivity.mContext).replaceHomeFragment();
            } else {
                webView.goBack();
            }
        } else {
            ((TicketlinkMainActivity) TicketlinkMainActivity.mContext).replaceHomeFragment();
            // With no history left, the main activity is switched to home before the default back
            // handling finishes this screen.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_smart_ticket);

        webView = (WebView) findViewById(R.id.webview);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        hostActivity = this;

        Intent i = getIntent();
        if (i != null) {
            presentId = i.getIntExtra(EXTRA_KEY_PRESENT_ID, -1);
            ticketNo = i.getIntExtra(EXTRA_KEY_TICKET_NO, -1);
        }

        // FLAG_SECURE keeps the ticket out of screenshots and the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        originalBrightness = getWindow().getAttributes().screenBrightness;

        setWindowBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);

        setupWebView();

        chromeCustomTabHelper = new ChromeCustomTabHelper();
        chromeCustomTabHelper.bindChromeCustomTabsService(this);

        presenter = new SmartTicketReceiveWebViewPresenter(this);

        // When logged out, the presenter calls back launchLoginTypeActivityForReservation(9001),
        // and the page loads only after that login returns RESULT_OK.
        if (!TLApplication.getInstance().isLoggedIn()) {
            presenter.startLoginTypeActivity(9001);
        } else {
            loadReservationUrl(ticketNo, presentId);
        }

        setupSwipeRefresh();
    }

    @Override
    protected void onDestroy() {
        // Restores the brightness saved in onCreate.
        setWindowBrightness(originalBrightness);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS) {
            // Only the first result is checked because only READ_CONTACTS is requested.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 9000);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set when the face-registration link is followed; it is cleared before the reload so each
        // return reloads once.
        if (reloadOnResume) {
            reloadOnResume = false;
            webView.reload();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void setPresenter(SmartTicketReceiveWebViewContract.Presenter presenter) {
        // Replaces the presenter created in onCreate.
        this.presenter = presenter;
    }

    /**
     * The progress dialog appears when a page starts and is hidden when it finishes or when any
     * load, HTTP or SSL error is reported.
     */
    private class CustomWebViewClient extends WebViewClient {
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
            // The inherited handler cancels the load on an SSL error; the dialog still has to be
            // hidden here.
            super.onReceivedSslError(view, handler, error);
            dismissProgressDialog();
        }

        /**
         * Checks run in order and the first match wins; returning true consumes the link so the
         * WebView does not navigate, and false lets ordinary URLs load. certificationIdentity and
         * samsungpay are matched with contains, so they are found anywhere in the URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d("SmartTicketReceive", "shouldOverrideUrlLoading: " + url);

            Uri myUri = Uri.parse(url);

            // Both login links use 9001, so either success reloads the page with fresh cookies.
            if (url.startsWith("ticketlink://login")) {
                final Intent i = LoginActivity.newIntent(SmartTicketReceiveWebViewActivity.this);
                startActivityForResult(i, 9001);

                return true;
            }

            if (url.startsWith("ticketlink://facilityLogin")) {
                final Intent i = SportsTeamLoginActivity.newIntent(SmartTicketReceiveWebViewActivity.this);
                startActivityForResult(i, 9001);
                return true;
            }

            if (url.startsWith("ticketlink://contact")) {
                if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    final Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                    startActivityForResult(i, 9000);
                } else {
                    // The picker is opened later from onRequestPermissionsResult if the user
                    // grants the permission.
                    ActivityCompat.requestPermissions((Activity)hostActivity, new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                }

                return true;
            }

            if (url.startsWith("ticketlink://healthQuestionnaire")) {
                try {
                    String questionnaireUrl = myUri.getQuery().split("url=")[1];

                    String reserveNo = URLEncoder.encode(myUri.getQueryParameter("reserveNo"), "utf-8");

                    String encodedQuestionnaireUrl = questionnaireUrl.replace(myUri.getQueryParameter("reserveNo"), reserveNo);

                    CustomTabsIntent tabsIntent = buildCustomTabsIntent(chromeCustomTabHelper.occupyCustomTabsSession());
                    ChromeCustomTabHelper.openChromeCustomTab(SmartTicketReceiveWebViewActivity.this, tabsIntent, Uri.parse(encodedQuestionnaireUrl));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;
            }

            if (url.startsWith("ticketlink://faceEntranceRegister")) {

                // Set before leaving so onResume reloads the page when the user comes back.
                reloadOnResume = true;

                String companionYn = myUri.getQueryParameter("companionYn");
                String scheduleId = myUri.getQueryParameter("scheduleId");

                Intent i = MyPageFaceEntranceRegisterWebviewActivity.newIntent(hostActivity);

                // The two extras are added only when both values are present and non-empty.
                if (companionYn != null && !companionYn.isEmpty() && scheduleId != null && !scheduleId.isEmpty()) {
                    i.putExtra("companionYn", companionYn);
                    i.putExtra("scheduleId", scheduleId);
                }


                startActivity(i);

                return true;
            }

            if (url.contains("ticketlink://certificationIdentity")) {

                startIdentityAuth();
                return true;
            }

            // Closes this screen and returns the main activity to its home tab.
            if( url.startsWith("ticketlink://closeWebView")){
                finish();
                ((TicketlinkMainActivity) TicketlinkMainActivity.mContext).replaceHomeFragment();
                return true;
            }

            if( url.contains("samsungpay://addtowallet") ){
                // The wallet address is the url query parameter, opened with ACTION_VIEW; a
                // missing handler is caught, and the link is consumed either way.
                String sPayUrl = myUri.getQueryParameter("url");
                if (sPayUrl != null) {
                    Intent sPayIntent 	= new Intent(Intent.ACTION_VIEW,  Uri.parse(sPayUrl));
                    try {
                        startActivity(sPayIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            return false;
        }
    }

    /**
     * A page alert() is shown as an app dialog; its button cancels the JsResult so the page's
     * script continues, and returning true stops the WebView from showing its own dialog.
     */
    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            TLAlertDialogFragment.showAlertDialog(SmartTicketReceiveWebViewActivity.this, null, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }, false);

            return true;
        }
    }
}
