/*
 * Hosts the payment web page in a WebView and turns its navigations into an activity result for
 * the caller. onCreate builds the payment URL from the three intent extras plus a fixed osType and
 * errorPageReadyYn flag, sends the access token (and, for theater or sports-club members, a
 * theater number) as request headers, and shows a progress dialog. PaycoWebViewClient sorts every
 * navigation with ClientType: http(s) and scheme-less URLs load in place, and custom-scheme URLs
 * either signal page-ready, success or cancel, or are handed to other apps as intents. Success
 * sets RESULT_OK with the raw URL under PAYCO_RESULT_KEY and finishes, and cancel sets
 * RESULT_CANCELED. JavaScript alert and confirm calls are shown as native dialogs.
 */
package kr.co.veldarix.cne.front.booking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment2;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.datamanager.WrapperUtil;

@SuppressLint("SetJavaScriptEnabled")
public class PaymentPaycoWebViewActivity extends TranslateBaseActivityFromRight {
    public static final String TAG = "PaymentPaycoWebViewA";

    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_RESERVE_KEY = "reserveKey";
    public static final String EXTRA_PAYMENT_SERVICE_CODE = "paymentServiceCode";

    /**
     * Prefix matched against custom-scheme navigations. Any URL starting with it that is not the
     * page-ready event ends the screen with RESULT_OK, because this branch is tested before the
     * cancel branch.
     */
    public static final String PAYCO_EVENT = "nebilres:";
    public static final String PAYCO_ORDER_CANCELED_EVENT = "nebilres://orderCancel";
    public static final String PAYCO_PAGE_READY_EVENT = "nebilres://orderPageReady";
    /**
     * Extra key under which the whole event URL is returned to the caller, unparsed.
     */
    public static final String PAYCO_RESULT_KEY = "iapResult";

    public static final String TL_PAGE_READY = "ticketlink://pageReady";
    public static final String PAY_COMPLETE = "ticketlink://payComplete";
    public static final String PAY_CANCEL = "ticketlink://payCancel";

    /**
     * Set on the first page-ready event so that the progress dialog is dismissed only once by that
     * path. onCreate resets it for each new activity instance.
     */
    private boolean pageReady = false;

    /**
     * Navigation categories that PaycoWebViewClient uses to decide whether a URL stays in the
     * WebView, is ignored, or goes on to the event and intent handling.
     */
    public enum ClientType {
        WEB, JAVASCRIPT, APP, BLANK;

        public static ClientType getClientType(String url) {
            Pattern p = Pattern.compile("^(https?):\\/\\/([^:\\/\\s]+)(/?)");
            Matcher m = p.matcher(url);

            if (m.find()) {
                return WEB;
            } else if (url.contains("://")
                    || url.contains("ahnlabv3mobileplus")) {
                return ClientType.APP;
            } else if (url.contains("about:blank")) {
                return ClientType.BLANK;
            }

            return ClientType.JAVASCRIPT;
        }
    }

    public static final int REQUEST_CODE = 1000;

