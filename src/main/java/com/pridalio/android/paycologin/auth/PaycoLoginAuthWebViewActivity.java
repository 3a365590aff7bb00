/*
 * Runs the login, join and terms-agreement web flow. onCreate reads the action type from the
 * launching intent, and makeInfos builds the start URL and a new state value. The URL then opens
 * in Custom Tabs when available, or in the embedded WebView otherwise. Results come back either as
 * redirect URLs caught by AuthWebViewClient or as callback intents delivered to onNewIntent, and
 * both paths end in handleWebViewLogin or handleTermsAgreed. customTabsLaunchStatus and
 * isOnNewIntentCalled are shared by onActivityResult, onNewIntent and onResume so the activity
 * finishes when the tab closes without a callback. Page loads may trigger permission requests, and
 * an SMS receiver registered while resumed feeds verification numbers into the page through
 * JavaScript.
 */
package com.pridalio.android.paycologin.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsMessage;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;

import com.pridalio.android.paycologin.Errors;
import com.pridalio.android.paycologin.LangType;
import com.pridalio.android.paycologin.R;
import com.pridalio.android.paycologin.env.UrlMakeHelper;
import com.pridalio.android.paycologin.env.UrlManager;
import com.pridalio.android.paycologin.log.Logger;
import com.pridalio.android.paycologin.model.user.ProvisionTokenInfo;
import com.pridalio.android.paycologin.util.AppInfoUtils;
import com.pridalio.android.paycologin.util.AuthLocaleUtils;
import com.pridalio.android.paycologin.util.AuthStateUtils;
import com.pridalio.android.paycologin.util.JavascriptInvoker;
import com.pridalio.android.paycologin.util.NetworkStateUtils;
import com.pridalio.android.paycologin.util.PaycoLoginUtils;
import com.pridalio.android.paycologin.util.PermissionUtils;
import com.pridalio.android.paycologin.util.PhoneNumberUtils;
import com.pridalio.android.paycologin.util.StringUtils;
import com.pridalio.android.paycologin.util.UrlSchemeUtils;
import com.pridalio.android.paycologin.util.Version;
import com.pridalio.android.paycologin.widget.JsAlert;
import com.pridalio.android.paycologin.widget.PaycoLoginAlertDialogBuilder;
import com.pridalio.android.paycologin.widget.TitleMenuView;

import java.util.Locale;

/**
 * Activity to display the web page for authentication.
 */
public class PaycoLoginAuthWebViewActivity extends AuthBaseActivity {

	private static final String TAG = PaycoLoginAuthWebViewActivity.class.getSimpleName();

	/**
	 * Base for this activity's permission request codes; the codes below add small offsets so
	 * onRequestPermissionsResult can recognise them by masking.
	 */
	private static final int BASE_REQUEST_CODE = 0xa443000;

	/**
	 * Request code for asking only for the phone-number permission; when it is granted, the number
	 * is filled into the page.
	 */
	private static final int READ_PHONE_NUMBER = BASE_REQUEST_CODE + 1;
	/**
	 * Request code for asking only for SMS reception on the join certify page; its result only
	 * clears the pending flag, because masking with bit 0 gives the base, not READ_PHONE_NUMBER.
	 */
	private static final int RECEIVE_SMS = BASE_REQUEST_CODE + 2;

	/**
	 * Set from the launching intent in onCreate; a null value makes makeInfos show the error
	 * dialog.
	 */
	private AuthActionType authActionType = null;
	private WebView webView = null;
	/**
	 * Start URL built by makeInfos; it stays empty if the action type is null.
	 */
	private String url = "";
	/**
	 * Set only for SERVICE_AGREEMENT; handleTermsAgreed writes any returned extra info into it and
	 * returns it as the result.
	 */
	private ProvisionTokenInfo provisionTokenInfo = null;
	/**
	 * JavaScript function name taken from the phone-number request URL; callJsByFillMobileNumber
	 * does nothing while it is null.
	 */
	private String mPhoneNumberJsCallback;

	/**
	 * Actually, "state" is expected to be a unique and not easily predictable value.
	 */
	private String authState = "";

