package kr.co.veldarix.cne.front.mypage.reservationdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.LottieProgressDialog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.auth.teamauth.SportsTeamLoginActivity;
import kr.co.veldarix.cne.front.linkon.LinkonDetailWebviewActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.front.mypage.seatinfo.SeatInfoWebViewActivity;
import kr.co.veldarix.cne.front.mypage.smartticket.SmartTicketDetailWebViewActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MemberLoginResult;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * 클래스  역할: 예매상세 webview
 */
public class MyPageReservationDetailWebviewActivity extends TranslateBaseActivityFromRight implements AfterLoginAware {
    private static final String TAG = "MyPageReservationDetailWebviewActivity";
    /**
     * Extra key that newIntent writes and onCreate reads, so both must use this constant.
     */
    public static final String EXTRA_RESERVE_NO = "reserveNo";
    private WebView webView;
    /**
     * Reservation number put into the detail URL template. It is set only in onCreate and stays
     * null if the intent lacks the extra.
     */
    private String reserveNo;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Progress dialog currently held. It is non-null only between showProgressDialog and the next
     * dismissProgressDialog, so at most one exists at a time.
     */
    protected LottieProgressDialog progressDialog12;

    /**
     * 함수설명: launch Intent
     */
    public static Intent newIntent(Context context, String reserveNo) {
        Intent intent = new Intent(context, MyPageReservationDetailWebviewActivity.class);
        intent.putExtra(EXTRA_RESERVE_NO, reserveNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_page_reservation_detail_webview);
        webView = findViewById(R.id.webview);
        swipeRefreshLayout = findViewById(R.id.reserve_detail_swipe_refresh_layout);

        // Settings and clients are installed before the first load so that onPageStarted for the
        // first page already shows the progress dialog.
        Intent intent = getIntent();
        if (intent != null) {
            reserveNo = intent.getStringExtra(EXTRA_RESERVE_NO);
        }
        configureWebView();
        loadDetailPage();
        setupSwipeRefresh();
    }

    /**
     * 함수설명: 웹뷰 설정
     */
    private void configureWebView() {
        // JavaScript is needed because the page navigates through scheme links and window.open,
        // which the clients below intercept.
        webView.getSettings().setJavaScriptEnabled(true);
        // Together with setSupportMultipleWindows, this makes window.open reach onCreateWindow of
        // the chrome client instead of replacing the current page.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Appends " Chrome " to the app-wide user agent string from TLApplication.
        webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent() + " Chrome ");

