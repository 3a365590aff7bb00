/*
 * Hosts a product page inside a WebView and turns custom-scheme links tapped in that page into
 * native actions: login, reservation, adult verification, review writing, fan-club authorization
 * and sharing. onCreate configures the WebView and loads the product page. LinkonWebViewClient
 * then intercepts each navigation and starts other activities, whose results come back through
 * onActivityResult and executeAfterLogin. Each page load first clears all WebView cookies,
 * reinstalls cookies from AuthApiUtil for the reservation host and, when it loads a URL directly,
 * sends the current access token as a header. Incoming links overwrite the shared fields productId
 * and scheduleId, so later loads use the most recent values.
 */
package kr.co.veldarix.cne.front.linkon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.kakao.sdk.link.LinkClient;
import com.kakao.sdk.link.model.LinkResult;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;
import com.kakao.sdk.template.model.Link;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.LottieProgressDialog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment2;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.front.auth.AuthAdultActivity;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.auth.MemberAgreementActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import kr.co.veldarix.cne.front.review.ReviewActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MemberLoginResult;
import kr.co.veldarix.cne.model.booking.ProductPossible;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

@SuppressLint("SetJavaScriptEnabled")
public class LinkonDetailWebviewActivity extends TranslateBaseActivityFromRight implements AfterLoginAware {
	/**
	 * Request codes passed to startActivityForResult; onActivityResult and executeAfterLogin
	 * compare against them to tell which flow finished. REQ_OPEN_LOGIN and
	 * REQ_OPEN_LOGIN_FOR_SHOW_USER share one branch in onActivityResult.
	 */
	private static final int REQ_OPEN_LOGIN 				= 9001;
	private static final int REQ_OPEN_ADULT 				= 9006;
	private static final int REQ_OPEN_LOGIN_FOR_SHOW_USER 	= 9007;
	private static final int REQ_OPEN_SLEEP_ACCOUNT 		= 9008;
	private static final int REQ_OPEN_MEMBER_AGREEMENT 		= 9011;
	private static final int REQ_OPEN_LOGIN_FOR_REVIEW 		= 9012;
	private static final int REQ_OPEN_REVIEW 				= 9013;

	/**
	 * Stays -1 until an openReservation link supplies a value; only values above zero start the
	 * reservation check, and openReservation passes it on to ReservationActivity.
	 */
	private int scheduleId = -1;
	/**
	 * Read from the launching intent's "productId" extra and substituted for "{productId}" in the
	 * page URLs; openReservation and editLinkTalk links can replace it, so a later refresh loads
	 * the new product.
	 */
	private String productId;
	/**
	 * Set from a fanClub link's fanClubNo query parameter.
	 */
	private String fanClubNo;
	/**
	 * Any non-empty value makes loadProductPage append the "#talk" fragment; the text of the value
	 * is not otherwise used.
	 */
	private String tab;
	private boolean pendingProductReload = false; // 팬클럽 인증 후 상품 페이지 진입 시 웹뷰 reload 필요 여부
	/**
	 * Bound in onCreate and unbound in onDestroy; a session is occupied from it each time a custom
	 * tab is opened from the share or external-link branches.
	 */
	private ChromeCustomTabHelper customTabHelper;

	private WebView webView;
	protected LottieProgressDialog progressDialog9;
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Builds the custom-tab intent used for share links and for http(s) links to a host other than
	 * the current page's host. The session argument comes from
	 * customTabHelper.occupyCustomTabsSession(); the toolbar color comes from resources and the
	 * tab slides up on entry.
	 */
	private CustomTabsIntent createCustomTabsIntent(CustomTabsSession session) {
		CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);
		builder.setToolbarColor(ContextCompat.getColor(this, R.color.custom_tab_color));
		builder.setShowTitle(true);
		builder.setStartAnimations(this, R.anim.slide_in_from_bottom, R.anim.nothing);

		// 닫을때 애니메이션
		builder.setExitAnimations(this, R.anim.nothing, R.anim.slid_out_to_bottom);

		// 크롬의 공유, 링크복사 등 부가 기능 표시
		builder.addDefaultShareMenuItem();

