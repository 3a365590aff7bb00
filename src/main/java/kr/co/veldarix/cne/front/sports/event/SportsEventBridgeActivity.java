package kr.co.veldarix.cne.front.sports.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.front.auth.AuthAdultActivity;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.auth.MemberAgreementActivity;
import kr.co.veldarix.cne.front.auth.logintype.LoginTypeActivity;
import kr.co.veldarix.cne.front.auth.teamauth.SportsTeamLoginActivity;
import kr.co.veldarix.cne.front.event.EventActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;

/**
 * 스포츠 이벤트 브릿지 페이지 처리를 하는 Activity
 */
@SuppressLint("SetJavaScriptEnabled")
public class SportsEventBridgeActivity extends TranslateBaseActivityFromRight implements SportsEventBridgeContract.View, AfterLoginAware {

    // region Constants
    public static final String EXTRA_EVENT_ID = "eventId";
    // endregion

    // region Member Variables
    private SportsEventBridgeContract.Presenter presenter;

    /**
     * Holds this activity, set in onCreate; the eventDetail link handler starts EventActivity
     * through it.
     */
    private Context context;

    private WebView webView;
    private CookieManager cookieManager;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Bound in onCreate and unbound in onDestroy.
     */
    private ChromeCustomTabHelper chromeCustomTabHelper;
    // endregion