	/**
	 * Set once a Custom Tabs callback arrives, so the delayed check in onResume does not finish
	 * the activity afterwards.
	 */
	private boolean isOnNewIntentCalled = false;

	private TitleMenuView titleMenuView;

	/**
	 * Tracks the Custom Tabs round trip: LAUNCHED when started, LAUNCH_FINISHED once
	 * onActivityResult reports the tab closed, and DEFAULT again after a callback is handled; it
	 * is kept in the saved instance state.
	 */
	private CustomTabsLaunchStatus customTabsLaunchStatus = CustomTabsLaunchStatus.DEFAULT;

	private static final int CUSTOM_TABS_REQ_CODE = 0x21A;

	/**
	 * Result code reported on login or join failure; it stays 0 for SERVICE_AGREEMENT.
	 */
	private int failResponseCode = 0;

	private LangType langType = LangType.KOREAN;

	/**
	 * True between a permission request and its result, so that page loads in between do not issue
	 * a second request.
	 */
	private boolean mIsWaitingPermissionRequest = false;

	/**
	 * The JavaScript alert or confirm dialog shown last, dismissed in onDestroy.
	 */
	private JsAlert mJsAlert;

	//<editor-fold desc="Override methods">

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before any text is built, because makeInfos, displayTitle and showWebViewError all
		// localise with it.
		langType = PaycoLoginConfig.getLangType();

		setContentView(R.layout.com_pridalio_android_paycologin_auth_webview);

		titleMenuView = (TitleMenuView) findViewById(R.id.com_pridalio_android_paycologin_title_menu_view);

		Intent intent = getIntent();
		authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");

		// Prepares Custom Tabs ahead of the possible launch at the end of onCreate.
		CustomTabsLaunchStatus.warmUpCustomTabs(this);

		attachEvents();

		// makeInfos must run before the URL is used below, and initView must run before the
		// fallback loadUrl because it assigns webView.
		makeInfos(authActionType);

		initView();

