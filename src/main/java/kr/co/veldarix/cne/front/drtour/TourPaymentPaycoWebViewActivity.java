/*
 * Hosts the tour PAYCO payment page in a WebView and turns the page's custom-scheme navigations
 * into an activity result for the caller. onCreate loads the URL passed by newIntent, sending the
 * access token as a header. PaycoWebViewClient classifies every navigation with ClientType:
 * http(s) and scheme-less URLs stay in the WebView, while ticketlink and nebilres event URLs set
 * RESULT_OK or RESULT_CANCELED and finish. Any other scheme is handed to an external app, falling
 * back to a market search. The pageReady flag is shared between onCreate and the client so the
 * progress dialog is dismissed once.
 */
package kr.co.veldarix.cne.front.drtour;

import android.annotation.SuppressLint;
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

/**
 * 투어 PAYCO 결제 화면
 */
@SuppressLint("SetJavaScriptEnabled")
public class TourPaymentPaycoWebViewActivity extends TranslateBaseActivityFromRight {
    public static final String TAG = "TourPaymentPaycoWebViewActivity";

    /**
     * Every nebilres event, including the two below, starts with this prefix, so the cancel event
     * must be excluded explicitly wherever this prefix is tested as a result.
     */
    public static final String PAYCO_EVENT = "nebilres:";
    public static final String PAYCO_ORDER_CANCELED_EVENT = "nebilres://orderCancel"; //취소요청
    public static final String PAYCO_PAGE_READY_EVENT = "nebilres://orderPageReady";  //결제창 오픈
    public static final String TL_PAGE_READY = "ticketlink://pageReady";              //결제창 오픈
    /**
     * Key of the result extra; its value is the whole event URL, so the caller can read payment
     * parameters from it.
     */
    public static final String PAYCO_RESULT_KEY = "iapResult";

    //투어 결제 성공 페이지 이동
    public static final String PAY_COMPLETE = "ticketlink://tourPayComplete";
    //투어 결제 취소 알림창 이동
    public static final String PAY_CANCEL = "ticketlink://tourPayCancel";

    public static final int REQUEST_CODE = 1000;

    /**
     * Set once the page reports it is ready, so that repeated ready events do not dismiss the
     * progress dialog again.
     */
    private boolean pageReady = false;

    /**
     * Routing category for a URL; it decides whether the WebView loads the URL itself or the URL
     * is handled as an app event.
     */
    public enum ClientType {
        WEB,
        JAVASCRIPT,
        APP,
        BLANK;


        public static ClientType getClientType(String url) {
            Pattern pattern = Pattern.compile("^(https?)\\:\\/\\/([^:\\/\\s]+)(\\/?)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                return WEB;
            } else if (url.contains("://") || url.contains("ahnlabv3mobileplus")) {
                return APP;
            } else if (url.contains("about:blank")) {
                return BLANK;
            } else {
                return JAVASCRIPT;
            }
        }
    }

    public static final String EXTRA_TARGET_URL = "targetUrl";
    /**
     * The URL is stored as an extra and read back in onCreate. A null URL passes straight through
     * to loadUrl.
     */
    public static Intent newIntent(Context c, String targetUrl) {
        Intent intent = new Intent(c, TourPaymentPaycoWebViewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, targetUrl);
        return intent;
    }

