/*
 * Shows a reservation's smart ticket as a web page in a WebView. While the screen is open,
 * screenshots are blocked and the window is forced to full brightness; the brightness is restored
 * in onDestroy. onCreate reads the reservation and ticket numbers, configures the WebView, binds
 * the custom tabs helper, then loads the page with cookies from AuthApiUtil. Custom ticketlink
 * links are intercepted. A contact link checks the contacts permission, opens the phone picker and
 * returns the chosen name and number to the page through a JavaScript callback. A questionnaire
 * link opens a rebuilt URL in a Chrome custom tab. JavaScript alerts use the app's own dialog.
 */
package kr.co.veldarix.cne.front.mypage.smartticket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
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
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.util.AuthApiUtil;

@SuppressLint("SetJavaScriptEnabled")
public class SmartTicketDetailWebViewActivity extends BaseActivity {

    /**********************************************
     * Fields
     *********************************************/

    private Toolbar toolbar;
    private WebView webView;

    /**
     * Set to this activity in onCreate. It serves as the context for the permission check and is
     * cast to Activity for the permission request.
     */
    private Context hostActivity = null;
    /**
     * Window brightness captured before the override is applied, and restored in onDestroy.
     */
    private float originalBrightness;

    private ChromeCustomTabHelper customTabsHelper;

    public static final String EXTRA_KEY_RESERVE_NO = "reserveNo";
    public static final String EXTRA_KEY_TICKET_NO = "ticketNo";
    /**
     * The two request codes differ so that onActivityResult (picker result) and
     * onRequestPermissionsResult (permission answer) can each recognise their own callback.
     */
    public static final int REQUEST_CODE_SMART_TICKET_CONTACT = 9000;
    public static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 9100;

    /**********************************************
     * Methods: Helpers
     *********************************************/

    private void setWindowBrightness(float brightness) {
        // screenBrightness takes values from 0.0 to 1.0. A negative value
        // (BRIGHTNESS_OVERRIDE_NONE) means follow the system setting. The override affects only
        // this window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = brightness;
        getWindow().setAttributes(params);
    }

    private CustomTabsIntent buildCustomTabsIntent(CustomTabsSession customTabsSession) {

        // Builds the tab from the given session. It sets the toolbar colour, shows the page title,
        // adds bottom slide animations and a share item, and hides the URL bar on scroll.
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder(customTabsSession);

        // set toolbar colors
        intentBuilder.setToolbarColor(ContextCompat.getColor(this, R.color.custom_tab_color));

        // show title
        intentBuilder.setShowTitle(true);

        // set start and exit animations
        intentBuilder.setStartAnimations(this, R.anim.slide_in_from_bottom, R.anim.nothing);
        // On close, the tab slides down while this screen stays still underneath.
        intentBuilder.setExitAnimations(this, R.anim.nothing, R.anim.slid_out_to_bottom);

        // add share button
        intentBuilder.addDefaultShareMenuItem();

        intentBuilder.enableUrlBarHiding();

        // build custom tabs intent
        return intentBuilder.build();
    }

    public static void handleContactPicked(Context context, WebView webView, Uri uri) {

        // The order of the projection fixes the column indices read below: 0 is the display name,
        // 1 is the phone number.
        String[] projection = {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            // Only the first row is read, matching a picker URI that points to one phone entry.
            cursor.moveToFirst();
            String contactName = cursor.getString(0);
            String contactNumber = cursor.getString(1);
            cursor.close();

            // Quote the values as JavaScript string literals so quotes in a contact cannot break the script
            webView.loadUrl("javascript:callbackUpdateContactInfo(" + JSONObject.quote(contactName) + ", " + JSONObject.quote(contactNumber) + ");");
        }
    }

    /**********************************************
     * Initializer
     *********************************************/

    private void initToolbar() {

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitleTextColor(0xFF41B40A);
    }

    /******************************************************
     * Methods: Action
     *****************************************************/

