/*
 * Hosts a booking flow in a WebView and turns the page's custom-scheme links into native actions.
 * onCreate reads an id and a type from the intent, builds the booking URL, installs auth cookies
 * and loads the page. For an SSO login, a server check runs first. The page's custom-scheme links
 * start the payment activity, close or step back, open external links in a custom tab, go to the
 * help center, or restart booking for another schedule. Payment and re-booking results come back
 * through onActivityResult, using request codes 1000 and 9015. The progress dialog follows page
 * loads, and popups opened by the page are shown in dialogs.
 */
package kr.co.veldarix.cne.front.reservation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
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
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.LottieProgressDialog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.CATEGORY;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.front.booking.PaymentPaycoWebViewActivity;
import kr.co.veldarix.cne.front.helpcenter.HelpCenterWebviewActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.front.mypage.waitingReservation.MyPageWaitingReservationCompleteWebViewActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.booking.ProductPossible;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.cne.util.ToastLogUtils;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

import org.apache.commons.lang3.StringUtils;

/**
 * JavaScript is turned on in configureWebView because the page's previousStep() and self.close()
 * calls and its popups depend on it.
 */
@SuppressLint({"SetJavaScriptEnabled"})
public class ReservationActivity extends TranslateBaseActivityFromRight {
    // Tag used for TLLog and Log output from this activity and its inner clients.
    private static final String TAG = "ReservationActivity";
    // Read in onCreate with a default of -1, and only values above 0 are accepted.
    public static final String EXTRA_PRODUCT_ID_OR_SCHEDULE_ID = "productIdOrScheduleId";
    public static final String EXTRA_RESERVATION_TYPE = "reservationType";
    // When true, onCreate runs checkReservationPossible before loading anything, and an absent
    // extra reads as false.
    public static final String EXTRA_IS_SSO_LOGIN = "isSSOLogin";
    // Compared with "PRODUCT" only on the sports-club-member path of getReservationUrl, and null
    // when absent.
    public static final String EXTRA_LANDING_TYPE = "landingType";

    // Holds at most one dialog at a time: showProgressDialog creates it only when null, and
    // dismissProgressDialog always clears it.
    protected LottieProgressDialog progressDialog13;
    private WebView webView;
    private ChromeCustomTabHelper customTabHelper;

    // Set once in onCreate and read again by the SSO check callback.
    private int productOrScheduleId;
    private String reservationType;
    private String landingType;

    // Each constant's string equals its own name, and getReservationType() is what gets compared
    // with the string passed in the intent extra.
    public enum RESERVATION_TYPE {
        COEX("COEX"),
        SPORTS("SPORTS"),
        PASS_SCHEDULE("PASS_SCHEDULE");

        private final String mReservationType;

        RESERVATION_TYPE(String reservationType) {
            this.mReservationType = reservationType;
        }

        public String getReservationType() {
            return mReservationType;
        }
    }

    // Carries no SSO or landing-type extra, so onCreate loads the URL directly and the sports-club
    // path falls back to the schedule URL.
    public static Intent newIntent(Context context, int productOrScheduleId, String reservationType) {
        Intent intent = new Intent(context, ReservationActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID_OR_SCHEDULE_ID, productOrScheduleId);
        intent.putExtra(EXTRA_RESERVATION_TYPE, reservationType);

        return intent;
    }

    // Use with isSsoLogin true to make onCreate verify the schedule through
    // checkReservationPossible before loading.
    public static Intent newIntent(Context context, int productOrScheduleId, String reservationType, boolean isSsoLogin) {
        Intent intent = new Intent(context, ReservationActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID_OR_SCHEDULE_ID, productOrScheduleId);
        intent.putExtra(EXTRA_RESERVATION_TYPE, reservationType);
        intent.putExtra(EXTRA_IS_SSO_LOGIN, isSsoLogin);

        return intent;
    }

    // Only sports-club members are affected: a landingType of "PRODUCT" switches them to the
    // product-id URL.
    public static Intent newIntent(Context context, int productOrScheduleId, String reservationType, String landingType) {
        Intent intent = new Intent(context, ReservationActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID_OR_SCHEDULE_ID, productOrScheduleId);
        intent.putExtra(EXTRA_RESERVATION_TYPE, reservationType);
        intent.putExtra(EXTRA_LANDING_TYPE, landingType);

        return intent;
    }