        webView.setWebViewClient(new ReserveDetailWebViewClient());
        webView.setWebChromeClient(new ReserveDetailWebviewWebChromeClient());

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // HTML5의 "local storage" feature를 사용할 수 있도록 한다.
        webView.getSettings().setDomStorageEnabled(true);
        // 줌 지원
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true); // 핀치 투 줌 설정
        webView.getSettings().setDisplayZoomControls(false); // 돋보기 버튼 display 숨김 설정
        // HTTPS 사이트에서 HTTP 사이트에 대한 요청은 호환 모드로 처리한다 (스크립트 등 능동 콘텐츠는 차단).
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Webview 의 글자크기 고정(기기 설정에 따라 글자사이즈가 변하지 않도록 한다)
        webView.getSettings().setTextZoom(100);

        // 디버그 빌드인 경우 크롬 개발자도구를 통한 웹 디버깅을 활성화 하도록 한다.
        if (0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE )) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }


    /**
     * 함수설명: 예매상세 페이지 loadUrl
     */
    private void loadDetailPage() {
        String baseUrl   = API_URL.TICKETLINK_WEBVIEW.RESERVE_DETAIL.getUrl();
        // Replaces every "{reserveNo}" occurrence in the template; for example, reserveNo "12345"
        // turns ".../{reserveNo}" into ".../12345".
        String openUrl = baseUrl.replace("{reserveNo}",reserveNo);

        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Clears every cookie in the WebView store, not only this site's, on each call, including
        // refreshes and login returns, so afterwards only the cookies set below and those the
        // server sends remain.
        cookieManager.removeAllCookies(null);

        // 예매건 데이터 set
        List<String> reserveCookie = AuthApiUtil.getReservationCookie(openUrl);
        String host = AuthApiUtil.getReservationHost();

        // 예매 쿠키 설정
        if(reserveCookie != null) {
            for(int i = 0; i < reserveCookie.size(); i++) {
                // Each cookie string is set against the reservation host from AuthApiUtil, which
                // may differ from the host of openUrl.
                cookieManager.setCookie(host, reserveCookie.get(i));
            }
        }

        // Writes the cookies to persistent storage before the load starts.
        cookieManager.flush();
        TLApplication application = TLApplication.getInstance();

        HashMap<String, String> headerParams = new HashMap<>();
        // The token goes in a request header on this load only; later navigations that go through
        // shouldOverrideUrlLoading call loadUrl without it.
        headerParams.put("accessToken", application.getAccessToken());

        webView.loadUrl(openUrl, headerParams);
    }

    /**
     * Runs after the dormant-account screen returns OK: it fetches member details, stores them in
     * TLApplication, then posts the member login, whose response is ignored. A failed result shows
     * the server's message in an alert.
     */
    private void requestMemberInfo() {
        // The anonymous TypeToken subclass keeps the generic type JsonResponseBase<Member> so Gson
        // can build the right object.
        Type dataType = new TypeToken<JsonResponseBase<Member>>() {
        }.getType();
        dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), dataType, new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>(this) {
            @Override
            public void onResponse(JsonResponseBase<Member> response) {
                if (response.getResult().isSuccess()) {
                    // 유저 정보 저장.
                    TLApplication.getInstance().setMember(response.getData());

                    AuthApiUtil.postMemberLogin(MemberLoginResult.class, new DefaultApiRequestListenerImpl<MemberLoginResult>(MyPageReservationDetailWebviewActivity.this, false) {
                        @Override
                        public void onResponse(MemberLoginResult response) {

                        }
                    });
                } else {
                    TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager()
                            , ""
                            , response.getResult().getMessage());
                }
            }
        });
    }
    /**
     * 함수설명: Pull to Refresh 설정
     */
    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.coupon_rate_discount, R.color.coupon_fixed_discount,
                R.color.coupon_commission_discount); // 새로고침이 진행되는 동안 회전하는 이미지 색깔 지정.
        swipeRefreshLayout.setDistanceToTriggerSync(250);// 새로고침이 동작되는 최소 높이 설정.

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped right after the reload starts; the progress dialog shown
                // by onPageStarted covers the actual page load.
                loadDetailPage();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
    /**
     * 함수설명: 휴면계정 해제 화면으로 이동
     */
    private void openLiftSleepAccount() {
        Intent intent = new Intent(this, LiftSleepAccountActivity.class);
        // The request code 9008 is matched in onActivityResult.
        startActivityForResult(intent, 9008);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 9001 is used by every login launch in shouldOverrideUrlLoading; here the
        // page reloads whatever the result code is.
        if (requestCode == 9001) {
            loadDetailPage();
            TLLog.d(TAG, "Login Back");
        } else if (requestCode == 9008) {
            // Only RESULT_OK from the dormant-account screen refreshes member info; any other
            // result leaves the page as it is.
            if (resultCode == Activity.RESULT_OK) {
                requestMemberInfo();
            }
        }
    }

    /**
     * 함수설명: 로그인 후 처리
     */
    @Override
    public void executeAfterLogin(int requestCode, int resultCode, Intent data) {
        TLLog.d(TAG, String.format(Locale.getDefault()
                , "executeAfterLogin. requestCode[%d], resultCode[%d]"
                , requestCode, resultCode));

        // Same login request code as onActivityResult, but this path checks the result code before
        // acting.
        if (requestCode == 9001) {
            if (resultCode == Activity.RESULT_OK) {
                // 스포츠 클럽 회원인 경우 창을 닫고 홈으로 이동.
                if (TLApplication.getInstance().isSportsClubMember()) {
                    // For sports club members, this screen closes and the main activity, reached
                    // through its static mContext, switches to its home fragment.
                    finish();
                    ((TicketlinkMainActivity) TicketlinkMainActivity.mContext).replaceHomeFragment();
                } else {
                    loadDetailPage();
                }
            } else if (resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                openLiftSleepAccount();
            }
        }
    }

    /**
     * 좌석 정보 화면 실행.
     *
     * @param reserveNo 예매번호
     */
    public void launchSeatInfoActivity(String reserveNo) {
        startActivity(SeatInfoWebViewActivity.newIntent(this, reserveNo));
    }

    @Override
    public void onBackPressed() {
        // Any page whose URL contains "/my/reserve/" closes the screen at once, even with history
        // behind it; other pages step back in WebView history first and fall back to the default
        // back action.
        if(webView.getUrl() != null && webView.getUrl().contains("/my/reserve/")){
            finish();
        }
        else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }

    }
        /**
         * 함수설명: 팝업창
         */
    private class ReserveDetailWebviewWebChromeClient extends WebChromeClient {

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            super.getVisitedHistory(callback);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        /**
         * 새 창 요청 시 전체화면 다이얼로그에 팝업 웹뷰를 띄운다.
         */
        @Override
        public boolean onCreateWindow(final WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // A fresh WebView for each popup request, with only JavaScript turned on here.
            final WebView webviewPopup = new WebView(view.getContext());
            webviewPopup.getSettings().setJavaScriptEnabled(true);

            Dialog dialog = new Dialog(MyPageReservationDetailWebviewActivity.this, R.style.fullscreen_dialog);

            dialog.setContentView(webviewPopup);
            dialog.show();

            // Back is handled on ACTION_DOWN only, so one press moves one step; returning true
            // keeps the dialog from also closing itself.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (webviewPopup.canGoBack()) {
                            webviewPopup.goBack();
                        } else {
                            // On the popup's first page, back closes the dialog and destroys the
                            // popup WebView.
                            dialogInterface.dismiss();
                            webviewPopup.destroy();
                        }
                        return true;
                    }
                    return false;
                }
            });

            // A plain WebViewClient keeps the popup's links loading inside the popup.
            webviewPopup.setWebViewClient(new WebViewClient());

            webviewPopup.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onCloseWindow(final WebView window) {
                    // Called when the popup page calls window.close: the dialog and both WebView
                    // references are torn down, then the main page reloads to show any change made
                    // in the popup.
                    dialog.dismiss();
                    webviewPopup.destroy();
                    window.destroy();
                    // 팝업을 닫은 뒤 페이지를 다시 로딩.
                    webView.reload();
                }
            });

            ((WebView.WebViewTransport) resultMsg.obj).setWebView(webviewPopup);
            // The popup must be set on the transport and the message sent before the pending
            // window load can proceed; returning true reports that a window was created.
            resultMsg.sendToTarget();

            return true;
        }

        /**
         * javascript alert 을 다이얼로그로 표시한다.
         */
        @Override
        public boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
            // The dialog cannot be cancelled, so the page's alert call always ends through
            // result.confirm when OK is tapped.
            new AlertDialog.Builder(MyPageReservationDetailWebviewActivity.this)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }
        /**
         * javascript confirm 을 다이얼로그로 표시한다.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK resolves the page's confirm() as true through result.confirm, and Cancel as false
            // through result.cancel; the dialog cannot be dismissed any other way.
            new AlertDialog.Builder(MyPageReservationDetailWebviewActivity.this)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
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
            // Prompts keep the default WebChromeClient handling.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

        /**
         * 함수설명: WebViewClient
         */
    private class ReserveDetailWebViewClient extends WebViewClient {
        /**
         * 페이지 로드 완료 시 hide progress 진행.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each load that finishes releases the dialog reference, so the next onPageStarted
            // creates a new one.
            dismissProgressDialog();
        }

        /**
         * 페이지 로드 시작 시 progress 표시.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // showProgressDialog shows a dialog only when none is held, so a chain of page starts
            // does not stack dialogs.
            showProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This callback also fires for failed subresources, so the dialog can close before the
            // main page finishes.
            super.onReceivedError(view, request, error);
            dismissProgressDialog();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default implementation cancels the load on an SSL error; the progress dialog is
            // then hidden.
            super.onReceivedSslError(view, handler, error);
            dismissProgressDialog();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            dismissProgressDialog();
        }

        /**
         * 각종 액션 scheme 대응
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation of the main WebView passes here. The method returns true on each
            // branch, so the WebView itself never follows a link; loads go through loadUrl or an
            // Intent.
            TLLog.d(TAG, "shouldOverrideUrlLoading: " + url);
            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            // Branch order matters: login and facilityLogin are matched as prefixes, while linkon
            // and smartTicketDetail are matched anywhere in the URL.
            if (url.startsWith("ticketlink://")) {
                if (url.startsWith("ticketlink://login")) {
                    Intent intent = new Intent(MyPageReservationDetailWebviewActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 9001);
                    return true;
                }
                else if (url.startsWith("ticketlink://facilityLogin")) {
                    Intent intent = SportsTeamLoginActivity.newIntent(MyPageReservationDetailWebviewActivity.this);
                    startActivityForResult(intent, 9001);
                    return true;
                }
                else if(url.contains("ticketlink://linkon")){
                    // A link with no productId is still consumed but opens nothing.
                    String productId = uri.getQueryParameter("productId");
                    if (productId != null) {
                        Intent intent = new Intent(MyPageReservationDetailWebviewActivity.this, LinkonDetailWebviewActivity.class);
                        intent.putExtra("productId", productId);
                        startActivity(intent);
                    }
                    return true;
                }
                else if (url.contains("smartTicketDetail")) {
                    String reserveNo = uri.getQueryParameter("reserveNo");
                    String index = uri.getQueryParameter("index");
                    if (reserveNo != null) {
                        if (index != null) {
                            Intent webviewIntent = SmartTicketDetailWebViewActivity.newIntent(MyPageReservationDetailWebviewActivity.this, Integer.parseInt(reserveNo), Integer.parseInt(index));
                            webviewIntent.putExtra("reserveNo", Integer.parseInt(reserveNo));
                            webviewIntent.putExtra("index", Integer.parseInt(index));
                            startActivity(webviewIntent);
                        } else {
                            Intent webviewIntent = SmartTicketDetailWebViewActivity.newIntent(MyPageReservationDetailWebviewActivity.this, Integer.parseInt(reserveNo), -1);
                            webviewIntent.putExtra("reserveNo", Integer.parseInt(reserveNo));
                            webviewIntent.putExtra("index", -1);
                            startActivity(webviewIntent);
                        }
                    }
                    // The page reloads even when no reserveNo was present and nothing was
                    // launched.
                    view.reload();
                    return true;
                } else if (url.equals("ticketlink://reload")) {
                    view.reload();
                    return true;
                }

                else if (host.equals("seatInfo")) {
                    String reserveNo = uri.getQueryParameter("reserveNo");
                    if (reserveNo != null) {
                        launchSeatInfoActivity(reserveNo);
                    }
                    return true;
                } else if (url.startsWith("ticketlink://closeWebView")) {
                    // This goes through onBackPressed, so the screen closes directly only when the
                    // current URL contains "/my/reserve/"; otherwise the WebView steps back in
                    // history.
                    onBackPressed();
                    return true;
                } else {
                    // Any other ticketlink URL is passed to InternalSchemeManager to pick the
                    // target screen.
                    InternalSchemeManager.launchTargetActivity(MyPageReservationDetailWebviewActivity.this, url);
                    return true;
                }
            } else if (url.contains("samsungpay://addtowallet")) {
                // The wallet link carries the real target in its url query parameter, which is
                // opened with ACTION_VIEW; if no app handles it, only the stack trace is printed.
                String urlPrams = uri.getQueryParameter("url");
                if (urlPrams != null) {
                    Intent webviewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPrams));
                    try {
                        startActivity(webviewIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            } else if (!URLUtil.isNetworkUrl(url)) {
                try {
                    // Non-network schemes such as intent: are parsed as intent URIs. Clearing the
                    // component and selector and adding BROWSABLE makes them resolve by action,
                    // data and category rather than by a named class.
                    Intent schemeIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    schemeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    schemeIntent.setComponent(null);
                    schemeIntent.setSelector(null);
                    startActivity(schemeIntent);
                } catch (ActivityNotFoundException | URISyntaxException e) {
                    // If no activity matches or the URI cannot be parsed, the URL is handed back
                    // to the WebView.
                    webView.loadUrl(url);
                }
                return true;
            } else {
                // Network URLs load in this WebView without the accessToken header sent by
                // loadDetailPage.
                webView.loadUrl(url);
                return true;
            }
        }

    }

    /**
     * 함수설명: 진행 바 표시
     */
    @Override
    public void showProgressDialog() {
        // A new dialog is created and shown only when none is held; if one is held, nothing
        // happens. The isFinishing check keeps a window from being shown on a closing activity.
        if (progressDialog12 == null) {
            progressDialog12 = new LottieProgressDialog(this);
            if (!progressDialog12.isShowing()) {
                if (!isFinishing()) {
                    progressDialog12.show();
                }
            }
        }
    }

    /**
     * 함수설명: 진행 바 제거
     */
    @Override
    public void dismissProgressDialog() {
        // Calling this with no dialog held does nothing.
        if (progressDialog12 == null) {
            return;
        }
        if (progressDialog12.isShowing()) {
            try {
                // A dialog that is not showing is not dismissed, but its reference is still
                // dropped.
                progressDialog12.dismiss();
            } catch (Exception e) {
                progressDialog12 = null;
            }
        }

        // The field always ends up null, so the next page start creates a fresh dialog.
        progressDialog12 = null;
    }
}