    public static Intent newIntent(Context context, int reserveNo, int ticketNo) {
        Intent intent = new Intent(context, SmartTicketDetailWebViewActivity.class);
        intent.putExtra(EXTRA_KEY_RESERVE_NO, reserveNo);
        intent.putExtra(EXTRA_KEY_TICKET_NO, ticketNo);
        return intent;
    }

    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows unsupported, links that ask for a new window load in this same
        // WebView instead.
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Together with overview mode, the page's viewport meta is honoured and wide pages are
        // zoomed out to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setUserAgentString(
                TLApplication.getInstance().getUserAgent()
        );

        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient());

        // Remote inspection of the page's content is switched on only when the app is built as
        // debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void loadReservationUrl(int reserveNo, int ticketNo) {
        // Load reservation url
        String reservationHost = AuthApiUtil.getReservationHost();
        String url;
        // A positive ticket number selects the single-ticket page. For example, reserveNo 123 and
        // ticketNo 2 fill {reserveNo} with "123" and {index} with "2". The default of -1, used
        // when the extra is missing, selects the reservation's ticket page.
        if (ticketNo > 0) {
            url = API_URL.TICKETLINK_WEBVIEW.SMART_TICKET_DETAIL_WEBVIEW.getUrl()
                    .replace("{reserveNo}", String.valueOf(reserveNo))
                    .replace("{index}", String.valueOf(ticketNo));
        } else {
            url = API_URL.TICKETLINK_WEBVIEW.SMART_TICKET_WEBVIEW.getUrl()
                    .replace("{reserveNo}", String.valueOf(reserveNo));
        }

        TLLog.d("SmartTicketDetail", "Reservation URL: " + url);

        // Get cookies, and set to CookieManager
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Clears the stored cookies of every site in the app's WebView, not just the reservation
        // host, before the new ones are added.
        cookieManager.removeAllCookies(null); // remove old cookies

        List<String> cookies = AuthApiUtil.getReservationCookie(url);
        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                // Each cookie is stored against the reservation host rather than the full URL, so
                // it applies to every path on that host.
                cookieManager.setCookie(reservationHost, cookies.get(i));
            }
        }
        // Writes the cookies out before loadUrl, so the first request for the page can carry them.
        cookieManager.flush();

        webView.loadUrl(url);

        // The log line reads indices 0 and 1, so it runs only when at least two cookies exist.
        if (cookies != null && cookies.size() >= 2) {
            TLLog.d("SmartTicketDetail", "url: " + url + "\n" + "cookie: " + cookies.get(0) + "\n" + cookies.get(1));
        }
    }

    /******************************************************************************
     * REGION: Override Liefcycle Methods
     ******************************************************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        switch (requestCode) {
            case REQUEST_CODE_SMART_TICKET_CONTACT:
                // Only a successful pick reaches the page. A cancelled pick leaves the page
                // unchanged and triggers no callback.
                if (resultCode == RESULT_OK) {
                    Uri contactUri = resultData.getData();
                    handleContactPicked(this, webView, contactUri);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the toolbar icon come here. Web history is walked back first, and
        // the activity closes only when there is none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_ticket);

        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.webview);
        hostActivity = this;

        // Default of -1 when an extra is absent. For ticketNo, -1 selects the overview URL in
        // loadReservationUrl.
        int reserveNo = -1;
        int ticketNo = -1;
        Intent intent = getIntent();
        if (intent != null) {
            reserveNo = intent.getIntExtra(SmartTicketDetailWebViewActivity.EXTRA_KEY_RESERVE_NO, -1);
            ticketNo = intent.getIntExtra(SmartTicketDetailWebViewActivity.EXTRA_KEY_TICKET_NO, -1);
        }

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Must be read before setWindowBrightness(1.0f); otherwise the saved value would be the
        // forced maximum.
        originalBrightness = getWindow().getAttributes().screenBrightness;

        initToolbar();
        setWindowBrightness(1.0f);
        // Settings and clients are installed before the first load, so they already apply to the
        // initial page.
        configureWebView();

        customTabsHelper = new ChromeCustomTabHelper();
        // The helper is bound before the page loads, so a questionnaire link can request a session
        // from it. It is unbound in onDestroy.
        customTabsHelper.bindChromeCustomTabsService(this);
        loadReservationUrl(reserveNo, ticketNo);
    }

    @Override
    protected void onDestroy() {

        // Restores the brightness captured in onCreate before the window goes away.
        setWindowBrightness(originalBrightness);
        customTabsHelper.unbindChromeCustomTabsService(this);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If request is cancelled, the result array is empty.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_SMART_TICKET_CONTACT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /******************************************************************************
     * REGION: Internal Classes
     ******************************************************************************/

    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The progress dialog is shown at every page start and dismissed on finish and in each
            // error callback. This way a failing load does not leave the dialog on screen.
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
            // The default handler cancels the load on a certificate error. Only the progress
            // dialog is then cleared.
            super.onReceivedSslError(view, handler, error);

            dismissProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            TLLog.d("SmartTicketDetail", "shouldOverrideUrlLoading: " + url);

            // ticketlink links never reach the network: returning true stops the WebView from
            // loading them. Any other URL returns false and loads normally.
            if (url.startsWith("ticketlink://contact")) {

                // check permission
                int hasReadContactPermission = ContextCompat.checkSelfPermission(hostActivity,
                        Manifest.permission.READ_CONTACTS);
                // With the permission already granted, the picker opens at once. Otherwise the
                // request goes out, and the picker is launched from onRequestPermissionsResult
                // once permission is granted.
                if (hasReadContactPermission == PackageManager.PERMISSION_GRANTED) {

                    // start intent to get contact
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                    startActivityForResult(intent, REQUEST_CODE_SMART_TICKET_CONTACT);

                } else {

                    ActivityCompat.requestPermissions((Activity) hostActivity,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                }

                return true;

            } else if (url.startsWith("ticketlink://healthQuestionnaire")) {

                try {

                    Uri parsedUri = Uri.parse(url);

                    // The target URL follows "url=" in the query; its reserveNo is replaced by the encoded value
                    String assembledUrl = parsedUri.getQuery().split("url=")[1];

                    String reserveNo = parsedUri.getQueryParameter("reserveNo");
                    reserveNo = URLEncoder.encode(reserveNo, "utf-8");

                    // Every occurrence of the raw reserveNo text in the extracted URL is replaced
                    // with its form-encoded value. For example, "a b" becomes "a+b"; "12" stays
                    // unchanged.
                    assembledUrl = assembledUrl.replace(parsedUri.getQueryParameter("reserveNo"), reserveNo);

                    // Opens the rebuilt URL in a custom tab, using a session taken from the helper
                    // bound in onCreate.
                    CustomTabsIntent intent = buildCustomTabsIntent(customTabsHelper.occupyCustomTabsSession());
                    ChromeCustomTabHelper.openChromeCustomTab(SmartTicketDetailWebViewActivity.this, intent, Uri.parse(assembledUrl));

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return true;
            }

            return false;
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            // Returning true suppresses the WebView's own alert. The page's script stays paused
            // until the JsResult is completed, which result.cancel does when the dialog button is
            // tapped.
            TLAlertDialogFragment.showAlertDialog(SmartTicketDetailWebViewActivity.this, null, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }, false);

            return true;
        }
    }
}