    // Picks a URL template by membership and fills its placeholder with the id. Theater members
    // get a schedule URL only for PASS_SCHEDULE, sports-club members get a product URL only when
    // landingType is "PRODUCT", and everyone else gets a product URL only for COEX. For example,
    // id 123 with "SPORTS" for a non-member gives the schedule template with {scheduleId} replaced
    // by "123".
    private String getReservationUrl(int productOrScheduleId, String reservationType) {
        String reservationUrl = null;

        if (TLApplication.getInstance().isTheaterMember()) {
            if (reservationType.equals(RESERVATION_TYPE.PASS_SCHEDULE.getReservationType())) {
                reservationUrl = API_URL.TICKETLINK_WEBVIEW.RESERVATION_WEBVIEW_BY_SCHEDULE_ID.getUrl()
                        .replace("{scheduleId}", String.valueOf(productOrScheduleId));
            } else {
                reservationUrl = API_URL.TICKETLINK_WEBVIEW.RESERVATION_WEBVIEW_BY_PRODUCT_ID.getUrl()
                        .replace("{productId}", String.valueOf(productOrScheduleId));
            }
        } else if (TLApplication.getInstance().isSportsClubMember()) {
            // Reads the landingType field, not a parameter, so onCreate must set it before this is
            // called.
            if (landingType != null && landingType.equals("PRODUCT")) {
                reservationUrl = API_URL.TICKETLINK_WEBVIEW.RESERVATION_WEBVIEW_BY_PRODUCT_ID.getUrl()
                        .replace("{productId}", String.valueOf(productOrScheduleId));
            } else {
                reservationUrl = API_URL.TICKETLINK_WEBVIEW.RESERVATION_WEBVIEW_BY_SCHEDULE_ID.getUrl()
                        .replace("{scheduleId}", String.valueOf(productOrScheduleId));
            }
        } else {
            if (reservationType.equals(RESERVATION_TYPE.COEX.getReservationType())) {
                reservationUrl = API_URL.TICKETLINK_WEBVIEW.RESERVATION_WEBVIEW_BY_PRODUCT_ID.getUrl()
                        .replace("{productId}", String.valueOf(productOrScheduleId));
            } else {
                reservationUrl = API_URL.TICKETLINK_WEBVIEW.RESERVATION_WEBVIEW_BY_SCHEDULE_ID.getUrl()
                        .replace("{scheduleId}", String.valueOf(productOrScheduleId));
            }
        }

        return reservationUrl;
    }