    // region Style & Draw & Init
    private void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.coupon_rate_discount, R.color.coupon_fixed_discount, R.color.coupon_commission_discount);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh rebuilds the URL and reloads the page, which also resets the
                // cookies in loadEventBridgePage.
                presenter.setupEventBridgePageUrl();
            }
        });

        // The pull gesture starts disabled, so onRefresh runs only if something enables the layout
        // again; onPageFinished still clears the spinner.
        swipeRefreshLayout.setEnabled(false);
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Scripts may open windows, but with multiple-window support off no new WebView is created
        // for them.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Uses the application's user agent string instead of the WebView default.
        webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent());
        webView.setWebViewClient(new SportsEventWebViewClient());
        webView.setWebChromeClient(new SportsEventWebChromeClient());
        // Compatibility mode lets an HTTPS page load some HTTP subresources rather than blocking
        // all of them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    // endregion

    // region Presetner
    @Override
    public void setPresenter(SportsEventBridgeContract.Presenter presenter) {
        this.presenter = presenter;
    }
    // endregion

    // region Delegate View Method
    @Override
    public void showErrorDialog(String message) {
        // Shows a plain alert with an empty title; the activity stays open.
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message);
    }

    @Override
    public void showErrorMessageAndFinish(String message) {
        // The click listener closes the activity once the dialog is acknowledged; both onCreate
        // and the presenter use this for an invalid event ID.
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, false
        );
    }

    @Override
    public void responseSuccessMemberDetail(Member member) {
        // Caches the fetched member on the application so the getMember check in
        // shouldOverrideUrlLoading finds it on the next reservation link.
        TLApplication.getInstance().setMember(member);
    }

    @Override
    public void launchReservationActivity(int scheduleId) {
        // Opens booking in sports mode for the schedule ID parsed from the openReservation link.
        Intent intent = ReservationActivity.newIntent(this, scheduleId, ReservationActivity.RESERVATION_TYPE.SPORTS.getReservationType());
        startActivity(intent);
    }

    @Override
    public void launchLoginTypeActivityForReservation(int requestCode) {
        Intent intent = LoginTypeActivity.newIntent(this);
        // The request code is passed both as an extra and as the activity request code, so the
        // login screen and onActivityResult see the same value, 9001 from the reservation link.
        intent.putExtra("requestCode", requestCode);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void launchLiftSleepAccountActivity() {
        Intent intent = LiftSleepAccountActivity.newIntent(SportsEventBridgeActivity.this);
        // Request code 9008 is answered by the presenter: RESULT_OK refetches the member, any
        // other result logs out.
        startActivityForResult(intent, 9008);
    }

    @Override
    public void launchAuthAdultActivity() {
        Intent intent = AuthAdultActivity.newIntent(SportsEventBridgeActivity.this);
        // Started with 9006 when the reserve-possible check reports that adult verification is
        // needed.
        startActivityForResult(intent, 9006);
    }

    @Override
    public void launchMemberAgreementActivity() {
        Intent intent = MemberAgreementActivity.newIntent(SportsEventBridgeActivity.this);
        // Request code 9011 makes the presenter refetch member details when the agreement screen
        // returns RESULT_OK.
        startActivityForResult(intent, 9011);
    }

    @Override
    public void loadEventBridgePage(String eventBridgeUrl) {
        Log.d("SPEventBridgeACT", "loadEventBridgePage: " + eventBridgeUrl);

        // Cookies are accepted, including third-party ones for this WebView, then every stored
        // cookie is removed so the page sees only the cookies set below.
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.removeAllCookies(null);

        // AuthApiUtil supplies the reservation cookies for this URL; each is set under the
        // reservation host, and a null list sets none.
        List<String> cookies = AuthApiUtil.getReservationCookie(eventBridgeUrl);
        String host = AuthApiUtil.getReservationHost();
        if(cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                cookieManager.setCookie(host, cookies.get(i));
            }
        }
        // Flush writes the cookies to persistent storage before the load starts.
        cookieManager.flush();

        webView.loadUrl(eventBridgeUrl);
    }

    @Override
    public void openSportsClubMainFragment() {
        ((TicketlinkMainActivity)TicketlinkMainActivity.mContext).replaceHomeFragment();
        // Switches the main activity to its home fragment and closes this screen; the main
        // activity's static context must hold a TicketlinkMainActivity for the cast to succeed.
        finish();
    }
    // endregion

    // region Public Method
    public static Intent newIntent(Context context, int eventId) {
        // The event ID is stored as an int extra, matching the getIntExtra read in onCreate.
        Intent intent = new Intent(context, SportsEventBridgeActivity.class);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        return intent;
    }
    // endregion

    // region After Login Aware
    @Override
    public void executeAfterLogin(int requestCode, int resultCode, Intent data) {
        // Only login request code 9001 with RESULT_OK is handled: sports club members leave for
        // the club home, others reload the bridge page, which reinstalls cookies from AuthApiUtil.
        if(requestCode == 9001) {
            if (resultCode == RESULT_OK) {
                if(TLApplication.getInstance().isSportsClubMember()) {
                    openSportsClubMainFragment();
                } else {
                    presenter.setupEventBridgePageUrl();
                }
            }
        }
    }
    // endregion

    // region Super
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result, whatever its code, is forwarded to the presenter, which acts on 9001, 9008
        // and 9011.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; the activity closes only when there is no earlier
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sports_event_bridge);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        webView = (WebView) findViewById(R.id.sports_bridge_webview);

        context = this;

        // The Custom Tabs helper is bound before the event ID check, so onDestroy, which unbinds
        // it unconditionally, still has a helper after an early finish.
        chromeCustomTabHelper = new ChromeCustomTabHelper();
        chromeCustomTabHelper.bindChromeCustomTabsService(SportsEventBridgeActivity.this);

        // A missing extra reads as -1 and fails here; 0 passes this check, but the presenter
        // constructor rejects values at or below 0, so eventId 0 also ends in the error dialog.
        if (getIntent() == null || getIntent().getIntExtra(EXTRA_EVENT_ID, -1) < 0) {
            showErrorMessageAndFinish(getString(R.string.invalidate_access));
            return;
        }

        int eventId = getIntent().getIntExtra(EXTRA_EVENT_ID, -1);
        // The local presenter is stored through setPresenter so the WebView callbacks and refresh
        // listener use this same instance.
        SportsEventBridgePresenter presenter = new SportsEventBridgePresenter(this, eventId);
        setPresenter(presenter);

        // The WebView is configured before setupEventBridgePageUrl triggers loadEventBridgePage,
        // so the first load already has the clients and settings.
        initWebView();
        initSwipeRefresh();

        presenter.setupEventBridgePageUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        chromeCustomTabHelper.unbindChromeCustomTabsService(SportsEventBridgeActivity.this);
    }
    // endregion

    private class SportsEventWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the progress dialog shown in onPageStarted and stops the refresh spinner when
            // the layout exists.
            dismissProgressDialog();
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start shows the progress dialog, matched by the dismiss in onPageFinished.
            showProgressDialog();
        }

        /**
         * These error overrides keep the default WebViewClient behaviour; for SSL errors the
         * default cancels the load.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("SPEventBridgeACT", "[shouldOverrideUrlLoading url]: " + url);

            if (url.startsWith("ticketlink://openReservation")) {
                try {
                    Uri uri = Uri.parse(url);
                    String productIdStr = uri.getQueryParameter("productId");
                    String scheduleIdStr = uri.getQueryParameter("scheduleId");

                    // Without both IDs the method returns false and leaves the URL to the WebView.
                    if(productIdStr == null || scheduleIdStr == null) {
                        return false;
                    }

                    // A non-numeric ID throws NumberFormatException, which the catch below turns
                    // into false.
                    int productId = Integer.parseInt(productIdStr);
                    int scheduleId = Integer.parseInt(scheduleIdStr);

                    // Both IDs are saved first so the later reserve-possible request and
                    // reservation launch can use them after a login round trip.
                    presenter.setProductIdAndScheduleId(productId, scheduleId);

                    // A user who is not logged in goes to the login type screen with 9001. A
                    // logged-in user with no cached member goes to the agreement screen. Otherwise
                    // booking availability is checked, so a logged-in user with member data set
                    // gets requestPossible.
                    if (!TLApplication.getInstance().isLoggedIn()) {
                        presenter.startLoginTypeActivity(9001);
                    } else if (TLApplication.getInstance().getMember() == null) {
                        presenter.startMemberAgreementActivity();
                    } else {
                        presenter.requestPossible();
                    }

                    return true;
                } catch (Exception ex) {
                    Log.d("SPEventBridgeACT", ex.getMessage(), ex);
                    return false;
                }

            } else if (url.startsWith("ticketlink://login")) {
                // Direct login and facility login both use 9001, so executeAfterLogin and the
                // presenter treat their results like the reservation login.
                Intent intent = LoginActivity.newIntent(SportsEventBridgeActivity.this);
                startActivityForResult(intent, 9001);
                return true;

            } else if(url.startsWith("ticketlink://facilityLogin")) {
                Intent intent = SportsTeamLoginActivity.newIntent(SportsEventBridgeActivity.this);
                startActivityForResult(intent, 9001);
                return true;
            } else if (url.startsWith("ticketlink://externalLink")) {
                try {
                    Uri uri = Uri.parse(url);
                    // The url parameter is opened by whichever app handles ACTION_VIEW; any
                    // exception while parsing or starting it is logged and false returned.
                    String mUrl = uri.getQueryParameter("url");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                    view.getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Log.e("SPEventBridgeACT", e.getMessage(), e);
                    return false;
                }

            } else if (url.startsWith("ticketlink://eventDetail")) {
                try {
                    Uri uri = Uri.parse(url);
                    String eventId = uri.getQueryParameter("eventId");

                    // A missing or empty eventId still returns true, so the link is consumed
                    // without opening anything.
                    if (eventId != null && !eventId.isEmpty()) {
                        Intent intent = EventActivity.newIntent(context, eventId);
                        context.startActivity(intent);
                    }

                    return true;
                } catch (Exception e) {
                    Log.e("SPEventBridgeACT", e.getMessage(), e);
                    return false;
                }

            } else if (url.startsWith("ticketlink://closeWebView")) {
                // Lets the page close the activity.
                finish();
                return true;
            }

            // Every other URL is loaded explicitly in this WebView and reported as handled.
            webView.loadUrl(url);
            return true;
        }
    }

    /**
     * Each override only calls the default WebChromeClient behaviour, so JavaScript dialogs,
     * window closing and titles work as they would without a custom client.
     */
    private class SportsEventWebChromeClient extends WebChromeClient {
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

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