    /**
     * Packs the three values under the same keys that onCreate reads back and then reuses as
     * query-parameter names.
     */
    public static Intent newIntent(Context context, String productId, String reserveKey, String paymentServiceCode) {
        Intent intent = new Intent(context, PaymentPaycoWebViewActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_RESERVE_KEY, reserveKey);
        intent.putExtra(EXTRA_PAYMENT_SERVICE_CODE, paymentServiceCode);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Back press never leaves directly: the user must confirm the warning. Finishing this way
        // sets no result, so the caller gets RESULT_CANCELED.
        TLAlertDialogFragment2.showConfirmDialog(getSupportFragmentManager(), "", getString(R.string.reserve_alert_warning_on_goingbackstep_at_payment), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_payment_webview);

        pageReady = false;

        String productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        String reserveKey = getIntent().getStringExtra(EXTRA_RESERVE_KEY);
        String paymentServiceCode = getIntent().getStringExtra(EXTRA_PAYMENT_SERVICE_CODE);

        Map<String, String> header = new HashMap<>();
        // The theater number header is added only for theater or sports-club members. The access
        // token header is always sent.
        if(TLApplication.getInstance().isTheaterMember() || TLApplication.getInstance().isSportsClubMember()){
            header.put("theaterNo", String.valueOf(TLApplication.getInstance().getTheaterNo()));
        }
        header.put("accessToken", TLApplication.getInstance().getAccessToken());
        String url = null;

        Map<String, String> parameters = new HashMap<>();
        parameters.put(EXTRA_PRODUCT_ID, productId);
        parameters.put(EXTRA_RESERVE_KEY, reserveKey);
        parameters.put(EXTRA_PAYMENT_SERVICE_CODE, paymentServiceCode);
        // Example: productId 10, reserveKey K and code C give the RESERVE_PAYMENT URL +
        // "?errorPageReadyYn=Y&" + the utf-8 encoded pairs from WrapperUtil.getQueryString. The
        // parameters are held in a HashMap, so the pair order is not fixed.
        parameters.put("osType", "Android");

        try {
            TLLog.d(TAG, "isTheaterMember:" + TLApplication.getInstance().isTheaterMember());
            url = API_URL.TICKETLINK_TAPI_WEBVIEW.RESERVE_PAYMENT.getUrl()
                    + "?errorPageReadyYn=Y&"
                    + WrapperUtil.getQueryString(parameters, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, only an error is logged and url stays null.
            TLLog.e(TAG, "url exception " + e.getMessage());
        }

        WebView webView = (WebView) findViewById(R.id.webView);

        TLLog.d(TAG, String.format("url[%s], header[%s]", url, header.toString()));

        // The true argument also clears disk files, so each payment session fetches its pages
        // afresh.
        webView.clearCache(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are accepted for this WebView, so pages from other domains inside
        // the payment flow can set cookies.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(false);
        // Compatibility mode lets some insecure sub-resources load on secure pages instead of
        // blocking all of them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebChromeClient(new PaymentPhoneWebChromeClient());
        webView.setWebViewClient(new PaycoWebViewClient());
        webView.loadUrl(url, header);
        // The dialog is dismissed by onPageFinished or by the first page-ready event, whichever
        // comes first.
        showProgressDialog();
    }

    /**
     * 결제 진행을 위한 WebViewClient
     */
    private class PaycoWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d(TAG, "shouldOverrideUrlLoading=" + url);

            ClientType clientType = ClientType.getClientType(url);

            if (clientType.equals(ClientType.WEB) || clientType.equals(ClientType.JAVASCRIPT)) {
                TLLog.d(TAG, "url web or javascript================" + url);

                // tel: URLs arrive in this branch because ClientType returns JAVASCRIPT for them
                // (they have no "://"). They are sent to the dialer with ACTION_VIEW instead of
                // being loaded.
                if (url.startsWith(WebView.SCHEME_TEL)) {
                    Intent intent;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    PaymentPaycoWebViewActivity.this.startActivity(intent);
                    return true;
                }

                // Loading in the same view keeps navigation, including javascript: URLs, inside
                // this WebView.
                view.loadUrl(url);
                return true;

            } else if (clientType.equals(ClientType.BLANK)) {
                TLLog.d(TAG, "url blank ================" + url);
                // about:blank navigations are consumed and nothing is loaded.
                return true;
            }

            //2.1 PAYCO 페이지 로딩 완료 이벤트 처리
            if (url.startsWith(PAYCO_PAGE_READY_EVENT) || url.contains(TL_PAGE_READY)) {
                // Either ready signal dismisses the dialog, but only the first one has an effect.
                if (!pageReady) {
                    dismissProgressDialog();
                    pageReady = true;
                }
            }

            //2.2 PAYCO 이벤트에 대한 처리
            else if (url.startsWith(PAYCO_EVENT)) {
                Log.i(TAG, "PAYCO_EVENT");
                // The full URL is returned so that the caller can read the order and result data
                // carried in it.
                Intent intent = new Intent();
                //2.2.2 PAYCO 주문정보 및 결과정보 수신
                intent.putExtra(PAYCO_RESULT_KEY, url);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (url.startsWith(PAYCO_ORDER_CANCELED_EVENT) || url.startsWith(PAY_CANCEL)) {
                // No intent is attached, so the caller receives RESULT_CANCELED with null data.
                setResult(Activity.RESULT_CANCELED);
                finish();

            } else if (url.startsWith(PAY_COMPLETE)) {
                TLLog.d(TAG, "PAY_COMPLETE");
                Intent intent = new Intent();
                intent.putExtra(PAYCO_RESULT_KEY, url);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            //3. INTENT FILTER 처리
            else {

                Log.i(TAG, "CUSTOM INTENT FILTER");

                Intent mIntentFilter = null;
                try {
                    mIntentFilter = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    Log.e(TAG, e.getMessage(), e);
                    return false;
                }

                //package명 획득
                String processPackageName = mIntentFilter.getPackage();

                //4.1 CUSTOM INTENT FILTER 실행 및 앱설치 페이지로 이동 처리
                Uri UrlData = Uri.parse(mIntentFilter.getDataString());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(UrlData);

                try {

                    Log.i(TAG, "startActivity, Intent = " + intent.getDataString());
                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    //4.2.1 ISP 설치여부 체크
                    if ("ispmobile".equals(intent.getScheme())) {
                        TLAlertDialogFragment.showAlertDialog(
                                getSupportFragmentManager(),
                                "",
                                "isp가 설치되어 있지 않습니다.\n설치후 다시 결제시도해주세요.");
                        return true;
                    }

                    //4.3 package명으로 마켓 실행
                    if (processPackageName != null) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + processPackageName)));
                        return true;
                    } else {
                        Log.e(TAG, String.format("ActivityNotFoundException[%s], url[%s]", e.getMessage(), url), e);
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * Replaces JavaScript alert and confirm with non-cancelable native dialogs. Returning true
     * tells the WebView that the dialog is handled, so the page script waits until result.confirm
     * or result.cancel is called.
     */
    private class PaymentPhoneWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(PaymentPaycoWebViewActivity.this)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Without this call, the page's alert would never return.
                                    result.confirm();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(PaymentPaycoWebViewActivity.this)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // cancel makes window.confirm return false in the page.
                                    result.cancel();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();

            return true;
        }
    }


    public static void main(String[] args) {

    }
}
