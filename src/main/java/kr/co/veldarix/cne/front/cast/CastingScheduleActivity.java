package kr.co.veldarix.cne.front.cast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment2;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.front.auth.AuthAdultActivity;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.auth.MemberAgreementActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MemberLoginResult;
import kr.co.veldarix.cne.model.booking.ProductPossible;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * Implements AfterLoginAware through executeAfterLogin, which handles the login request code 9001.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CastingScheduleActivity extends TranslateBaseActivityFromRight implements AfterLoginAware {

	/**
	 * Intent extra keys; a missing extra is read back as -1 in onCreate.
	 */
	public static final String EXTRA_PRODUCT_ID = "productId";
	public static final String EXTRA_ACTOR_ID = "actorId";

	/**
	 * Read from the Intent in onCreate, with -1 when absent; checkReservePossible sends it as the
	 * "productId" parameter.
	 */
	private int productId;
	/**
	 * -1 means no actor filter, so buildScheduleUrl adds no actorId query.
	 */
	private int actorId;
	/**
	 * Stays -1 until a reserve link supplies one; openReservation passes it to the reservation
	 * screen.
	 */
	private int scheduleId;
	/**
	 * Notice text from the last reserve link; it may be null, in which case no dialog is shown
	 * before the check.
	 */
	private String notice;
	private WebView webView;

	/**
	 * Button handler for the sleep-account dialog in checkReservePossible; it starts lifting with
	 * request code 9008.
	 */
	private final DialogInterface.OnClickListener liftSleepAccountListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			startLiftSleepAccount();
		}
	};

	/**
	 * Leaves out the actor extra, so actorId becomes -1 and the schedule URL has no query string.
	 */
	public static Intent newIntent(Context context, int productId) {
		Intent intent = new Intent(context, CastingScheduleActivity.class);
		intent.putExtra(EXTRA_PRODUCT_ID, productId);
		return intent;
	}

	/**
	 * Only -1 drops the query; any other value, 0 included, is appended. Example: product 123 with
	 * actor 45 gives base + "/123?actorId=45", and with actor -1 gives base + "/123".
	 */
	private String buildScheduleUrl(int productId, int actorId) {
		String url = API_URL.TICKETLINK_WEBVIEW.PRODUCT_CASTING_SCHEDULE.getUrl();
		return (actorId != -1) ? url + "/" + productId + "?actorId=" + actorId : url + "/" + productId;
	}

	/**
	 * Called in onCreate before the first loadUrl so the clients below see the first page. Text
	 * zoom is fixed at 100 percent.
	 */
	private void setupWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent());

		webView.setWebViewClient(new CastingScheduleWebViewClient());
		webView.setWebChromeClient(new CastingScheduleWebChromeClient());
		webView.getSettings().setTextZoom(100);
	}

	public static Intent newIntent(Context context, int productId, int actorId) {
		Intent intent = new Intent(context, CastingScheduleActivity.class);
		intent.putExtra(EXTRA_PRODUCT_ID, productId);
		intent.putExtra(EXTRA_ACTOR_ID, actorId);

		return intent;
	}

	/**
	 * Runs after sleep-account lifting (9008) or member agreement (9011) succeeds. On success it
	 * stores the member, resumes the notice and check step, and posts a member login whose
	 * response is ignored. On failure it only shows the server message.
	 */
	private void requestMemberInfo() {

		Type type = new TypeToken<JsonResponseBase<Member>>() {}.getType();

		dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), type, new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>(this) {

			@Override
			public void onResponse(JsonResponseBase<Member> response) {
				if (response.getResult().isSuccess()) {
					TLApplication.getInstance().setMember(response.getData());
					showNoticeThenCheck();

					AuthApiUtil.postMemberLogin(MemberLoginResult.class, new DefaultApiRequestListenerImpl<MemberLoginResult>(CastingScheduleActivity.this, false) {

						@Override
						public void onResponse(MemberLoginResult response) {
						}
					});
				} else {
					TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", response.getResult().getMessage());
				}
			}
		});

	}

	/**
	 * Asks the server whether the product can be reserved. Success opens the reservation. Failure
	 * codes route to adult auth (9006), to a sleep-account dialog whose button starts lifting, or
	 * to member agreement (9011); any other code shows the server message.
	 */
	private void checkReservePossible() {

		Type type = new TypeToken<JsonResponseBase<ProductPossible>>() {
		}.getType();

		String url = API_URL.TICKETLINK_API.PRODUCT_RESERVE_POSSIBLE.getUrl();
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", String.valueOf(productId));

		dataManager.requestJson(url, params, type, new DefaultApiRequestListenerImpl<JsonResponseBase<ProductPossible>>(this) {

			@Override
			public void onResponse(JsonResponseBase<ProductPossible> response) {

				if (response.getResult().isSuccess()) {
					openReservation();
				} else {
					if (response.getResult().getCode() == RESPONSE_ERROR_CODE.NEED_AUDLT_AUTH.getCode()) {
						// 성인인증이 필요
						startAdultAuth();
					} else if (response.getResult().getCode() == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
						TLAlertDialogFragment2.showAlertDialog(getSupportFragmentManager(), "", response.getResult().getMessage(), liftSleepAccountListener, false);
					} else if (response.getResult().getCode() == RESPONSE_ERROR_CODE.NEED_MEMBER_AGREEMENT.getCode()) {
						Intent intent = MemberAgreementActivity.newIntent(CastingScheduleActivity.this);
						startActivityForResult(intent, 9011);
					} else {
						TLAlertDialogFragment2.showAlertDialog(getSupportFragmentManager(), "", response.getResult().getMessage());
					}
				}
			}
		});
	}

	/**
	 * The check runs only when the dialog button is clicked. Both "<br>" and "<br/>" become
	 * newlines, so "A<br>B" shows as two lines.
	 */
	private void showNoticeThenCheck() {
		if (notice != null) {
			// The converted text is written back to the field.
			notice = notice.replaceAll("<br>", "\n").replaceAll("<br/>", "\n");
			TLAlertDialogFragment.showAlertDialog(this, "", notice, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					checkReservePossible();
				}
			}, false);
		} else {
			checkReservePossible();
		}
	}

	/**
	 * After a login started here, executeAfterLogin reloads the page rather than continuing the
	 * reservation, so the reserve link has to be followed again.
	 */
	private void ensureLoggedIn() {
		if (!TLApplication.getInstance().isLoggedIn()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 9001);
		} else {
			showNoticeThenCheck();
		}
	}

	private void startAdultAuth() {
		Intent intent = new Intent(this, AuthAdultActivity.class);
		startActivityForResult(intent, 9006);
	}

	/**
	 * Uses the scheduleId from the last reserve link with the PASS_SCHEDULE reservation type.
	 */
	private void openReservation() {
		startActivity(ReservationActivity.newIntent(this, scheduleId,
				ReservationActivity.RESERVATION_TYPE.PASS_SCHEDULE.getReservationType()));
	}

	private void startLiftSleepAccount() {
		Intent intent = new Intent(this, LiftSleepAccountActivity.class);
		startActivityForResult(intent, 9008);
	}

	/**
	 * On a successful login (9001), rebuilds the WebView cookies from the login session and
	 * reloads the schedule page. A SLEEP_ACCOUNT result code starts lifting, and other results are
	 * ignored.
	 */
	@Override
	public void executeAfterLogin(int requestCode, int resultCode, Intent data) {
		TLLog
				.d(CastingScheduleActivity.class.getSimpleName(), String.format(Locale.getDefault(), "executeAfterLogin. requestCode[%d], resultCode[%d]", requestCode, resultCode));

		if (requestCode == 9001) {
			if (resultCode == RESULT_OK) {
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.setAcceptThirdPartyCookies(webView, true);
				cookieManager.removeAllCookies(null);

				// The cookies are looked up for the same schedule URL that is reloaded below, and
				// are set under the reservation host.
				List<String> cookies = AuthApiUtil.getReservationCookie(buildScheduleUrl(productId, actorId));
				String sessionDomain = AuthApiUtil.getReservationHost();

				// A null list sets no cookies, but the page is still reloaded.
				if (cookies != null) {
					for (int i = 0; i < cookies.size(); i++) {
						cookieManager.setCookie(sessionDomain, cookies.get(i));
					}
				}
				// Writes the cookie store out before the reload, so the new session cookies go
				// with the request.
				cookieManager.flush();
				// Unlike onCreate, this load sends no accessToken header.
				webView.loadUrl(buildScheduleUrl(productId, actorId));
			} else if (resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
				startLiftSleepAccount();
			}
		}
	}

	/**
	 * Results that match no branch are ignored. For example, cancelling adult auth ends the
	 * reservation flow.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 9006) {
			if (resultCode == RESULT_OK) {
				showNoticeThenCheck();
			}
		} else if (requestCode == 9001) {
			// A GLOBAL_MEMBER_REFUSE result reopens login with the same request code.
			if (resultCode == RESPONSE_ERROR_CODE.GLOBAL_MEMBER_REFUSE.getCode()) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, requestCode);
			}
		} else if (requestCode == 9008) {
			if (resultCode == RESULT_OK) {
				requestMemberInfo();
			} else {
				// A failed or cancelled sleep-account lift closes this screen and logs the user
				// out.
				CastingScheduleActivity.this.finish();
				directLogout();
			}
		} else if (requestCode == 9011) {
			if (resultCode == RESULT_OK) {
				requestMemberInfo();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_casting_schedule);
		webView = (WebView) findViewById(R.id.casting_schedule_webview);

		setupWebView();

		// Only debuggable builds turn on WebView content debugging. The call is static, so it
		// applies to every WebView in the process.
		if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		productId = getIntent().getIntExtra(CastingScheduleActivity.EXTRA_PRODUCT_ID, -1);
		actorId = getIntent().getIntExtra(CastingScheduleActivity.EXTRA_ACTOR_ID, -1);
		// Reset on each creation, so a reserve link must set them again.
		scheduleId = -1;
		notice = null;

		TLApplication instance = TLApplication.getInstance();
		Map<String, String> additionalHeaders = new HashMap<String, String>();
		// The access token header is sent only on this first load. Links loaded later through
		// shouldOverrideUrlLoading do not carry it.
		additionalHeaders.put("accessToken", instance.getAccessToken());
		webView.loadUrl(buildScheduleUrl(productId, actorId), additionalHeaders);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_review_webview, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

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

	/**
	 * The progress dialog is shown when a page starts and dismissed when it finishes or on any
	 * load, HTTP or SSL error, so a failed load does not leave it on screen.
	 */
	private class CastingScheduleWebViewClient extends WebViewClient {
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
			// The default handling cancels the load, and the dialog is then dismissed.
			super.onReceivedSslError(view, handler, error);
			dismissProgressDialog();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			TLLog.d(CastingScheduleActivity.class.getSimpleName(), "shouldOverrideUrlLoading: " + url);

			if (url.startsWith("ticketlink://")) {
				try {
					Uri parsedUri = Uri.parse(url);

					String host = parsedUri.getHost();
					if (host == null) {
						return false;
					}

					// The notice is stored even when scheduleId is missing and the method returns
					// false.
					if (host.equals("reserve")) {
						String str = parsedUri.getQueryParameter("scheduleId");
						notice = parsedUri.getQueryParameter("notice");
						if (str != null) {
							// A value such as "12" becomes 12. A non-numeric value throws
							// NumberFormatException, which the catch below turns into a false
							// return.
							scheduleId = Integer.parseInt(str);
							ensureLoggedIn();
							return true;
						} else {
							return false;
						}
					} else if (url.startsWith("ticketlink://closeWebView")) {
						// finish() does not return here, so the URL still goes on to the login
						// check and then to InternalSchemeManager.
						finish();
					}

					if (url.startsWith("ticketlink://login")) {
						Intent intent = new Intent(CastingScheduleActivity.this, LoginActivity.class);
						startActivityForResult(intent, 9001);
						return true;
					}

					// Any other ticketlink host is passed to InternalSchemeManager to open a
					// screen.
					InternalSchemeManager.launchTargetActivity(CastingScheduleActivity.this, url);
					return true;
				} catch (Exception e) {
					Log.e(CastingScheduleActivity.class.getSimpleName(), e.getMessage(), e);
					return false;
				}
			} else {
				view.loadUrl(url);
				return true;
			}
		}
	}

	/**
	 * Each override only delegates to the default WebChromeClient behaviour, so JavaScript
	 * dialogs, titles and window closing are handled as if no override existed.
	 */
	private class CastingScheduleWebChromeClient extends WebChromeClient {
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

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}
}
