/*
 * Shows a product detail web page in a WebView and turns the page's app-scheme links into native
 * screens. onCreate reads the product id and optional tab from the intent and configures the
 * WebView. loadProductDetailPage then rebuilds the cookie jar from reservation cookies and saved
 * popup-hiding choices, and loads the page with the access token as a header. LinkonWebViewClient
 * routes intercepted navigations: app-scheme URLs start login, reservation, authentication,
 * sharing, coupon, casting and event screens, and other URLs load in place. Results come back
 * through onActivityResult and executeAfterLogin, which reload the page, refresh member data or
 * close the screen. The productId field is shared state that reservation links can overwrite.
 */
package kr.co.veldarix.cne.front.booking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.kakao.sdk.link.LinkClient;
import com.kakao.sdk.link.model.LinkResult;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.LottieProgressDialog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.CATEGORY;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.front.auth.AuthAdultActivity;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.auth.teamauth.SportsTeamLoginActivity;
import kr.co.veldarix.cne.front.booking.usablecoupon.UsableCouponActivity;
import kr.co.veldarix.cne.front.cast.CastingScheduleActivity;
import kr.co.veldarix.cne.front.common.CommonStaticWebViewActivity;
import kr.co.veldarix.cne.front.deviceAuth.DeviceAuthWebViewActivity;
import kr.co.veldarix.cne.front.event.EventActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MemberLoginResult;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * Implements AfterLoginAware. executeAfterLogin acts on the OK and sleep-account results for 9001
 * and the OK result for 9007. onActivityResult covers the other request codes and the
 * refused-member case.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProductDetailWebviewActivity extends TranslateBaseActivityFromRight implements AfterLoginAware {

	public static final String TAG = "ProductDetailWebviewActivity";

	private WebView webView;
	/**
	 * Bound to the custom tabs service in onCreate and unbound in onDestroy. Its session backs
	 * every custom tab this screen opens.
	 */
	private ChromeCustomTabHelper customTabHelper;

	/**
	 * Intent extra keys, written by the newIntent factories and read in onCreate.
	 */
	public static final String EXTRA_PRODUCT_ID = "productId";
	public static final String EXTRA_TAB_NO = "tab";

	/**
	 * Kept as a string: it is substituted into the page URLs and parsed to an int for
	 * reservations. The openReservation and reserve links replace it with the id carried in the
	 * link.
	 */
	private String productId;
	/**
	 * Stays -1 until an openReservation link supplies a value; only a positive value starts the
	 * reservation screen.
	 */
	private int scheduleId = -1;
	private String fanClubNo;
	private boolean fanClubLoaded = false;
	/**
	 * Appended to the detail URL as a tab query parameter when it is non-empty. It is null when
	 * the extra is absent.
	 */
	private String tabNo = "";

	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Created lazily by showProgressDialog and reset to null on every dismiss, so the next show
	 * builds a fresh dialog.
	 */
	protected LottieProgressDialog progressDialog4;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_product_detail_webview);
		webView = findViewById(R.id.webview);
		swipeRefreshLayout = findViewById(R.id.product_detail_swipe_refresh_layout);

		customTabHelper = new ChromeCustomTabHelper();
		// This binding is paired with the unbind in onDestroy.
		customTabHelper.bindChromeCustomTabsService(this);

		Intent intent = getIntent();
		if(intent != null) {
			productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
			tabNo = getIntent().getStringExtra(EXTRA_TAB_NO);
		}

		// Only debuggable builds expose the page to remote WebView debugging.
		if((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
			WebView.setWebContentsDebuggingEnabled(true);
		}

		// Settings and clients are installed before the first load, so the initial page and its
		// links pass through them.
		setupWebView();
		loadProductDetailPage();
		setupSwipeRefresh();
	}

	private void setupSwipeRefresh(){

		swipeRefreshLayout.setColorSchemeResources(
				R.color.coupon_rate_discount,
				R.color.coupon_fixed_discount,
				R.color.coupon_commission_discount);

		// The distance is in pixels; a reload starts only after a pull of 250 of them.
		swipeRefreshLayout.setDistanceToTriggerSync(250);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadProductDetailPage();

				// The spinner is cleared right away rather than when the page finishes, because
				// nothing in this class turns it off later.
				if(swipeRefreshLayout != null){
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		customTabHelper.unbindChromeCustomTabsService(this);
	}

	/**
	 * Builds the custom tab intent used for external links: app-coloured toolbar, page title
	 * shown, slide-up entry, slide-down exit, a share item and a toolbar that hides on scroll. The
	 * session ties the tab to customTabHelper's connection.
	 */
	private CustomTabsIntent buildCustomTabsIntent(CustomTabsSession session){
		CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);
		builder.setToolbarColor(ContextCompat.getColor(this, R.color.custom_tab_color));
		builder.setShowTitle(true);
		builder.setStartAnimations(this, R.anim.slide_in_from_bottom, R.anim.nothing);
		builder.setExitAnimations(this, R.anim.nothing, R.anim.slid_out_to_bottom);
		builder.addDefaultShareMenuItem();
		builder.enableUrlBarHiding();
		return builder.build();
	}

	@Override
	public void showProgressDialog() {
		// Only one dialog is held at a time; a call made while one is held does nothing.
		if(progressDialog4 == null) {
			progressDialog4 = new LottieProgressDialog(this);

			// The isFinishing check keeps a window from being shown for an activity that is
			// closing.
			if (!progressDialog4.isShowing() && !isFinishing()) {
				progressDialog4.show();
			}
		}
	}

	@Override
	public void dismissProgressDialog() {
		if (progressDialog4 == null) {
			return;
		}

		// A failing dismiss is swallowed. Either way the field ends up null, so a later show
		// creates a new dialog.
		if(progressDialog4.isShowing()){
			try {
				progressDialog4.dismiss();
			} catch (Exception e) {
				progressDialog4 = null;
			}
		}

		progressDialog4 = null;
	}

	private void setupWebView() {
		// JavaScript, automatic window opening and multiple-window support together let the page's
		// window.open calls reach onCreateWindow in the chrome client.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// The server receives the app's own user agent with a Chrome token appended.
		webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent() + " Chrome ");
		webView.setWebViewClient(new LinkonWebViewClient());
		webView.setWebChromeClient(new ProductDetailWebviewWebChromeClient());

		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);

		// DOM storage lets the page keep local state. Pinch zoom stays on while the on-screen zoom
		// buttons are hidden.
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);

		// Compatibility mode lets some insecure subresources load inside secure pages.
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		// Text zoom is pinned at 100 percent so page text is not scaled.
		webView.getSettings().setTextZoom(100);
	}

	private void launchReservation() {
		// productId must be numeric or parseInt throws. The result comes back as 9015, where
		// success closes this screen.
		Intent intent = ReservationActivity.newIntent(this, Integer.parseInt(productId), ReservationActivity.RESERVATION_TYPE.COEX.getReservationType());
		startActivityForResult(intent, 9015);
	}

	private void launchSleepAccount() {
		// Returns as 9008: OK refreshes member data, and any other result closes the screen and
		// logs out.
		Intent intent = new Intent(this, LiftSleepAccountActivity.class);
		startActivityForResult(intent, 9008);
	}

	private void launchAdultAuth() {
		// Returns as 9006, where OK reloads the detail page.
		Intent intent = new Intent(this, AuthAdultActivity.class);
		startActivityForResult(intent, 9006);
	}

	private void shareToKakao(Uri uri) {
		// Builds a feed message from the link's title, imgurl, pclink and mobilelink query
		// parameters. When the SDK reports linking unavailable, the store page for the messenger
		// package opens instead.
		if (LinkClient.getInstance().isKakaoLinkAvailable(this)) {
			FeedTemplate params = new FeedTemplate(
					new Content(
							uri.getQueryParameter("title"),
							uri.getQueryParameter("imgurl"),
							new com.kakao.sdk.template.model.Link(
									uri.getQueryParameter("pclink"),
									uri.getQueryParameter("mobilelink")
							)
					)
			);
			// The SDK reports back through a Kotlin function. On success the returned intent is
			// started to hand the message over; on failure only a log entry is written. Returning
			// null is accepted where Kotlin expects Unit.
			Function2<LinkResult, Throwable, Unit> callback = new Function2<LinkResult, Throwable, Unit>() {
				@Override
				public Unit invoke(LinkResult linkResult, Throwable throwable) {
					if (throwable != null) {
						Log.e("TAG", "카카오링크 보내기 실패", throwable);
					} else if (linkResult != null) {
						startActivity(linkResult.getIntent());
						Log.w("TAG", "Warning Msg: " + linkResult.getWarningMsg());
						Log.w("TAG", "Argument Msg: " + linkResult.getArgumentMsg());
					}
					return null;
				}
			};


			LinkClient.getInstance().defaultTemplate(this, params, null, callback);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
			startActivity(intent);
		}
	}

	private void shareToBand(Uri uri) {
		// Posts the link's text, a newline and its route URL. For text T and route U, the text
		// parameter is the encoded T, newline, U, and route is the encoded U. A missing text
		// parameter becomes the word null in the post.
		String url = uri.getQueryParameter("route");
		String title = uri.getQueryParameter("text");

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bandapp://create/post?text=" + Uri.encode(title + "\n" + url) + "&route=" + Uri.encode(url)));
		startActivity(intent);

	}

	/**
	 * The actor variant below passes an actor id along with the product.
	 */
	private void openCastingSchedule(int productId) {
		Intent intent = CastingScheduleActivity.newIntent(ProductDetailWebviewActivity.this, productId);
		startActivity(intent);
	}

	private void openCastingScheduleWithActor(int productId, int actorId) {
		Intent intent = CastingScheduleActivity.newIntent(ProductDetailWebviewActivity.this, productId, actorId);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A login return only logs here; executeAfterLogin holds the branches for its OK and
		// sleep-account results.
		if (requestCode == 9001) {
			TLLog.d(TAG, "Login Back");

		}

		if (requestCode == 9006) {           // 성인 인증 완료되면 다시 페이지 리로드 처리
			if (resultCode == Activity.RESULT_OK) {
				loadProductDetailPage();
			}
		} else if (requestCode == 9001 || requestCode == 9007) {
			// A refused global member is sent back to login with the same request code, so the
			// retry returns to these same branches.
			if (resultCode == RESPONSE_ERROR_CODE.GLOBAL_MEMBER_REFUSE.getCode()) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, requestCode);
			}
		} else if (requestCode == 9008) {      // 회원정보 새로 가져와서 캐시에 저장한다.
			// Any result other than OK from the sleep-account screen closes this screen and logs
			// the user out.
			if (resultCode == Activity.RESULT_OK) {
				loadMemberInfo();
			} else {
				finish();
				directLogout();
			}
		} else if (requestCode == 9011) {
			if (resultCode == Activity.RESULT_OK) {
				loadMemberInfo();
			}
		} else if (requestCode == 9013) {                    // 웹뷰의 후기 목록 갱신
			if (resultCode == Activity.RESULT_OK) {
				// Calls the page's refreshReview function, so only the review list updates instead
				// of the whole page reloading.
				webView.loadUrl("javascript:refreshReview();");
			}
		} else if (requestCode == 9015) {                    // 예매 화면 결과 처리
			if (resultCode == Activity.RESULT_OK) {
				TLLog.d(TAG, "Reservation Success");
				finish();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A cancel that carries the abnormal extra closes this screen and switches the
				// main activity to its home tab through the static mContext. The cast requires
				// mContext to hold that main activity.
				if (data != null && data.hasExtra("abnormal")) {

					TLLog.d(TAG, "Abnormal Access");

					finish();
					((TicketlinkMainActivity) TicketlinkMainActivity.mContext).moveFragmentWithLaunchType(CATEGORY.TABBAR_TYPE.HOME.getType(), CATEGORY.TYPE.HOME.getType());
				}
			}
		} else if (requestCode == 9017) {
			// Device authentication reloads the page whatever the result code.
			loadProductDetailPage();
		}
	}

	/**
	 * Loads the fan club authorization page with the same cookie preparation as the detail page
	 * but without popup cookies, then sets fanClubLoaded.
	 */
	private void loadFanClubPage() {

		Map<String, String> params = new HashMap<>();
		// loadUrl sends this map as extra HTTP headers, not as query parameters.
		params.put("accessToken", TLApplication.getInstance().getAccessToken());

		String urlPath = API_URL.TICKETLINK_WEBVIEW.FANCLUB_AUTHORIZE.getUrl().replace("{productId}", productId);
		String reservationCookie;

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		cookieManager.setAcceptThirdPartyCookies(webView, true);

		// Existing cookies are cleared before the reservation cookies are copied in.
		cookieManager.removeAllCookies(null);

		// Reservation cookies for this URL come from AuthApiUtil and are set on the reservation
		// host. A null list adds none.
		List<String> cookieList = AuthApiUtil.getReservationCookie(urlPath);
		String reservationUrl = AuthApiUtil.getReservationHost();

		if (cookieList != null) {
			for (int i = 0; i < cookieList.size(); i++) {
				reservationCookie = cookieList.get(i);
				cookieManager.setCookie(reservationUrl, reservationCookie);
			}
		}

		// Flushing persists the cookies before the load requests them.
		cookieManager.flush();
		webView.loadUrl(urlPath, params);
		fanClubLoaded = true;
	}

	/**
	 * Builds the detail URL, rebuilds the cookies, prunes expired popup-hiding entries and loads
	 * the page with the access token header. Runs on create, on refresh, after fan certification
	 * links and after several activity results.
	 */
	private void loadProductDetailPage() {

		String urlPath = API_URL.TICKETLINK_WEBVIEW.PRODUCT_DETAIL.getUrl().replace("{productId}", productId);

		if(tabNo != null && !tabNo.isEmpty()){
			// With tab 2, the URL ends in ?tab=2.
			urlPath = urlPath + "?tab="+tabNo;
		}

		String reservationCookie;

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		cookieManager.setAcceptThirdPartyCookies(webView, true);

		cookieManager.removeAllCookies(null);

		List<String> cookieList = AuthApiUtil.getReservationCookie(urlPath);
		String reservationUrl = AuthApiUtil.getReservationHost();

		if (cookieList != null) {
			for (int i = 0; i < cookieList.size(); i++) {
				reservationCookie = cookieList.get(i);
				cookieManager.setCookie(reservationUrl, reservationCookie);
			}
		}

		cookieManager.flush();

		TLApplication application = TLApplication.getInstance();

		HashMap<String, String> params = new HashMap<>();
		params.put("accessToken", application.getAccessToken());

		// The reservationPopup file holds pairs written by the notShowUp link. The key maps to the
		// day the popup was hidden, and key_EXPIRE maps to an expiry day, both as yyyy-MM-dd.
		SharedPreferences prefsNoShow = this.getSharedPreferences("reservationPopup", MODE_PRIVATE);
		SharedPreferences.Editor editorPopup = prefsNoShow.edit();

		Map<String,?> keysNoShow = prefsNoShow.getAll();

		// 만료된 팝업 숨김 설정은 지우고, 오늘 숨김 처리된 팝업은 쿠키로 전달한다.
		for(Map.Entry<String,?> entry : keysNoShow.entrySet()){
			Object cfKey = entry.getKey();
			Object cfValue = entry.getValue();

			// Only entries whose key contains the current productId as a substring are examined.
			if(cfKey.toString().contains(productId)){
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

				try {
					final Date dateOfCF = dateFormat.parse(cfValue.toString());
					// Today is formatted and parsed back so that it compares at day precision, the
					// same as the stored values.
					final Date currentDate = dateFormat.parse(dateFormat.format(System.currentTimeMillis()));

					if(cfKey.toString().contains("_EXPIRE")){
						// An expiry strictly before today removes both the expiry entry and its
						// base key, for example popupA_EXPIRE and popupA; an expiry of today is
						// kept. commit writes synchronously inside the loop.
						if(!dateOfCF.after(currentDate) && !cfValue.equals(dateFormat.format(System.currentTimeMillis()))){
							editorPopup.remove(cfKey.toString());
							editorPopup.remove(cfKey.toString().split("_EXPIRE")[0]);
							editorPopup.commit();
						}
					}else{
						// A popup hidden today reaches the page as a cookie on the reservation
						// host, named by the key with value N. One hidden on an earlier day sends
						// nothing.
						if(cfValue.equals(dateFormat.format(System.currentTimeMillis()))){
							cookieManager.setCookie(reservationUrl, cfKey+"=N");
						}
					}

				} catch (ParseException e) {
					// A stored value not in yyyy-MM-dd form makes parse throw; it is rethrown
					// unchecked and aborts the load.
					throw new RuntimeException(e);
				} catch (java.text.ParseException e) {
					throw new RuntimeException(e);
				}
			}
		}

		// This second flush persists the popup cookies added in the loop.
		cookieManager.flush();

		webView.loadUrl(urlPath, params);
	}

	/**
	 * Handles JavaScript dialogs natively and opens page popups in a full-screen dialog.
	 */
	private class ProductDetailWebviewWebChromeClient extends WebChromeClient {

		@Override
		public void getVisitedHistory(ValueCallback<String[]> callback) {
			super.getVisitedHistory(callback);
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
			// Each window.open gets its own WebView with JavaScript enabled, hosted in a
			// full-screen dialog.
			WebView newWebView = new WebView(view.getContext());
			newWebView.getSettings().setJavaScriptEnabled(true);

			final Dialog popupDialog = new Dialog(ProductDetailWebviewActivity.this, R.style.fullscreen_dialog);
			popupDialog.setContentView(newWebView);
			popupDialog.show();
			popupDialog.setOnKeyListener(new Dialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back navigates inside the popup while it has history; otherwise the dialog
					// closes and its WebView is destroyed.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
						if (newWebView.canGoBack()) newWebView.goBack();
						else {
							dialog.dismiss();
							newWebView.destroy();
						}
						return true;
					}
					return false;
				}
			});
			// A plain WebViewClient keeps popup navigation inside the popup, outside the scheme
			// routing of LinkonWebViewClient.
			newWebView.setWebViewClient(new WebViewClient());
			newWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onCloseWindow(WebView window) {
					// When the popup's script closes the window, the dialog and both WebView
					// references are torn down and the main page reloads.
					popupDialog.dismiss();
					newWebView.destroy();
					window.destroy();
					webView.reload();
				}
			});
			((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
			// The new WebView is handed to the engine through the transport in resultMsg, and
			// sending the message completes the window creation. Returning true reports that a
			// window was created.
			resultMsg.sendToTarget();
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
			// Because the dialog cannot be cancelled, OK is the only way out, so result.confirm
			// runs and the page script resumes.
			new AlertDialog.Builder(ProductDetailWebviewActivity.this)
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
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
			// Both buttons resolve the JsResult and the dialog cannot be dismissed any other way,
			// so the page's confirm call gets true or false.
			new AlertDialog.Builder(ProductDetailWebviewActivity.this)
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
			// Prompts keep the default handling.
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	/**
	 * Routes every navigation the page starts: app-scheme URLs become native actions and anything
	 * else loads in this WebView. Every path returns true, so loading happens only through
	 * explicit loadUrl calls.
	 */
	private class LinkonWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			TLLog.d(TAG, "shouldOverrideUrlLoading: " + url);

			Uri uri = Uri.parse(url);
			String host = uri.getHost();

			if (url.startsWith("ticketlink://")) {

				if (url.startsWith("ticketlink://login")) {
					// 로그인
					Intent loginIntent = new Intent(ProductDetailWebviewActivity.this, LoginActivity.class);
					// Both login routes share request 9001, so their results are handled the same
					// way.
					startActivityForResult(loginIntent, 9001);
					return true;
				} else if (url.startsWith("ticketlink://facilityLogin")) {
					Intent loginIntent = SportsTeamLoginActivity.newIntent(ProductDetailWebviewActivity.this);
					startActivityForResult(loginIntent, 9001);
					return true;
				} else if (url.startsWith("ticketlink://closeWebView")
						|| host.equals("home")
						) {   // 웹뷰 닫기
					// onBackPressed walks the WebView history first, so this may go back a page
					// instead of closing.
					onBackPressed();
					return true;
				} else if (url.startsWith("ticketlink://openReservation")) {  // 예매하기
					// The link's product replaces the field, so later reloads use it as well.
					// scheduleId must be numeric or parseInt throws, and a value of 0 or less
					// starts nothing.
					productId = uri.getQueryParameter("productId");
					scheduleId = Integer.parseInt(uri.getQueryParameter("scheduleId"));

					if (scheduleId > 0) {
						launchReservation();
					}
				} else if (url.startsWith("ticketlink://reserve")) {  // 예매하기
					// Launches for the link's product without any schedule check.
					productId = uri.getQueryParameter("productId");

					launchReservation();

				} else if (url.startsWith("ticketlink://fanClub")) {  // 팬클럽 인증
					// Stores the fan club number and switches the WebView to the fan club
					// authorization page.
					fanClubNo = uri.getQueryParameter("fanClubNo");
					loadFanClubPage();
				} else if (url.startsWith("ticketlink://adult")) {  // 성인 인증
					launchAdultAuth();
				} else if (host.equals("certificationFanComplete")
						|| host.equals("certificationFanFail")
						) {
					// Both the success and the failure outcome of fan certification reload the
					// detail page.
					loadProductDetailPage();
				} else if (host.equals("availableCoupon")) {

					// This local id shadows the field and is used only for the coupon screen.
					String productId = uri.getQueryParameter("productId");
					Intent intent = UsableCouponActivity.newIntent(ProductDetailWebviewActivity.this, Integer.parseInt(productId));
					startActivity(intent);

					return true;
				} else if (url.startsWith("ticketlink://share")) {
					// The page's uri parameter opens in a custom tab.
					String shareUrl = uri.getQueryParameter("uri");

					CustomTabsIntent customTabsIntent = buildCustomTabsIntent(customTabHelper.occupyCustomTabsSession());
					ChromeCustomTabHelper.openChromeCustomTab(ProductDetailWebviewActivity.this, customTabsIntent, Uri.parse(shareUrl));

					return true;
				} else if (url.startsWith("ticketlink://kakaoshare")) {

					shareToKakao(uri);
					return true;
				} else if (url.startsWith("ticketlink://bandshare")) {
					try {

						PackageManager pm = getPackageManager();
						// The launch intent is used only to test whether the package is installed.
						// A missing app or a failed lookup opens its store page, and shareToBand
						// runs only when the app is present.
						Intent intent = pm.getLaunchIntentForPackage("com.nhn.android.band");

						if (intent == null) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band")));
							return true;
						}
					} catch (Exception ex) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band")));
						return true;
					}

					shareToBand(uri);
					return true;
				} else if (host.equals("castingSchedule")) {
					String productId = uri.getQueryParameter("productId");
					// A missing productId or actorId becomes -1. For example,
					// productId=5&actorId=9 opens the schedule with actor 9, and productId=5 alone
					// opens the plain schedule.
					int productNumber = productId != null ? Integer.parseInt(productId) : -1;
					String actorId = uri.getQueryParameter("actorId");
					int actorNumber = actorId != null ? Integer.parseInt(actorId) : -1;

					if (actorNumber != -1) {
						openCastingScheduleWithActor(productNumber, actorNumber);
					} else {
						openCastingSchedule(productNumber);
					}

					return true;
				} else if (url.startsWith("ticketlink://eventDetail")) {
					String eventId = uri.getQueryParameter("eventId");

					// Only a non-empty eventId opens the event screen; the link is consumed either
					// way.
					if (eventId != null && !eventId.isEmpty()) {
						Intent eventDetailIntent = EventActivity.newIntent(ProductDetailWebviewActivity.this, eventId);
						startActivity(eventDetailIntent);
					}

					return true;
				} else if (url.startsWith("http://") || url.startsWith("https://")) {
					Uri hostUri = Uri.parse(view.getUrl());

					String beforeHost = uri.getHost();
					String newHost = hostUri.getHost();

					if (beforeHost.equals(newHost)) {
						view.loadUrl(url);
						return true;
					} else {
						CustomTabsIntent customTabsIntent = buildCustomTabsIntent(customTabHelper.occupyCustomTabsSession());
						ChromeCustomTabHelper.openChromeCustomTab(ProductDetailWebviewActivity.this, customTabsIntent, Uri.parse(url));
						return true;
					}
				} else if (url.startsWith("ticketlink://moveBanner")) {
					String type = uri.getQueryParameter("type");
					// linkUrl is everything after the first linkUrl= in the query, so its own
					// parameters survive. For example, type=WEB_VIEW&linkUrl=X?a=1&b=2 gives
					// X?a=1&b=2.
					String query = uri.getQuery();
					String[] querys = query != null ? query.split("linkUrl=") : new String[0];
					String linkUrl = querys.length > 1 ? querys[1] : null;

					// WEB_VIEW links are followed only when they use the app scheme, and any other
					// type only when it is http or https. Everything else is consumed without
					// action.
					if(type != null && linkUrl != null) {
						if (type.equals("WEB_VIEW")) {
							if (linkUrl.startsWith("ticketlink://")) {
								InternalSchemeManager.launchTargetActivity(ProductDetailWebviewActivity.this, linkUrl);
							}
						} else {
							if (linkUrl.startsWith("http:") || linkUrl.startsWith("https:")) {
								CustomTabsIntent customTabsIntent = buildCustomTabsIntent(customTabHelper.occupyCustomTabsSession());
								ChromeCustomTabHelper.openChromeCustomTab(ProductDetailWebviewActivity.this, customTabsIntent, Uri.parse(linkUrl));
							}
						}
					}

					return true;
				} else if (url.startsWith("ticketlink://captcha")) {

					Intent intent = CommonStaticWebViewActivity.forCaptchaInfo(ProductDetailWebviewActivity.this);
					startActivity(intent);

					return true;
				}else if(url.startsWith("ticketlink://notShowUp")){
					// Records a hide-popup choice: key maps to today's date and key_EXPIRE to the
					// page's expire value. loadProductDetailPage later turns the first into a
					// cookie for today and prunes both once they expire.
					String noshowPopupKey = uri.getQueryParameter("key");
					String expireDate = uri.getQueryParameter("expire");

					SharedPreferences reservationPopup = getSharedPreferences("reservationPopup", MODE_PRIVATE);
					SharedPreferences.Editor editorCPopup = reservationPopup.edit();
					editorCPopup.putString(noshowPopupKey, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis()));
					editorCPopup.putString(noshowPopupKey+"_EXPIRE", expireDate);
					editorCPopup.apply();

					return true;
				}
				else if(host.equals("deviceAuth")) {
					Intent intent = DeviceAuthWebViewActivity.newIntent(ProductDetailWebviewActivity.this);
					// The moveType extra is set to PRODUCT. The result returns as 9017 and reloads
					// this page.
					intent.putExtra("moveType", "PRODUCT");
					startActivityForResult(intent, 9017);

					return true;
				} else {
					// Any other app-scheme link is handed to InternalSchemeManager to open its
					// target screen.
					InternalSchemeManager.launchTargetActivity(ProductDetailWebviewActivity.this, url);
					return true;
				}

			} else {
				// Non-app URLs, including other hosts, load in this WebView.
				view.loadUrl(url);
			}


			return true;
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history first and leaves the screen only when no history
		// remains.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * This overload sets no product id; the others add the id and optionally the tab extra read in
	 * onCreate.
	 */
	public static Intent newIntent(Context context){
		return new Intent(context, ProductDetailWebviewActivity.class);
	}

	public static Intent newIntent(Context context, String productId) {
		Intent intent = new Intent(context, ProductDetailWebviewActivity.class);
		intent.putExtra(EXTRA_PRODUCT_ID, productId);

		return intent;
	}

	public static Intent newIntent(Context context, String productId, String tabNo) {
		Intent intent = new Intent(context, ProductDetailWebviewActivity.class);
		intent.putExtra(EXTRA_PRODUCT_ID, productId);
		intent.putExtra(EXTRA_TAB_NO, tabNo);

		return intent;
	}

	@Override
	public void executeAfterLogin(int requestCode, int resultCode, @Nullable Intent data) {
		// After a successful login, a sports club member is sent to the main home screen, and
		// anyone else gets the page reloaded with the new session. A sleep-account code opens the
		// account-lifting flow, and a successful 9007 loads the fan club page.
		TLLog.d(TAG, String.format(Locale.getDefault(), "executeAfterLogin. requestCode[%d], resultCode[%d]", requestCode, resultCode));

		if(requestCode == 9001) {   // 로그인 후 돌아온 경우
			if(resultCode == Activity.RESULT_OK) {

				// 회원이 스포츠팀 회원이라고 얘기를 했으면 메인으로 보내버린다.
				if(TLApplication.getInstance().isSportsClubMember()) {
					// finish runs before the home replacement, and the cast requires mContext to
					// hold the main activity.
					finish();

					// 메인의 홈 화면을 다시 교체한다.
					TicketlinkMainActivity tl = (TicketlinkMainActivity) TicketlinkMainActivity.mContext;
					tl.replaceHomeFragment();
				} else {
					loadProductDetailPage();    // 다시 로그인 한 상태로 상품 상세 웹뷰를 또 로딩하는 개념이다.
				}
			} else if (resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
				launchSleepAccount();
			}
		} else if(requestCode == 9007) {

			if(resultCode == Activity.RESULT_OK) {
				loadFanClubPage();
			}
		}
	}

	private void loadMemberInfo() {

		// Fetches the member detail and stores it on the application, then posts the member login
		// with a listener that ignores the reply. A failed result shows the server message in an
		// alert.
		Type typeMember = new TypeToken<JsonResponseBase<Member>>() {}.getType();
		dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), typeMember, new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>(this) {
			@Override
			public void onResponse(JsonResponseBase<Member> responseMemberBase) {
				if (responseMemberBase.getResult().isSuccess()) {
					TLApplication.getInstance().setMember(responseMemberBase.getData());

					AuthApiUtil.postMemberLogin(MemberLoginResult.class,
							new DefaultApiRequestListenerImpl<MemberLoginResult>(ProductDetailWebviewActivity.this, false) {
						@Override
						public void onResponse(MemberLoginResult responseObj) {

						}
					});
				} else {
					TLAlertDialogFragment.showAlertDialog(ProductDetailWebviewActivity.this.getSupportFragmentManager(), "", responseMemberBase.getResult().getMessage());
				}
			}

		});
	}
}