		// When Custom Tabs cannot be used, the same URL opens in the embedded WebView;
		// launchCustomTabsWebView also falls back to the WebView when no package is found.
		if (CustomTabsLaunchStatus.isCustomTabsAvailable(this)) {
			launchCustomTabsWebView();
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mJsAlert != null) {
			mJsAlert.dismiss();
			mJsAlert = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reached when the tab is closed; onResume then finishes the activity unless a callback
		// already came through onNewIntent.
		if (requestCode == CUSTOM_TABS_REQ_CODE) {
			customTabsLaunchStatus = CustomTabsLaunchStatus.LAUNCH_FINISHED;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		isOnNewIntentCalled = true;

		// A missing URI, or one whose callback type is not recognised, shows the error dialog with
		// cancel code 0.
		Uri callbackUrl = intent.getData();
		if (callbackUrl == null) {
			showWebViewError(0);
			return;
		}

		CustomTabsCallbackType callbackType = getCustomTabsCallbackType(callbackUrl);
		if (callbackType == null) {
			showWebViewError(0);
			return;
		}

		// Resetting the status to DEFAULT before handling keeps the delayed check in onResume from
		// finishing the activity for this round trip.
		switch (callbackType) {
			case LOGIN:
				customTabsLaunchStatus = CustomTabsLaunchStatus.DEFAULT;
				handleWebViewLogin(callbackUrl);
				break;

			case TERMS:
				customTabsLaunchStatus = CustomTabsLaunchStatus.DEFAULT;
				handleTermsAgreed(callbackUrl);
				break;
		}
	}

	@Override
	protected void onPause() {
		unregisterReceiver(phoneSmsNotiReceiver);

		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Ignores request codes not built on BASE_REQUEST_CODE; the three codes used here (base
		// plus 1, 2 or 3) all pass this mask.
		if ((requestCode & 0xa443000) != BASE_REQUEST_CODE) {
			return;
		}

		mIsWaitingPermissionRequest = false;

		// Handles the result only if the request included the phone number permission.
		if ((requestCode & 0xa443001) == READ_PHONE_NUMBER) {
			// Masking keeps bit 0, so base+3 (phone number plus SMS) gives base+1 and is handled
			// here, while base+2 (SMS only) gives the base and is skipped.
			String phoneNumberPermission = PermissionUtils.getPhoneNumberPermission(getApplicationContext());

			// The number is filled only when the phone-number permission itself was granted, even
			// if another permission in the same request was denied.
			for (int i = 0; i < permissions.length; i++) {
				if (permissions[i].equals(phoneNumberPermission) &&
						grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					callJsByFillMobileNumber();
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only the Custom Tabs status is saved, so after the activity is recreated onResume can
		// still detect a tab that closed.
		outState.putSerializable("bund_ct_k", customTabsLaunchStatus);
	}

	@Override
	protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		try {
			// If reading throws, the status keeps its current value.
			customTabsLaunchStatus = (CustomTabsLaunchStatus) savedInstanceState.getSerializable("bund_ct_k");
		} catch (Exception e) {}

	}

	//</editor-fold>

	//<editor-fold desc="Custom tabs">

	@Nullable
	private CustomTabsCallbackType getCustomTabsCallbackType(@NonNull Uri callbackUrl) {
		// Callback intents count only when the host is paycoauth, and any other host yields null;
		// the path is then mapped to a callback type.
		String host = callbackUrl.getHost();
		if (!"paycoauth".equals(host)) {
			return null;
		}
		String path = callbackUrl.getPath();
		return CustomTabsCallbackType.findCallbackTypeByPath(this, path);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Intent filter for receiving SMS
		IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// Registered on each resume and unregistered in onPause, so SMS messages are read only
		// while the activity is in the foreground.
		registerReceiver(phoneSmsNotiReceiver, smsFilter);

		// Finish if the Custom Tabs were closed without a callback arriving through onNewIntent.
		// The delay lets onNewIntent run first.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			// Example: the user closes the tab and no callback arrives, so onActivityResult sets
			// LAUNCH_FINISHED while isOnNewIntentCalled is still false, and 100 ms after resuming
			// the activity finishes.
			if(!isOnNewIntentCalled &&
					customTabsLaunchStatus == CustomTabsLaunchStatus.LAUNCH_FINISHED)
				finish();
		}, 100);
	}

	//</editor-fold>

	//<editor-fold desc="Event handler">

	private void attachEvents() {
		titleMenuView.setTitleClickListener(new TitleMenuView.TitleClickListener() {
			@Override
			public void onTitleClicked(TitleMenuView.TitleEventType eventType) {
				// The left title button closes the flow without setting a result.
				if (TitleMenuView.TitleEventType.LEFT.equals(eventType)) {
					finish();
				}
			}
		});
	}

	/**
	 * Routes navigations: login and terms redirect URIs are handled natively, SMS-info URLs go to
	 * callJsByPaycoAuth, intent or market schemes are handed to UrlSchemeUtils, and everything
	 * else loads in the same WebView.
	 */
	private class AuthWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url == null) {
				view.loadUrl(null);
				return false;

			} else if (url.startsWith("about:blank")) {
				// about:blank loads are left to the WebView by returning false.
				return false;

			} else if (UrlSchemeUtils.isIntentOrMarketScheme(url)) {
				UrlSchemeUtils.handlingIntentOrMarketScheme(view, url);

			} else if (url.startsWith(PaycoLoginConfig.getAuthRedirectUri())) {
				// The redirect is consumed here, so the page at the redirect URI is never loaded;
				// state and code are read from its query.
				Uri callbackUrl = Uri.parse(url);
				handleWebViewLogin(callbackUrl);

			} else if (url.startsWith(PaycoLoginConfig.getTermsRedirectUri())) {
				Uri callbackUrl = Uri.parse(url);
				handleTermsAgreed(callbackUrl);

			} else if (url.startsWith(PaycoLoginConstants.AUTH_SMS_INFO_BY_PHONE_NUMBER) ||
					url.startsWith(PaycoLoginConstants.AUTH_SMS_INFO_BY_SMS_AUTH_NUMBER)) {
				callJsByPaycoAuth(url);

			} else {
				view.loadUrl(url);
			}
			return true; // the URL has been handled here
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// Any load error shows the error dialog, whose confirm button cancels with code 0.
			showWebViewError(0);
		}