    @Override
    public void onBackPressed() {

        // Leaving needs confirmation. Finishing from the dialog sets no result, so the caller
        // receives the default RESULT_CANCELED.
        TLAlertDialogFragment2.showConfirmDialog(
                getSupportFragmentManager(),
                "",
                getString(R.string.reserve_alert_warning_on_goingbackstep_at_payment),
                new DialogInterface.OnClickListener() {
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

        // Reset on each creation so that a recreated activity waits for a fresh page-ready event.
        pageReady = false;
        WebView webView;
        String mobileUrl = getIntent().getStringExtra(EXTRA_TARGET_URL);
        // The token header is sent only with the first load. Later loads through view.loadUrl in
        // the client carry no extra headers.
        final Map<String, String> headers = new HashMap<>();

        headers.put("accessToken", TLApplication.getInstance().getAccessToken());
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("osType", "Android");


        webView = findViewById(R.id.webView);
        // 토큰 값은 로그에 남기지 않는다.
        TLLog.d(TAG, String.format("url[%s], header[%s]",
                mobileUrl,
                headers.keySet().toString()));

        // Passing true also clears disk-cached files, so the payment page is fetched fresh each
        // time.
        webView.clearCache(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Allows cookies from other origins loaded inside this WebView, not only from the
        // top-level page.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(false);


        // Lets some insecure subresources load on an https page instead of blocking all of them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebChromeClient(new PaymentPhoneWebChromeClient());
        webView.setWebViewClient(new PaycoWebViewClient());

        webView.loadUrl(mobileUrl, headers);

        // Shown after loading starts and dismissed by onPageFinished or by the first page-ready
        // event, whichever arrives first.
        showProgressDialog();

    }
    /**
     * Replaces the WebView's default JavaScript dialogs with native AlertDialogs. Each dialog
     * cannot be cancelled, so the JsResult is always resolved by a button.
     */
    private class PaymentPhoneWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            new AlertDialog.Builder(TourPaymentPaycoWebViewActivity.this)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();
            // Returning true tells the WebView the dialog is handled here. The page's script stays
            // blocked until confirm is called.
            return true;
        }
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(TourPaymentPaycoWebViewActivity.this)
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
                                    // Negative button makes window.confirm return false in the
                                    // page.
                                    result.cancel();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }
    }
    /**
     * Intercepts every navigation so that payment events never load as pages.
     */
    private class PaycoWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, including those after the first, so the dialog is
            // dismissed even if no page-ready event arrives.
            dismissProgressDialog();
        }

        @SuppressLint("LongLogTag")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d(TAG, "shouldOverrideUrlLoading=" + url);

            ClientType clientType = ClientType.getClientType(url);

            // tel: URLs have no "://", so they are classified as JAVASCRIPT and reach the dial
            // branch here.
            if (clientType.equals(ClientType.WEB)|| clientType.equals(ClientType.JAVASCRIPT)) {
                TLLog.d(TAG, "url web or javascript================" + url);

                //전화번호 처리
                if(url.startsWith("tel:")){
                    Intent dial = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(dial);
                    return true;
                }
                else{
                    // Reloaded manually and true returned, so the WebView does not also load it by
                    // default.
                    view.loadUrl(url);
                    return true;
                }
            }
            else if (clientType.equals(ClientType.BLANK)){
                TLLog.d(TAG, "url blank ================" + url);
                // Blank navigations are swallowed and the current page stays.
                return true;
            }
            else if (url.startsWith("ticketlink://closeWebView")) {
                // No result is set, so the caller receives RESULT_CANCELED. Execution then falls
                // through to return true.
                finish();
            } else if (url.startsWith(PAYCO_PAGE_READY_EVENT)
                    || url.contains(TL_PAGE_READY)) {
                if (!pageReady) {
                    dismissProgressDialog();
                    pageReady = true;
                }
            } else if (url.startsWith(PAYCO_EVENT) && !url.startsWith(PAYCO_ORDER_CANCELED_EVENT)) {
                Log.i(TAG, "PAYCO_EVENT");
                Intent result = new Intent();
                result.putExtra(PAYCO_RESULT_KEY, url);
                setResult(RESULT_OK, result);
                finish();
            } else if (url.startsWith(PAYCO_ORDER_CANCELED_EVENT) || url.startsWith(PAY_CANCEL)) {
                TLLog.d(TAG, "PAY_COMPLETE");
                Intent result = new Intent();
                // Cancel from PAYCO or from the tour page returns RESULT_CANCELED with an empty
                // Intent.
                setResult(RESULT_CANCELED, result);
                finish();
            } else if(url.startsWith(PAY_COMPLETE)){
                TLLog.d(TAG, "PAY_COMPLETE");
                Intent result = new Intent();
                //페이코 결제 성공 파라미터 받기위함
                result.putExtra(PAYCO_RESULT_KEY, url);
                setResult(RESULT_OK, result);
                finish();
            }else {
                // Any other app scheme, for example an intent: URI, is launched outside the
                // WebView.
                Log.i(TAG, "CUSTOM INTENT FILTER");
                Intent intent;
                String packageName;

                try {
                    // URI_INTENT_SCHEME parses intent: syntax; the package name it carries is kept
                    // for the market fallback.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    packageName = intent.getPackage();
                } catch (URISyntaxException e) {
                    Log.e(TAG, e.getMessage(), e);
                    // Returning false lets the WebView try to load the unparseable URL itself.
                    return false;
                }

                Uri uri = Uri.parse(intent.getDataString());
                // Only the data URI is kept from the parsed intent, so the system picks whichever
                // app handles that URI.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);

                try {
                    Log.i(TAG, "startActivity, Intent = " + intent.getDataString());
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // For the ispmobile scheme a message says the app is missing, and no market
                    // search is made.
                    if ("ispmobile".equals(intent.getScheme())) {
                        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", "isp가 설치되어 있지 않습니다.\n설치후 다시 결제시도해주세요.");
                        return true;
                    }

                    if (packageName != null) {
                        // A market search for the parsed package; this second startActivity is not
                        // guarded.
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://search?q=pname:" + packageName)
                        ));
                        return true;
                    } else {
                        Log.e(TAG, String.format("ActivityNotFoundException[%s], url[%s]", e.getMessage(), url), e);
                        // Without a package there is nowhere to send the user, so the WebView is
                        // left to handle the URL.
                        return false;
                    }
                }

            }

            // Every handled event URL ends here, so the WebView never navigates to these custom
            // schemes.
            return true;
        }


    }


}