		// URL 주소 창 숨김
		builder.enableUrlBarHiding();
		return builder.build();
	}

	// WebView 설정
	private void configureWebView() {
		// JavaScript must stay on because onActivityResult calls the page's refreshReview()
		// through a javascript: URL after a review is saved.
		webView.getSettings().setJavaScriptEnabled(true);
		// 자바 스크립트 새창 허용
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 멀티 윈도우 사용 여부
		webView.getSettings().setSupportMultipleWindows(false);
		// Together with the wide viewport, a page laid out wider than the screen is zoomed out to
		// fit on first load.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// User-agent description
		webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent() + " Chrome ");
		// Every navigation goes through LinkonWebViewClient, which maps custom-scheme links to
		// native actions.
		webView.setWebViewClient(new LinkonWebViewClient());
		webView.setWebChromeClient(new LinkontWebChromeClient());
		// This second setWebChromeClient call replaces the one above, so
		// FullscreenableChromeClient is the chrome client in effect.
		webView.setWebChromeClient(new FullscreenableChromeClient(this, webView));
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		// Fixed at 100 percent so the system font-size setting does not rescale the page text.
		webView.getSettings().setTextZoom(100);
	}

	// 팬클럽 페이지 로드
	private void loadFanClubPage() {
		// Builds the fan-club authorization URL for the current productId, resets the cookies and
		// loads the URL with the access token header. The authorization flow ends in a
		// certificationFanComplete or certificationFanFail navigation, and
		// shouldOverrideUrlLoading answers either one by calling loadProductPage.
		Map<String, String> headers = new HashMap<>();
		headers.put("accessToken", TLApplication.getInstance().getAccessToken());
		String url = API_URL.TICKETLINK_WEBVIEW.FANCLUB_AUTHORIZE.getUrl().replace("{productId}", productId);
		
		// 쿠키 설정
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setAcceptThirdPartyCookies(webView, true);
		// All cookies are removed before the new ones are added, so cookies from an earlier
		// account or page do not go out with this request; with a null callback, no notice is
		// given when the removal finishes.
		cookieManager.removeAllCookies(null);
		// Unlike loadProductPage, this uses getLinkonReservationCookie; each returned cookie is
		// stored under the single host from getReservationHost, whatever URL it was fetched for.
		List<String> cookies = AuthApiUtil.getLinkonReservationCookie(url);
		String host = AuthApiUtil.getReservationHost();
		
		if (cookies != null) {
			for (int i = 0; i < cookies.size(); i++) {
				cookieManager.setCookie(host, cookies.get(i));
			}
		}
		// flush writes the cookie store to persistent storage before the page request is made.
		cookieManager.flush();
		
		webView.loadUrl(url, headers);
		// 상품 페이지로 돌아왔을 때 웹뷰 reload 필요함을 표시
		pendingProductReload = true;
	}
	
	// 상품 페이지 로드
	private void loadProductPage() {
		// Builds the product URL for the current productId. Called from onCreate, the
		// swipe-refresh listener, after adult verification succeeds and after fan-club
		// certification ends. Example: with tab "talk", or any other non-empty string, the URL
		// ends in "#talk"; with null or "" no fragment is added.
		String url = API_URL.TICKETLINK_WEBVIEW.LINKON_WEBVIEW_BY_PRODUCT_ID.getUrl().replace("{productId}", productId);
		if (tab != null && !tab.isEmpty()) {
			url = url + "#talk";
		}
		// 쿠키 설정
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setAcceptThirdPartyCookies(webView, true);
		cookieManager.removeAllCookies(null);
		// This path takes cookies from getReservationCookie, not the Linkon variant used by the
		// fan-club and post-login loads.
		List<String> linkonCookies = AuthApiUtil.getReservationCookie(url);
		String host = AuthApiUtil.getReservationHost();
		if (linkonCookies != null) {
			for (int i = 0; i < linkonCookies.size(); i++) {
				cookieManager.setCookie(host, linkonCookies.get(i));
			}
		}
		cookieManager.flush();

		// 헤더 설정
		TLApplication tlapp = TLApplication.getInstance();
		HashMap<String, String> extraHeaders = new HashMap<>();
		extraHeaders.put("accessToken", tlapp.getAccessToken());
		// The token header goes only with this top-level request; subresources and later in-page
		// navigations carry only the cookies set above.
		webView.loadUrl(url, extraHeaders);
	}

	// WebView 클라이언트
	private class LinkonWebViewClient extends WebViewClient {
		/**
		 * When loadFanClubPage has set pendingProductReload and the next page to start has
		 * "linkon/product" in its URL, the page is reloaded once. The flag is cleared before
		 * reload() so that the reload's own onPageStarted does not trigger yet another reload.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// 팬클럽 페이지 로드 후 상품 페이지라면 웹뷰 reload
			if (url.contains("linkon/product") && pendingProductReload) {
				pendingProductReload = false;
				webView.reload();
			}
		}

		/**
		 * Routes each navigation the WebView asks about and returns true on every path, so the
		 * WebView never loads a URL on its own; same-host http(s) links are loaded explicitly with
		 * view.loadUrl. The login, close, reservation and fan-club schemes return early. The
		 * host-based checks and the remaining scheme checks then form one else-if chain whose last
		 * branch handles ordinary web links.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			TLLog.d("LinkonDetailActivity", "shouldOverrideUrlLoading: " + url);
			Uri uri = Uri.parse(url);
			// host drives the certificationFan and editLinkTalk branches, which match on host
			// alone, whatever the scheme.
			String host = uri.getHost();
			
			// 로그인
			if (url.startsWith("ticketlink://login")) {
				Intent intent = new Intent(LinkonDetailWebviewActivity.this, LoginActivity.class);
				startActivityForResult(intent, REQ_OPEN_LOGIN);
				return true;
			}
			// 웹뷰 닫기
			if (url.startsWith("ticketlink://closeWebView")) {
				finish();
				return true;
			}
			// 예매창 열기
			if (url.startsWith("ticketlink://openReservation")) {
				productId = uri.getQueryParameter("productId");
				scheduleId = Integer.parseInt(uri.getQueryParameter("scheduleId"));
				if (scheduleId > 0) {
					checkReservationPossible();
				}
				return true;
			}
			// 팬클럽
			 if (url.startsWith("ticketlink://fanClub")) {
				// A guest is sent to LoginActivity with REQ_OPEN_LOGIN, whose result
				// executeAfterLogin handles; a logged-in user gets loadFanClubPage at once.
				fanClubNo = uri.getQueryParameter("fanClubNo");
				// 로그인 체크
				if (!TLApplication.getInstance().isLoggedIn()) {
					Intent intent = new Intent(LinkonDetailWebviewActivity.this, LoginActivity.class);
					startActivityForResult(intent, REQ_OPEN_LOGIN);
				} else {
					loadFanClubPage();
				}
				return true;
			}
			// 성인인증
			if (url.startsWith("ticketlink://adult")) {
				// AuthAdultActivity's RESULT_OK makes onActivityResult reload the product page.
				openAdultAuth();
			}
			// 웹뷰에서 특정 URL 시작시 특정 동작 작업
			else if ("certificationFanComplete".equals(host) || "certificationFanFail".equals(host)) {
				loadProductPage();
				return true;
			}
			// 공유하기
			else if (url.startsWith("ticketlink://share")) {
				// The target to share arrives in the "uri" query parameter, decoded by
				// getQueryParameter, and opens in a custom tab.
				String toLoadUrl = uri.getQueryParameter("uri");
				CustomTabsIntent tabsIntent = createCustomTabsIntent(customTabHelper.occupyCustomTabsSession());
				ChromeCustomTabHelper.openChromeCustomTab(LinkonDetailWebviewActivity.this, tabsIntent, Uri.parse(toLoadUrl));
			}
			// 카카오 공유
			else if (url.startsWith("ticketlink://kakaoshare")) {
				shareToKakao(uri);
			}
			// 밴드 공유
			else if (url.startsWith("ticketlink://bandshare")) {
				// If the sharing app's package has no launch intent, or the lookup throws, that
				// package's store page opens instead and shareToBand is skipped.
				try {
					PackageManager pm = getPackageManager();
					Intent launchIntent = pm.getLaunchIntentForPackage("com.nhn.android.band");
					if (launchIntent == null) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band")));
						return true;
					}
				} catch (Exception e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band")));
					return true;
				}
				shareToBand(uri);
			}
			// 링크톡 작성
			else if ("editLinkTalk".equals(host)) {
				// A guest is sent to LoginActivity with REQ_OPEN_LOGIN_FOR_REVIEW, and no review
				// screen opens from this call.
				if (!TLApplication.getInstance().isLoggedIn()) {
					Intent intent = new Intent(LinkonDetailWebviewActivity.this, LoginActivity.class);
					startActivityForResult(intent, REQ_OPEN_LOGIN_FOR_REVIEW);
					return true;
				}
				// This local shadows the field; a non-null value is copied into the field,
				// otherwise the existing productId is used. Both ids are parsed as ints, so a
				// reviewId of "7" opens the edit form for review 7, and no reviewId opens a new
				// LINKTALK review.
				String productId = uri.getQueryParameter("productId");
				if (productId != null) {
					LinkonDetailWebviewActivity.this.productId = productId;
				}
				String reviewId = uri.getQueryParameter("reviewId");
				if (reviewId != null) {
					openReviewWriteForReview("LINKTALK", Integer.parseInt(LinkonDetailWebviewActivity.this.productId), Integer.parseInt(reviewId));
				} else {
					openReviewWrite("LINKTALK", Integer.parseInt(LinkonDetailWebviewActivity.this.productId));
				}
			}
			// 웹뷰에서 외부링크 시작 시
			else {
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					// http/https 외의 스킴은 웹뷰에서 로드하지 않음
					TLLog.d("LinkonDetailActivity", "ignored url: " + url);
					return true;
				} else {
					// The link's host is compared with the current page's host: the same host
					// stays in this WebView, and a different host opens in a custom tab built by
					// createCustomTabsIntent.
					Uri u1 = Uri.parse(view.getUrl());
					if (uri.getHost().equals(u1.getHost())) {
						view.loadUrl(url);
						return true;
					} else {
						// Chrome Custom Tab 호출
						CustomTabsIntent tabsIntent = createCustomTabsIntent(customTabHelper.occupyCustomTabsSession());
						ChromeCustomTabHelper.openChromeCustomTab(LinkonDetailWebviewActivity.this, tabsIntent, Uri.parse(url));
					}
				}
			}
			return true;
		}
	}

	// 예매 가능 여부 확인
	private void checkReservationPossible() {
		// Asks the server whether the current productId can be reserved and acts on the result
		// code. Success opens ReservationActivity for scheduleId; the adult-auth code starts adult
		// verification; the member-agreement code opens MemberAgreementActivity; the sleep-account
		// code does nothing; any other code shows the server message in a dialog. Only productId
		// is sent, and scheduleId is used only after success.
		String url = API_URL.TICKETLINK_API.PRODUCT_RESERVE_POSSIBLE.getUrl();
		// The anonymous TypeToken subclass keeps the generic type
		// JsonResponseBase<ProductPossible> at runtime, so the JSON response can be parsed into
		// it.
		Type type = new TypeToken<JsonResponseBase<ProductPossible>>() {}.getType();
		Map<String, String> params = new HashMap<>();
		params.put("productId", productId);

		dataManager.requestJson(url, params, type,
				new DefaultApiRequestListenerImpl<JsonResponseBase<ProductPossible>>(this) {
					@Override
					public void onResponse(JsonResponseBase<ProductPossible> response) {
						if (response.getResult().isSuccess()) {
							openReservation();
						} else {
							if (response.getResult().getCode() == RESPONSE_ERROR_CODE.NEED_AUDLT_AUTH.getCode()) {
								openAdultAuth();
							} else if (response.getResult().getCode() == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
								// 휴면 계정은 별도 처리 없음
							} else if (response.getResult().getCode() == RESPONSE_ERROR_CODE.NEED_MEMBER_AGREEMENT.getCode()) {
								Intent intent = MemberAgreementActivity.newIntent(LinkonDetailWebviewActivity.this);
								startActivityForResult(intent, REQ_OPEN_MEMBER_AGREEMENT);
							} else {
								TLAlertDialogFragment2.showAlertDialog(getSupportFragmentManager(), "", response.getResult().getMessage());
							}
						}
					}
				});
	}


	// 스크롤 리프레시 컨트롤 설정
	private void setupSwipeRefresh() {
		swipeRefreshLayout.setColorSchemeResources(R.color.coupon_rate_discount,
				R.color.coupon_fixed_discount,
				R.color.coupon_commission_discount);
		// The user must pull 250 pixels before a refresh fires.
		swipeRefreshLayout.setDistanceToTriggerSync(250);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh reloads the product URL with fresh cookies and token instead of
				// calling webView.reload(), so any page reached inside the WebView is replaced by
				// the product page. setRefreshing(false) right after hides the spinner at once,
				// without waiting for the page to finish.
				loadProductPage();
				if (swipeRefreshLayout != null) {
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		});
	}

	/**
	 * Each override only calls its superclass, so behavior matches the default WebChromeClient.
	 */
	private class LinkontWebChromeClient extends WebChromeClient {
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
	}

	// 밴드 공유
	private void shareToBand(Uri uri) {
		// Both values are joined and encoded into the post URL. Example: text "Show" and route "R"
		// give a text parameter that encodes "Show\nR" and a route parameter of "R". A missing
		// text is joined as the word "null", as Java string concatenation does.
		String route = uri.getQueryParameter("route");
		String text = uri.getQueryParameter("text");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bandapp://create/post?text=" + Uri.encode(text + "\n" + route) + "&route=" + Uri.encode(route)));
		startActivity(intent);
	}

	// 카카오 공유
	private void shareToKakao(Uri uri) {
		// When the Kakao SDK reports that linking is available, a feed template is built from the
		// title, imgurl, pclink and mobilelink query parameters and sent through the SDK.
		// Otherwise the messenger's store page opens.
		if (LinkClient.getInstance().isKakaoLinkAvailable(LinkonDetailWebviewActivity.this)) {
			FeedTemplate params = new FeedTemplate(
					new Content(
							uri.getQueryParameter("title"),
							uri.getQueryParameter("imgurl"),
							new Link(uri.getQueryParameter("pclink"),
									uri.getQueryParameter("mobilelink")))
			);
			// On success the callback starts the intent returned in the LinkResult and logs its
			// warning and argument messages; on error it only logs. Returning null satisfies the
			// Kotlin Function2 Unit return type.
			LinkClient.getInstance().defaultTemplate(LinkonDetailWebviewActivity.this, params, null, new Function2<LinkResult, Throwable, Unit>() {
				@Override
				public Unit invoke(LinkResult linkResult, Throwable error) {
					if (error != null) {
						Log.e("TAG", "카카오링크 보내기 실패", error);
					} else if (linkResult != null) {
						startActivity(linkResult.getIntent());
						Log.w("TAG", "Warning Msg: " + linkResult.getWarningMsg());
						Log.w("TAG", "Argument Msg: " + linkResult.getArgumentMsg());
					}
					return null;
				}
			});
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
			startActivity(intent);
		}
	}

	// 성인인증
	private void openAdultAuth() {
		Intent intent = new Intent(this, AuthAdultActivity.class);
		// A RESULT_OK for REQ_OPEN_ADULT makes onActivityResult reload the product page.
		startActivityForResult(intent, REQ_OPEN_ADULT);
	}

	// 예약창 열기
	private void openReservation() {
		// Uses the scheduleId from the last openReservation link with the PASS_SCHEDULE
		// reservation type; it is started without a request code, so no result comes back here.
		Intent intent = ReservationActivity.newIntent(LinkonDetailWebviewActivity.this, scheduleId, ReservationActivity.RESERVATION_TYPE.PASS_SCHEDULE.getReservationType());
		startActivity(intent);
	}

	// 리뷰 작성
	private void openReviewWrite(String type, int productId) {
		Intent intent = ReviewActivity.newIntent(LinkonDetailWebviewActivity.this, type, productId);
		// Both review methods use REQ_OPEN_REVIEW, so a RESULT_OK from either makes
		// onActivityResult call the page's refreshReview().
		startActivityForResult(intent, REQ_OPEN_REVIEW);
	}

	// 리뷰 작성 리뷰 아이디 편집
	private void openReviewWriteForReview(String type, int productId, int reviewId) {
		Intent intent = ReviewActivity.newIntent(LinkonDetailWebviewActivity.this, type, productId, reviewId);
		startActivityForResult(intent, REQ_OPEN_REVIEW);
	}

	// 회원 정보 요청
	private void fetchMemberInfo() {
		// Reloads the member record after account reactivation or terms agreement. On success it
		// stores the record in TLApplication and then posts a member login whose response is
		// ignored; on failure it shows the server message.
		Type type = new TypeToken<JsonResponseBase<Member>>() {}.getType();
		dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), type,
				new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>(this) {
					@Override
					public void onResponse(JsonResponseBase<Member> response) {
						if (response.getResult().isSuccess()) {
							TLApplication.getInstance().setMember(response.getData());
							AuthApiUtil.postMemberLogin(MemberLoginResult.class,
									new DefaultApiRequestListenerImpl<MemberLoginResult>(LinkonDetailWebviewActivity.this, false) {
										@Override
										public void onResponse(MemberLoginResult response) {}
									});
						} else {
							TLAlertDialogFragment.showAlertDialog(LinkonDetailWebviewActivity.this.getSupportFragmentManager(), "", response.getResult().getMessage());
						}
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the WebView and swipe layout must be found before configureWebView,
		// loadProductPage and setupSwipeRefresh use them, and productId must be read from the
		// intent before loadProductPage substitutes it into the URL.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linkon_detail_webview);

		webView = (WebView) findViewById(R.id.webview);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.product_detail_swipe_refresh_layout);
		customTabHelper = new ChromeCustomTabHelper();
		customTabHelper.bindChromeCustomTabsService(this);
		Intent extra = getIntent();
		if (extra != null) {
			productId = extra.getStringExtra("productId");
			tab = extra.getStringExtra("tab");
		}

		// Remote debugging of WebView content is turned on only in builds flagged debuggable.
		if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		configureWebView();
		loadProductPage();
		setupSwipeRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the custom-tab service connection bound in onCreate.
		customTabHelper.unbindChromeCustomTabsService(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The first chain only logs or refreshes member info; the second chain dispatches each
		// result by request code.
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQ_OPEN_LOGIN) {
			TLLog.d("LinkonDetailActivity", "Login Back");
		} else if (requestCode == REQ_OPEN_SLEEP_ACCOUNT && resultCode == RESULT_OK) {
			fetchMemberInfo();
		}

		// 액티비티 요청 처리
		if (requestCode == REQ_OPEN_ADULT) { // 성인인증
			if (resultCode == RESULT_OK) {
				loadProductPage();
			}
		} else if (requestCode == REQ_OPEN_LOGIN || requestCode == REQ_OPEN_LOGIN_FOR_SHOW_USER) { // 로그인
			// resultCode가 글로벌회원이면 로그인화면 이동
			if (resultCode == RESPONSE_ERROR_CODE.GLOBAL_MEMBER_REFUSE.getCode()) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, requestCode);
			}
		} else if (requestCode == REQ_OPEN_SLEEP_ACCOUNT) { // 휴면회원 해제
			if (resultCode == RESULT_OK) {
				fetchMemberInfo();
			} else {
				// Declining reactivation closes this screen and then logs out through
				// directLogout.
				finish();
				directLogout();
			}
		} else if (requestCode == REQ_OPEN_MEMBER_AGREEMENT) { // 약관 동의
			if (resultCode == RESULT_OK) {
				fetchMemberInfo();
			}
		} else if (requestCode == REQ_OPEN_REVIEW) {
			if (resultCode == RESULT_OK) {
				// Runs the page's refreshReview() function after a LINKTALK review is saved.
				webView.loadUrl("javascript:refreshReview();");
			}
		}
	}

	@Override
	public void executeAfterLogin(int reqCode, int resultCode, Intent data) {
		// Handles login results for REQ_OPEN_LOGIN and REQ_OPEN_LOGIN_FOR_SHOW_USER; other request
		// codes are ignored here. On success, or on the sleep-account code, it reinstalls cookies
		// from getLinkonReservationCookie for the product URL and reloads whatever page is
		// showing, instead of navigating back to the product URL.
		if (reqCode == REQ_OPEN_LOGIN) {
			if (resultCode == RESULT_OK) {
				TLLog.d("LinkonDetailActivity", "Login Success");
				// A sports-club member is sent home: this activity finishes, and the main activity
				// reached through its static mContext is cast and told to show its home fragment.
				if (TLApplication.getInstance().isSportsClubMember()) {
					// 스포츠클럽의 경우 홈으로 이동
					finish();
					((TicketlinkMainActivity) TicketlinkMainActivity.mContext).replaceHomeFragment();
				} else {
					// 스포츠클럽이 아닌 경우 웹뷰 새로고침
					String url = API_URL.TICKETLINK_WEBVIEW.LINKON_WEBVIEW_BY_PRODUCT_ID.getUrl().replace("{productId}", productId);
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.setAcceptCookie(true);
					cookieManager.setAcceptThirdPartyCookies(webView, true);
					cookieManager.removeAllCookies(null);
					List<String> linkonCookies = AuthApiUtil.getLinkonReservationCookie(url);
					String host = AuthApiUtil.getReservationHost();
					if (linkonCookies != null) {
						for (int i = 0; i < linkonCookies.size(); i++) {
							cookieManager.setCookie(host, linkonCookies.get(i));
						}
					}
					cookieManager.flush();
					webView.reload();
				}
			} else if (resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
				TLLog.d("LinkonDetailActivity", "Login Success - Sleep Account");
				// LiftSleepAccountActivity is started first, and its outcome arrives later under
				// REQ_OPEN_SLEEP_ACCOUNT; meanwhile the page behind it gets fresh cookies and a
				// reload.
				startActivityForResult(new Intent(this, LiftSleepAccountActivity.class), REQ_OPEN_SLEEP_ACCOUNT);
				String url = API_URL.TICKETLINK_WEBVIEW.LINKON_WEBVIEW_BY_PRODUCT_ID.getUrl().replace("{productId}", productId);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.setAcceptThirdPartyCookies(webView, true);
				cookieManager.removeAllCookies(null);
				List<String> linkonCookies = AuthApiUtil.getLinkonReservationCookie(url);
				String host = AuthApiUtil.getReservationHost();
				if (linkonCookies != null) {
					for (int i = 0; i < linkonCookies.size(); i++) {
						cookieManager.setCookie(host, linkonCookies.get(i));
					}
				}
				cookieManager.flush();
				webView.reload();
			}
		} else if (reqCode == REQ_OPEN_LOGIN_FOR_SHOW_USER) {
			if (resultCode == RESULT_OK) {
				String url = API_URL.TICKETLINK_WEBVIEW.LINKON_WEBVIEW_BY_PRODUCT_ID.getUrl().replace("{productId}", productId);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.setAcceptThirdPartyCookies(webView, true);
				cookieManager.removeAllCookies(null);
				List<String> linkonCookies = AuthApiUtil.getLinkonReservationCookie(url);
				String host = AuthApiUtil.getReservationHost();
				if (linkonCookies != null) {
					for (int i = 0; i < linkonCookies.size(); i++) {
						cookieManager.setCookie(host, linkonCookies.get(i));
					}
				}
				cookieManager.flush();
				webView.reload();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	//============================================================================================//
	//										progress dialog
	//============================================================================================//
	@Override
	public void showProgressDialog() {
		// A dialog is created only when the field is null, and the null test on the new object
		// always passes. So this method shows a dialog only when it has just created one, and
		// never while the activity is finishing.
		if (progressDialog9 == null && (progressDialog9 = new LottieProgressDialog(this)) != null) {
			if (!progressDialog9.isShowing() && !isFinishing())
				progressDialog9.show();
		}
	}

	@Override
	public void dismissProgressDialog() {
		// Returns early when no dialog exists. Otherwise it dismisses the dialog if it is showing,
		// swallows any dismiss exception and clears the field in every case, so the next
		// showProgressDialog builds a new dialog.
		if (progressDialog9 == null) {
			return;
		}

		if (progressDialog9.isShowing()) {
			try {
				progressDialog9.dismiss();
			} catch (Exception e) {
				progressDialog9 = null;
			}
		}

		progressDialog9 = null;
	}

	public static Intent newIntent(Context fromContext) {
		// Carries no extras, so onCreate leaves productId and tab null.
		Intent intent = new Intent(fromContext, LinkonDetailWebviewActivity.class);
		return intent;
	}

	//============================================================================================//
	//							      Activity run methods (interface)
	//============================================================================================//
	public static Intent newIntent(Context fromContext, String productId) {
		Intent intent = new Intent(fromContext, LinkonDetailWebviewActivity.class);
		intent.putExtra("productId", productId);
		return intent;
	}

	/**
	 * Also adds "tab"; any non-empty value opens the product page at its #talk fragment.
	 */
	public static Intent newIntent(Context fromContext, String productId, String tab) {
		Intent intent = new Intent(fromContext, LinkonDetailWebviewActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("tab", tab);
		return intent;
	}
}