		private boolean matchesEncodedPath(String url, String encodedPath) {
			// Compares only the still-encoded path, so the query string and host do not affect the
			// match.
			return encodedPath.equals(Uri.parse(url).getEncodedPath());
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			if (view == null || url == null) {
				return;
			}

			if (mIsWaitingPermissionRequest) {
				// Skip while a permission request is pending so that the same permissions
				// are not requested again.
				return;
			}

			PermissionUtils.Request request = null;
			// Branch order matters: during a join the certify page asks only for SMS, while for
			// other action types it falls to the later branch and asks for both permissions.
			if (matchesEncodedPath(url, "/certificate/mobile/certify.nhn") && (authActionType == AuthActionType.JOIN)) {
				request =
						new PermissionUtils.Request(
								RECEIVE_SMS,
								"android.permission.RECEIVE_SMS");

			} else if (matchesEncodedPath(url, "/joinMobileIdForPay.nhn")) {
				String phoneNumberPermission =
						PermissionUtils.getPhoneNumberPermission(getApplicationContext());
				request = new PermissionUtils.Request(READ_PHONE_NUMBER, phoneNumberPermission);

			} else if (
					matchesEncodedPath(url, "/certificate/mobile/certify.nhn") ||
							matchesEncodedPath(url, "/joinMobile.nhn") ||
							matchesEncodedPath(url, "/phoneOwnerFindPwd.nhn") ||
							matchesEncodedPath(url, "/certificate/phoneOwner/certifyPreprocess.nhn")) {
				String phoneNumberPermission =
						PermissionUtils.getPhoneNumberPermission(getApplicationContext());
				// Code base+3 asks for both permissions, and its masked value matches
				// READ_PHONE_NUMBER.
				request = new PermissionUtils.Request(
						BASE_REQUEST_CODE + 3,
						phoneNumberPermission,
						"android.permission.RECEIVE_SMS");
			}

			// Pages not listed above request nothing.
			if (request == null) {
				return;
			}

			// The requested permission is denied or absent at present if this method returns true.
			// The method takes care of calling the appropriate asking routine.
			if (PermissionUtils.requestPermissionsIfPermissionsAbsent(
					PaycoLoginAuthWebViewActivity.this,
					request)) {
				mIsWaitingPermissionRequest = true;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs on every finished page, so a page loaded with isBackButton=false leaves no
			// history to go back to.
			clearWebViewHistory(view, url);
			// A blank title keeps the previous header text.
			if (StringUtils.isNotBlank(view.getTitle())) {
				displayTitle(view.getTitle());
			}
		}
	}