    // setSupportMultipleWindows(true) is what makes the engine call
    // ReservationWebChromeClient.onCreateWindow for window.open. A text zoom of 100 keeps the page
    // layout independent of the system font scale.
    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //멀티 윈도우 생성설정
        webView.getSettings().setSupportMultipleWindows(true); //멀티 윈도우 생성설정
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The page sees the app's own user agent string rather than the WebView default.
        webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent());
        webView.setWebViewClient(new ReservationWebViewClient());
        webView.setWebChromeClient(new ReservationWebChromeClient());
        // Mixed content is never allowed, so any http subresource on an https booking page is
        // blocked.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        webView.getSettings().setTextZoom(100);
    }

    // Clears the WebView's cookie store, writes each cookie from AuthApiUtil for the reservation
    // host, and flushes them to storage before loading the URL. This lets the page's first request
    // carry the app session.
    private void loadReservationUrl(String reservationUrl) {
        TLLog.d(TAG, "Reservation URL: " + reservationUrl);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are accepted for this WebView so embedded frames from other hosts
        // can keep their own sessions.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.removeAllCookies(null);

        List<String> cookies = AuthApiUtil.getReservationCookie(reservationUrl);
        String host = AuthApiUtil.getReservationHost();

        // A null cookie list is skipped, and the page then loads without injected cookies.
        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                cookieManager.setCookie(host, cookies.get(i));
            }
        }

        cookieManager.flush();

        webView.loadUrl(reservationUrl);

        // The cookie count is logged only when there are two or more cookies.
        if (cookies != null && cookies.size() >= 2) {
            TLLog.d(TAG, "url: " + reservationUrl + "\n" +
                    "cookie count: " + cookies.size());
        }
    }

    // Asks the server whether booking is possible and loads the page only on success. On failure
    // it shows the server's message and closes the activity. If dataManager is null, it returns
    // without loading anything.
    private void checkReservationPossible(int productOrScheduleId) {
        if (dataManager == null) {
            return;
        }

        Type type = new TypeToken<JsonResponseBase<ProductPossible>>() {}.getType();
        final String url = API_URL.TICKETLINK_API.PRODUCT_RESERVE_POSSIBLE.getUrl();
        final Map<String, String> params = new HashMap<>();

        // The id is always sent under the scheduleId key, whatever the reservation type.
        params.put("scheduleId", String.valueOf(productOrScheduleId));

        dataManager.requestJson(url, params, type, new DefaultApiRequestListenerImpl<JsonResponseBase<ProductPossible>>(this) {
            @Override
            public void onResponse(JsonResponseBase<ProductPossible> stringJsonResponseBase) {
                if (stringJsonResponseBase.getResult().isSuccess()) {
                    // Uses the field set by onCreate, which holds the same value as the parameter.
                    String reservationUrl = getReservationUrl(ReservationActivity.this.productOrScheduleId, reservationType);
                    loadReservationUrl(reservationUrl);
                } else {
                    showErrorMessageAndFinish(stringJsonResponseBase.getResult().getMessage());
                    // Failed results are also reported through ToastLogUtils with the request URL
                    // and parameters.
                    ToastLogUtils.sendApiErrorMessageToLNC(url, params, stringJsonResponseBase.getResult());
                }
            }
        });
    }

    private void showInvalidAccessAndFinish() {
        // The false argument is passed to the shared alert helper. The dialog's button is the only
        // path that finishes the activity.
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", getString(R.string.invalidate_access), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, false);
    }

    private void showErrorMessageAndFinish(String message) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, false);
    }

    // Overrides the base dialog handling so that it works on progressDialog13. A dismiss that
    // throws still ends with the field cleared, so the next showProgressDialog creates a new
    // dialog.
    @Override
    public void dismissProgressDialog() {
        if (progressDialog13 == null) {
            return;
        }

        if (progressDialog13.isShowing()) {
            try {
                progressDialog13.dismiss();
            } catch (Exception e) {
                progressDialog13 = null;
            }
        }

        progressDialog13 = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1000 is the payment activity started from shouldOverrideUrlLoading.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // The result is read as a URI whose query holds code, paymentOrderType and
                // reserveNo.
                String iapResult = data.getStringExtra("iapResult");
                Uri iapUri = Uri.parse(iapResult);

                // A missing, blank or non-numeric code stays -1, which falls into the generic
                // failure branch, and the activity stays open.
                int payResultCode = -1;

                try {
                    String code = iapUri.getQueryParameter("code");
                    if(StringUtils.isNotBlank(code)) {
                        payResultCode = Integer.parseInt(code);
                    }

                } catch(NumberFormatException e) {
                    // 숫자가 아닌 코드는 실패(-1)로 처리
                }

                TLLog.d(TAG, String.format("param payResultCode[%s]", payResultCode));

                if (payResultCode == 0)	// 결제 성공
                {
                    String paymentOrderType = iapUri.getQueryParameter("paymentOrderType");
                    String reserveNo = iapUri.getQueryParameter("reserveNo");

                    // Only WAITING_RESERVE orders with a reserveNo open the waiting-reservation
                    // completion screen. All other successes go to the main activity.
                    if(paymentOrderType != null && reserveNo != null && paymentOrderType.equals("WAITING_RESERVE")) {
                        startActivity(MyPageWaitingReservationCompleteWebViewActivity.newIntent(this, reserveNo));

                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Casts the static context held by the main activity and switches it to
                        // the MY tab's booking list before this screen finishes.
                        TicketlinkMainActivity activity = (TicketlinkMainActivity) TicketlinkMainActivity.mContext;
                        activity.moveFragmentWithLaunchType(CATEGORY.TABBAR_TYPE.MY.getType(), CATEGORY.TYPE.BOOKING_LIST.getType());

                        setResult(RESULT_OK);
                        finish();
                    }
                }
                else if(payResultCode == RESPONSE_ERROR_CODE.PREOCCUPANCY_TIME_OVER.getCode() ||
                        payResultCode == RESPONSE_ERROR_CODE.PAYMENT.getCode())	// 결제 시간이 초과 되었으므로 티켓링크웹뷰 종료
                {
                    // Timeout and payment error codes show the same toast as a plain failure, but
                    // also close the screen, whereas other failures leave the user on the page.
                    Toast.makeText(this, R.string.fail_payment_toast_message, Toast.LENGTH_SHORT).show();
                    finish();
                }
                else 	// 결제 실패
                {
                    // 결제에 실패하였습니다.
                    Toast.makeText(this, R.string.fail_payment_toast_message, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 9015) { // 재예매 Activity Code
            // Code 9015 is the re-booking activity started from the reserve deep link. A RESULT_OK
            // from it closes this screen too.
            if (resultCode == RESULT_OK) {
                TLLog.d(TAG, "Reservation Success");
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        TLLog.d(TAG, "onBackPress: " + webView.canGoBack());

        // When the WebView has history, the page's own previousStep() function is called rather
        // than goBack(), so the page decides which booking step comes back.
        if (webView.canGoBack()) {
            webView.loadUrl("javascript:previousStep()");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);

        webView = findViewById(R.id.reservation_webview);
        customTabHelper = new ChromeCustomTabHelper();
        // The custom tabs service is bound here and unbound in onDestroy. occupyCustomTabsSession
        // for external links relies on this binding.
        customTabHelper.bindChromeCustomTabsService(this);

        configureWebView();

        // 디버그 빌드에서만 웹뷰 디버깅 허용
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Remote debugging of WebView contents is enabled only when the app is built with the
            // debuggable flag.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // An id of 0 or less, including the -1 default for a missing extra, leads to the
        // invalid-access dialog instead of a page load.
        if (getIntent() != null && getIntent().getIntExtra(EXTRA_PRODUCT_ID_OR_SCHEDULE_ID, -1) > 0) {
            productOrScheduleId = getIntent().getIntExtra(EXTRA_PRODUCT_ID_OR_SCHEDULE_ID, -1);
            reservationType = getIntent().getStringExtra(EXTRA_RESERVATION_TYPE);
            landingType = getIntent().getStringExtra(EXTRA_LANDING_TYPE);

            if (getIntent().getBooleanExtra(EXTRA_IS_SSO_LOGIN, false)) {
                checkReservationPossible(productOrScheduleId);
            } else {
                String reservationUrl = getReservationUrl(productOrScheduleId, reservationType);
                loadReservationUrl(reservationUrl);
            }
        } else {
            showInvalidAccessAndFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the binding made in onCreate.
        customTabHelper.unbindChromeCustomTabsService(this);
    }

    // onPause, onResume and onStart only delegate to the base class.
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void showProgressDialog() {
        // An existing dialog is reused, and a new one is shown only while the activity is not
        // finishing.
        if(progressDialog13 != null) {
            return;
        }
        if(progressDialog13 == null) {
            progressDialog13 = new LottieProgressDialog(this);
        }

        if (progressDialog13.isShowing() == false) {
            if(!isFinishing()) {
                progressDialog13.show();
            }
        }
    }

    // Also used for popup WebViews created in onCreateWindow, so scheme links in a popup act on
    // this activity.
    private class ReservationWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // 로딩 종료
            dismissProgressDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // 로딩 시작
            showProgressDialog();
        }

        /**
         * Load, HTTP and SSL errors all dismiss the dialog so it does not stay up after a failed
         * load.
         */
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
            // The base WebViewClient cancels the load on SSL errors, and this override keeps that
            // behaviour.
            super.onReceivedSslError(view, handler, error);
            dismissProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d(TAG, "shouldOverrideUrlLoading: " + url);

            // The payment link's productId, reserveKey and paymentServiceCode are passed to the
            // payment activity. Its result arrives in onActivityResult under code 1000.
            if (url.startsWith("ticketlink://paymentRequest")) {
                // 페이코 결제 처리
                try
                {
                    Uri paymentUri = Uri.parse(url);
                    String productId = paymentUri.getQueryParameter("productId");
                    String reserveKey = paymentUri.getQueryParameter("reserveKey");
                    String paymentServiceCode = paymentUri.getQueryParameter("paymentServiceCode");

                    Intent intent = PaymentPaycoWebViewActivity.newIntent(ReservationActivity.this, productId, reserveKey, paymentServiceCode);
                    startActivityForResult(intent, 1000);

                    return true;
                }
                catch (Exception e)
                {
                    Log.e(TAG, e.getMessage(), e);
                    // Returning false after a failure lets the WebView handle the URL itself.
                    return false;
                }
            } else if (url.startsWith("ticketlink://closeWebView")) {
                // 웹뷰 종료 처리
                finish();
                return true;
            } else if (url.startsWith("ticketlink://prevWebView")) {
                // Reuses the back-key logic, so the page's previousStep() runs when history
                // exists.
                onBackPressed();
                return true;
            } else if (url.startsWith("ticketlink://externalLink")) {
                try {
                    Uri externalLinkUri = Uri.parse(url);
                    String targetUrl = externalLinkUri.getQueryParameter("url");

                    // Opens the url query parameter in a custom tab that uses the helper's
                    // session, and returns false if anything throws.
                    CustomTabsIntent appViewCustomTabsIntent = buildCustomTabsIntent(customTabHelper.occupyCustomTabsSession());
                    ChromeCustomTabHelper.openChromeCustomTab(ReservationActivity.this, appViewCustomTabsIntent, Uri.parse(targetUrl));

                    return true;
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    return false;
                }
            } else if (url.startsWith("ticketlink://abnormal")) {
                Uri abnormalUri = Uri.parse(url);
                String type = abnormalUri.getQueryParameter("type");

                // A "home" type returns RESULT_CANCELED with the abnormal flag, and the caller
                // reads that flag. A "help" type opens the help center only when both category and
                // id are present.
                if (type.equals("home")) {
                    setResult(RESULT_CANCELED, new Intent().putExtra("abnormal", true));
                    finish();
                } else if (type.equals("help")) {
                    String category = abnormalUri.getQueryParameter("category");
                    String categoryType = abnormalUri.getQueryParameter("id");

                    if (category != null && categoryType != null) {
                        Intent intent = HelpCenterWebviewActivity.newIntent(ReservationActivity.this, category, categoryType);
                        startActivity(intent);
                    }
                }

                // Abnormal links are always consumed, even when the type matches neither case.
                return true;
            } else if (url.startsWith("ticketlink://reserve")) { // 재 예매 Deep Link
                Uri reserveUri = Uri.parse(url);
                String scheduleId = reserveUri.getQueryParameter("scheduleId");

                if (scheduleId != null) {
                    // Starts a new instance of this activity for the given schedule as a SPORTS
                    // booking, then marks this one RESULT_OK and finishes it whether or not a
                    // scheduleId was present.
                    Intent intent = newIntent(ReservationActivity.this, Integer.parseInt(scheduleId), RESERVATION_TYPE.SPORTS.getReservationType());
                    startActivityForResult(intent, 9015);
                }

                setResult(RESULT_OK);
                finish();

                return true;
            } else {
                // Any other URL is loaded in the same view and reported as handled, so ordinary
                // links never leave the WebView.
                view.loadUrl(url);

                return true;
            }
        }
    }

    // Apart from onCreateWindow, each override only calls the base class and changes no behaviour.
    private class ReservationWebChromeClient extends WebChromeClient {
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

        /**
         * Backs window.open with a new WebView inside a Dialog. Handing it to the WebViewTransport
         * and sending resultMsg makes the engine load the popup's content into it. The back key
         * and the page's window.close both dismiss the dialog.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            final WebView newWebView = new WebView(view.getContext());
            WebSettings webSettings = newWebView.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSupportMultipleWindows(true);

            final Dialog dialog = new Dialog(view.getContext());

            dialog.setContentView(newWebView);
            dialog.show();

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 웹뷰에서 백키 누를시 팝업창이 닫히도록 소스 구현
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        // Runs self.close() in the popup after dismissing its dialog, so the page
                        // itself also learns that the window closed.
                        newWebView.loadUrl("javascript:self.close();");
                        return true;
                    }

                    return false;
                }
            });

            // The popup uses the same link routing and progress handling as the main page.
            newWebView.setWebViewClient(new ReservationWebViewClient());
            newWebView.setWebChromeClient(new ReservationWebChromeClient() {
                @Override
                public void onCloseWindow(WebView window) {
                    dialog.dismiss();
                    // Destroys the popup WebView once the page closes it, which frees the view
                    // removed from the dismissed dialog.
                    window.destroy();
                }
            });

            ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
            resultMsg.sendToTarget();

            return true;
        }
    }

    // Builds the intent on the bound session, with a custom toolbar color, the page title, a share
    // item, a hiding URL bar, and slide animations from the bottom and back.
    private CustomTabsIntent buildCustomTabsIntent(CustomTabsSession customTabsSession) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(customTabsSession);

        builder.setToolbarColor(ContextCompat.getColor(this, R.color.custom_tab_color));
        builder.setShowTitle(true);
        builder.setStartAnimations(this, R.anim.slide_in_from_bottom, R.anim.nothing);
        builder.setExitAnimations(this, R.anim.nothing, R.anim.slid_out_to_bottom);
        builder.addDefaultShareMenuItem();
        builder.enableUrlBarHiding();

        return builder.build();
    }
}