	private class AuthWebViewChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView webView, String url, String message, JsResult result){
			Logger.d(TAG,"Show javascript alert: " + message);
			// The dialog is kept so onDestroy can dismiss it; returning true tells the WebView the
			// alert is handled here, with the JsResult passed to the dialog.
			mJsAlert = JsAlert.showCheckAlert(webView, message, langType, result);
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView webView, String url, String message, JsResult result){
			Logger.d(TAG,"Show javascript confirm alert: " + message);
			mJsAlert = JsAlert.showConfirmAlert(webView, message, langType, result);
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Titles update the header as soon as they arrive, before onPageFinished.
			displayTitle(title);
			super.onReceivedTitle(view, title);
		}
	}

	private void clearWebViewHistory(WebView view, String url) {
		// Parsing failures are logged and treated as if the parameter were absent.
		String isBackButton = null;
		try {
			Uri uri = Uri.parse(url);
			isBackButton = uri.getQueryParameter("isBackButton");
		} catch (Exception e) {
			String errorMessage = e.getMessage() + "|| Error URL=" + url;
			Logger.e(TAG, errorMessage, e);
		}
		// Matched case-insensitively after trimming, so for example " FALSE " clears the history
		// and any other value keeps it.
		if (isBackButton != null && isBackButton.trim().equalsIgnoreCase("false")) {
			view.clearHistory();
		}
	}

	//</editor-fold>

	private void initView() {
		webView = (WebView) findViewById(R.id.com_pridalio_android_paycologin_auth_webview);
		webView.setWebViewClient(new AuthWebViewClient());
		webView.setWebChromeClient(new AuthWebViewChromeClient());
		// JavaScript must be on for the javascript: URL and the invoker calls that fill in the
		// phone and SMS numbers.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		if (PaycoLoginConfig.isDebugEnable()) {
			WebView.setWebContentsDebuggingEnabled(true); // 웹페이지를 디버깅할 수 있도록 해주는 API
		}

		// The user agent is built by AppInfoUtils from the WebView together with an SDK name and
		// version string.
		String appendUserAgent = AppInfoUtils.getUserAgentString(
				webView,
				"PAYCOLOGINSDK",
				"1.5.15");
		webView.getSettings().setUserAgentString(appendUserAgent);
	}

	/**
	 * Check validate of intent values and make url and provisionTokenInfo,
	 * authState which is needed.
	 */
	private void makeInfos(@Nullable AuthActionType authActionType) {
		// A new state is generated before any check, so handleWebViewLogin always has a value to
		// compare the redirect against.
		authState = AuthStateUtils.generateAuthState();

		if (authActionType == null) {
			showWebViewError(0);
			return;
		}

		switch (authActionType) {
			case LOGIN:
				// The login URL's sdkVersion is built from the version and the environment type,
				// while the join URL below passes the plain version string.
				url = UrlManager.getAuthLoginUrl(PaycoLoginConfig.getServiceProviderCode(),
						PaycoLoginConfig.getClientId(),
						PaycoLoginConfig.getAuthRedirectUri(),
						"Y",
						langType.getServerCode(),
						authState
				).buildUpon()
						.appendQueryParameter("sdkVersion",
								Version.makeVersionAppendingByEnvType("1.5.15", PaycoLoginConfig.getEnvType()))
						.build().toString();
				// Failures in handleWebViewLogin report this login-specific code.
				failResponseCode = AuthCallbackResultCodeOffset.LOGIN_FAIL.toResultCode();
				break;

			case JOIN:
				url = UrlManager.getAuthJoinUrl(PaycoLoginConfig.getServiceProviderCode(),
						PaycoLoginConfig.getClientId(),
						PaycoLoginConfig.getAuthRedirectUri(),
						"Y",
						langType.getServerCode(),
						authState
				).buildUpon()
						.appendQueryParameter("sdkVersion",
								"1.5.15")
						.build().toString();
				failResponseCode = AuthCallbackResultCodeOffset.JOIN_FAIL.toResultCode();
				break;

			case SERVICE_AGREEMENT:
				Intent intent = getIntent();
				// The terms flow reads its token info from the intent, and failResponseCode stays
				// 0.
				provisionTokenInfo = (ProvisionTokenInfo) intent.getSerializableExtra("provisionTokenInfo");
				url = UrlMakeHelper.getTermsUrl(provisionTokenInfo, langType.getServerCode());
				break;
		}
	}

	private void launchCustomTabsWebView() {
		Logger.d(TAG, "launchCustomTabsWebView : " + url);

		// Guards against a null URL, which would otherwise reach Uri.parse below.
		if (url == null) {
			Logger.e(TAG, "url null");
			showWebViewError(0);
			return;
		}

		String packageName = CustomTabsLaunchStatus.findCustomTabsPackage(this);
		// With no browser package that supports Custom Tabs, the embedded WebView is used instead.
		if (packageName == null) {
			webView.loadUrl(url);
			return;
		}

		CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();

		customTabsIntent.intent.setPackage(packageName);
		customTabsIntent.intent.setData(Uri.parse(url));

		// Marked LAUNCHED before starting; onActivityResult later moves it to LAUNCH_FINISHED.
		customTabsLaunchStatus = CustomTabsLaunchStatus.LAUNCHED;

		// Started for a result so that closing the tab reports back through onActivityResult with
		// CUSTOM_TABS_REQ_CODE.
		startActivityForResult(customTabsIntent.intent, CUSTOM_TABS_REQ_CODE,
				customTabsIntent.startAnimationBundle);
	}

	private void handleWebViewLogin(@NonNull Uri redirectUri) {

		// Checks run in the order error, state, code; each failure reports failResponseCode with
		// its own error constant and stops.
		if (redirectUri.getQueryParameter("error") != null) {
			// get detailed information about error
			String error = redirectUri.getQueryParameter("error_description");
			if (error == null) {
				error = "Failed to get authorization code";
			}

			Logger.e(TAG, error);
			emitFail(failResponseCode, Errors.E127);
			return;
		}


		String authState = redirectUri.getQueryParameter("state");
		// The state must equal the value generated in makeInfos for this activity; a blank or
		// different value fails with E128.
		if (StringUtils.isBlank(authState) || !authState.equals(this.authState)) {
			Logger.e(TAG, "AuthState does not match.");
			emitFail(failResponseCode, Errors.E128);
			return;
		}


		String authCode = redirectUri.getQueryParameter("code");
		if (StringUtils.isBlank(authCode)) {
			Logger.e(TAG, "AuthWebView response code not found:url=" + url);
			emitFail(failResponseCode, Errors.E129);
			return;
		}

		String extraInfo = redirectUri.getQueryParameter("serviceExtra");
		if (StringUtils.isBlank(extraInfo)) {
			extraInfo = "";
		}

		// serviceExtra is optional and passed as an empty string when absent; -1 is given as the
		// cancel code.
		getUserTokenInfos(authCode.trim(), extraInfo.trim(), failResponseCode, /*cancelResponseCode*/-1);
	}

	private void handleTermsAgreed(@NonNull Uri callbackUrl) {

		// A blank serviceExtra leaves any existing extra info unchanged.
		String extraInfo = callbackUrl.getQueryParameter("serviceExtra");
		if (StringUtils.isNotBlank(extraInfo)) {
			provisionTokenInfo.setExtraInfo(extraInfo);
		}

		Intent intent = new Intent();
		intent.putExtra("provisionTokenInfo", provisionTokenInfo);
		// The token info goes back to the caller under the same extra key it was read from.
		setResult(AuthCallbackResultCodeOffset.AGREEMENT_SUCCESS.toResultCode(), intent);
		finish();
	}

	private void displayTitle(String optWebTitle) {
		// When the page title equals the localised error title, the app name is shown; otherwise
		// the trimmed page title is shown.
		if (AuthLocaleUtils.getStringLocaleLang(this, langType, R.string.com_pridalio_android_paycologin_webview_error)
				.equals(optWebTitle.trim())) {
			titleMenuView.setCenterTitle(PaycoLoginConfig.getAppName());
		} else {
			titleMenuView.setCenterTitle(optWebTitle.trim());
		}
	}

	private void showWebViewError(final int cancelResponseCode) {
		// Don't show alert if the current activity is finishing.
		// It makes WindowsLeaked exception.
		if (isFinishing()) {
			return;
		}

		View errorView = findViewById(R.id.com_pridalio_android_paycologin_auth_webview_empty);
		// Reveals the empty placeholder view behind the dialog.
		errorView.setVisibility(View.VISIBLE);
		// Dialog close and handling.
		int error = R.string.com_pridalio_android_paycologin_webview_error_msg;
		// Without a data connection, the dialog shows the network-state message instead of the
		// generic error.
		if (!NetworkStateUtils.isDataConnected(this)) {
			error = R.string.com_pridalio_android_paycologin_network_state_not_available;
		}
		new PaycoLoginAlertDialogBuilder(PaycoLoginAuthWebViewActivity.this)
				.setMessage(AuthLocaleUtils.getStringLocaleLang(this, langType, error))
				.setPositiveButton(AuthLocaleUtils.getStringLocaleLang(this, langType, R.string.com_pridalio_android_paycologin_confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Confirming reports a cancel with the code passed into showWebViewError.
						emitCancel(cancelResponseCode);
					}
				})
				.create()
				.show();
	}

	private final BroadcastReceiver phoneSmsNotiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkPhoneSms(intent);
		}
	};

	private void checkPhoneSms(Intent intent) {
		// Only SMS_RECEIVED broadcasts are read, and a missing extras bundle or pdus array ends
		// the check silently.
		if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
			StringBuilder sBuffer = new StringBuilder();
			Bundle bundle = intent.getExtras();

			if (bundle == null){
				return;
			}

			@SuppressWarnings("deprecation")
			Object[] arrayOfPdu = (Object[]) bundle.get("pdus");

			if (arrayOfPdu == null){
				return;
			}

			// Each PDU is decoded into its own message.
			SmsMessage[] arrayOfSms = new SmsMessage[arrayOfPdu.length];
			for (int i = 0; i < arrayOfPdu.length; i++) {
				arrayOfSms[i] = SmsMessage.createFromPdu((byte[]) arrayOfPdu[i]);
			}
			for (SmsMessage smsMessage : arrayOfSms) {
				// The buffer accumulates bodies, so each check sees all parts read so far and a
				// code split across parts is found once its last part is appended.
				sBuffer.append(smsMessage.getMessageBody().trim());
				String sender = smsMessage.getDisplayOriginatingAddress().trim();
				checkAuthMobileNumber(sBuffer.toString(), sender);
			}
		}
	}

	private void checkAuthMobileNumber(String smsBody, String sender) {
		if (StringUtils.isNotBlank(smsBody) && smsBody.contains("[PAYCO]")) {
			// Takes the text between the last [ and the last ] of the body; for example, a body
			// ending in [123456] yields 123456 before the format check.
			String smsNumber = smsBody.substring(smsBody.lastIndexOf("[") + 1, smsBody.lastIndexOf("]"));
			if (PaycoLoginUtils.checkPhoneSmsAuthNumber(smsNumber)) {
				// Only a message from this fixed sender fills the number into the page.
				if (sender.equals("15550100")) {
					callJsBySmsAuthNumber(smsNumber);
				}
			}
		}
	}



	private void callJsByPaycoAuth(String url) {
		Uri url_full = Uri.parse(url);
		// Hosts other than the phone-number host do nothing here.
		String host = url_full.getHost();

		if (PaycoLoginConstants.AUTH_SMS_INFO_BY_PHONE_NUMBER_HOST.equals(host)) {
			// The callback name is stored even without permission, so a later grant in
			// onRequestPermissionsResult can still call it.
			mPhoneNumberJsCallback = url_full.getQueryParameter(PaycoLoginConstants.AUTH_SMS_INFO_CALLBACK_KEY);
			String phoneNumberPermission = PermissionUtils.getPhoneNumberPermission(getApplicationContext());
			if (PermissionUtils.hasPermission(this, phoneNumberPermission)) {
				// The callback function is registed while granted.
				// To call back directly the function which is called by webView.
				callJsByFillMobileNumber();
			}
		}
	}

	private void callJsByFillMobileNumber() {
		if (mPhoneNumberJsCallback == null) {
			Logger.e(TAG, "Not found javascript callback for filling phone number");
			return;
		}

		// A blank number leaves the page untouched; otherwise the number is formatted with the
		// calling code for Locale.KOREA and passed with status 0.
		String rawPhoneNumber = AppInfoUtils.getValidMobileNumber();
		if (StringUtils.isNotBlank(rawPhoneNumber)) {
			String parsedPhoneNumber =
					PhoneNumberUtils.withCountryCallingCode(Locale.KOREA, rawPhoneNumber);
			JavascriptInvoker.invoke(webView, mPhoneNumberJsCallback, "0", parsedPhoneNumber);
		}
	}

	private void callJsBySmsAuthNumber(String authNumber) {
		// The number is inserted into a javascript: URL that calls fillSmsInfo with status 0.
		webView.loadUrl(String.format("javascript:fillSmsInfo(\"0\", \"%1$s\");", authNumber));
	}

}
