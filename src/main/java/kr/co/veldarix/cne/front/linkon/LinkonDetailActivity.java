/*
 * Shows a product detail page in a WebView and turns the page's custom-scheme links into native
 * screens and actions. onCreate reads productId and tab from the intent, sets up the toolbar and
 * WebView, then loadLinkonPage clears the WebView cookies, seeds cookies fetched for the page URL
 * under the reservation host and loads the URL with an accessToken header. LinkonWebViewClient
 * intercepts every navigation and starts login, adult auth, reservation checks, fan-club auth,
 * sharing or review screens, while http(s) links to other hosts open in a Custom Tab. Results come
 * back through onActivityResult and executeAfterLogin, which reseed cookies, reload the page or
 * refresh member info. productId, scheduleId, fanClubNo and requirePageRefresh are shared between
 * the link handler and these callbacks.
 */
package kr.co.veldarix.cne.front.linkon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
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

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.constants.ApiUrls;
import kr.co.veldarix.cne.front.auth.AuthAdultActivity;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.auth.MemberAgreementActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import kr.co.veldarix.cne.front.review.ReviewActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MemberLoginResult;
import kr.co.veldarix.cne.model.booking.ProductPossible;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * The lint suppression covers setJavaScriptEnabled in setupWebView, which lets page scripts such
 * as refreshReview() run.
 */
@SuppressLint("SetJavaScriptEnabled")
public class LinkonDetailActivity extends BaseActivity implements AfterLoginAware {

	private static final String TAG = "LinkonDetailActivity";
	private static final String PARAM_PRODUCT_ID               = "productId";
	/**
	 * Request codes for startActivityForResult; each is matched in onActivityResult or
	 * executeAfterLogin to decide what to reload or refresh afterwards.
	 */
	private static final int REQUEST_CODE_LOGIN_FROM_RESERVATION_AFTER = 9001;
	private static final int REQUEST_CODE_LOGIN_FROM_FANCLUB   = 9007;
	private static final int REQUEST_CODE_LOGIN_FROM_REVIEW    = 9012;
	private static final int REQUEST_CODE_OPEN_ADULT_AUTH      = 9006;
	private static final int REQUEST_CODE_LIFT_SLEEP_ACCOUNT   = 9008;
	private static final int REQUEST_CODE_MEMBER_AGREEMENT     = 9011;
	private static final int REQUEST_CODE_RESERVATION_FROM_REVIEW = 9013;
	
	private  WebView webView;
	private  Toolbar toolbar;
	/**
	 * Read from the launch intent, then overwritten by openReservation and editLinkTalk links, so
	 * later loads and checks use the most recent value.
	 */
	private String productId;
	private String tab;
	/**
	 * Stays -1 until an openReservation link supplies a value; the reservation check runs only
	 * when it is above zero, and openReservation passes it on.
	 */
	private int scheduleId;
	/**
	 * Set from a fanClub link and substituted into the fan-club auth URL by loadFanClubPage.
	 */
	private String fanClubNo;
	private ChromeCustomTabHelper customTabsHelper;
	/**
	 * Set after the fan-club auth page is loaded; the next page start whose URL contains
	 * linkon/product clears it and reloads once.
	 */
	private boolean requirePageRefresh;

	/**
	 * Starts with no schedule and no pending refresh; real values arrive later from intent extras
	 * and page links.
	 */
	public LinkonDetailActivity() {
		super();
		scheduleId = -1;
		requirePageRefresh = false;
	}

	/**
	 * Create a CustomTabsIntent and add features to start the intent.
	 *
	 * Features list:
	 * - Set toolbar color.
	 * - Show page title.
	 * - Add a option to share page url.
	 */
	private CustomTabsIntent createCustomTabsIntent(CustomTabsSession session) {

		// The session comes from customTabsHelper.occupyCustomTabsSession(), bound in onCreate;
		// share links and off-host links both use this builder.
		CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);
		builder.setToolbarColor(ContextCompat.getColor(this, R.color.custom_tab_color));
		builder.setShowTitle(true);
		builder.setStartAnimations(this, R.anim.slide_in_from_bottom, R.anim.nothing);
		builder.setExitAnimations(this, R.anim.nothing, R.anim.slid_out_to_bottom);
		builder.addDefaultShareMenuItem();
		builder.enableUrlBarHiding();
		return builder.build();
	}

	private void setupToolbar() {
		// The toolbar field must already be found in onCreate; the navigation icon below routes to
		// onBackPressed.
		setSupportActionBar(toolbar);

		if(getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		toolbar.setTitleTextColor(-12471286);
	}

	private void setupWebView() {
		// Runs before the first load in onCreate, so these settings and clients apply to the very
		// first request.
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(false);
		webView.getSettings().setLoadWithOverviewMode(true);		// 컨텐츠가 웹뷰보다 클 경우 스크린 크기에 맞게 조정
		webView.getSettings().setUseWideViewPort(true);				// 컨텐츠가 웹뷰보다 클 경우 스크린 크기에 맞게 조정
		// Appends a Chrome token to the application's user agent, e.g. "<app UA> Chrome ".
		webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent() + " Chrome ");  // 유저 에이전트 추가 정보

		webView.setWebViewClient(new LinkonWebViewClient());
		webView.setWebChromeClient(new LinkontWebChromeClient());
		// This call replaces the client set on the previous line, so FullscreenableChromeClient is
		// the one in effect.
		webView.setWebChromeClient(new FullscreenableChromeClient(this, webView));

		// 포커스 on
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);

		webView.getSettings().setDomStorageEnabled(true);

		// Pinch zoom works while the on-screen zoom buttons stay hidden.
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);

		// Allow only passive mixed content (e.g. images); insecure scripts are blocked.
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
	}

	/**
	 * 팬클럽 가입 인증 페이지 호출
	 */
	private void loadFanClubPage() {

		// The access token travels as an HTTP header on this load only; cookies are seeded
		// separately below.
		Map<String, String> linkonMaPheader = new HashMap<>();
		linkonMaPheader.put("accessToken", TLApplication.getInstance().getAccessToken());

		String fanClubAuthUrl = ApiUrls.NoticeUrlType.FANCLUB_AUTHORIZE.getUrl();
		// Example: fanClubNo "12" turns the {fanclubNo} placeholder in the template into 12.
		fanClubAuthUrl = fanClubAuthUrl.replace("{fanclubNo}", fanClubNo);		// 팬클럽 번호 설정하고

		// 팬클럽  URL에 쿠키 심기
		CookieManager cookieManage = CookieManager.getInstance();

		String linkonCookie;
		cookieManage.setAcceptCookie(true);
		// Lets this WebView accept cookies for hosts other than the top-level page.
		cookieManage.setAcceptThirdPartyCookies(this.webView, true);
		cookieManage.removeAllCookies(null);										// 쿠키 삭제

		// Cookies are fetched for the fan-club URL but all stored under the reservation host; a
		// null list leaves the jar empty after the clear above.
		List<String> strCookies = AuthApiUtil.getLinkonReservationCookie(fanClubAuthUrl);	// 헤더에서 쿠키값  읽어옴
		String reserveHost =  AuthApiUtil.getReservationHost();
		int cookieCount = 0;
		if(strCookies != null) {
			cookieCount = strCookies.size();

			for (int idx = 0; idx < cookieCount; idx++) {
				linkonCookie = strCookies.get(idx);
				cookieManage.setCookie(reserveHost, linkonCookie);
			}
		}
		// Persists the seeded cookies to storage before the page request is issued.
		cookieManage.flush();


		// 팬클럽  URL 호출
		webView.loadUrl(fanClubAuthUrl, linkonMaPheader);

		// 팬클럽 인증페이지 호출 후 돌아오면, 상세페이지를 refresh 하기위한 플래그
		requirePageRefresh = true;
	}

	/**
	 * 상품 상세 페이지 호출
	 */
	private void loadLinkonPage() {

		// URL 생성
		String linkonDetailUrl = ApiUrls.LinkonUrl.LINKON_WEBVIEW_BY_PRODUCT_ID.getUrl();
		// Example: productId "1234" replaces the {productId} placeholder in the detail URL
		// template.
		linkonDetailUrl = linkonDetailUrl.replace("{productId}", productId);

		// Any non-empty tab adds the fragment, so tab "review" still yields url#talk; null or
		// empty leaves the URL unchanged.
		if( !(tab == null || tab.isEmpty()) ) {
			linkonDetailUrl = linkonDetailUrl + "#talk";
		}

		// 상세 URL에 쿠키 심기
		CookieManager cookieManage = CookieManager.getInstance();

		String linkonCookie;
		cookieManage.setAcceptCookie(true);
		cookieManage.setAcceptThirdPartyCookies(this.webView, true);
		cookieManage.removeAllCookies(null);										// 쿠키 삭제

		// Unlike the fan-club and post-login paths, this fetch uses getReservationCookie; the
		// result is still stored under the reservation host.
		List<String> strCookies = AuthApiUtil.getReservationCookie(linkonDetailUrl);			// 헤더에서 쿠키값  읽어옴
		String reserveHost =  AuthApiUtil.getReservationHost();
		int cookieCount = 0;
		if(strCookies != null) {
			cookieCount = strCookies.size();

			for (int idx = 0; idx < cookieCount; idx++) {
				linkonCookie = strCookies.get(idx);
				cookieManage.setCookie(reserveHost, linkonCookie);
			}
		}
		cookieManage.flush();

		// 상세 URL 호출
		TLApplication tlApplication = TLApplication.getInstance();
		Map<String, String> linkonMaPheader = new HashMap<>();
		// The token is read at each load, so a login since the last load is reflected in the
		// header.
		linkonMaPheader.put("accessToken", tlApplication.getAccessToken());
		webView.loadUrl(linkonDetailUrl, linkonMaPheader);
	}

	/**
	 * 회원정보를 획득한다.
	 */
	private void requestMemberInfo() {
		// On success the member is cached in TLApplication and postMemberLogin follows; on failure
		// the server message is shown. Runs after sleep-account lift and member agreement return
		// OK.
		final Type typeOfMember = new TypeToken<JsonResponseBase<Member>>(){}.getType();
		dataManager.requestJson(ApiUrls.ApiEndpoints.MEMBER_DETAIL.getUrl(), typeOfMember, new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>(this) {
			@Override
			public void onResponse(final JsonResponseBase<Member> response) {
				if(response.getResult().isSuccess()) {
					TLApplication.getInstance().setMember(response.getData());

					// Runs only after setMember, so it follows the updated cache; its response is
					// not used.
					AuthApiUtil.postMemberLogin(MemberLoginResult.class, new DefaultApiRequestListenerImpl<MemberLoginResult>(LinkonDetailActivity.this, false) {
						@Override
						public void onResponse(MemberLoginResult result) {
						}
					});

				} else {
					TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "",  response.getResult().getMessage());
				}
			}
		});
	}

	/**
	 * 예매관련 처리 하기전에 검사
	 */
	private void checkReservationPossible() {

		// Sends productId as the only parameter; success opens reservation for the current
		// scheduleId, while error codes route to adult auth, member agreement or an alert.
		Type type = new TypeToken<JsonResponseBase<ProductPossible>>(){}.getType();

		String url = ApiUrls.ApiEndpoints.PRODUCT_RESERVE_POSSIBLE.getUrl();
		Map<String, String> params = new HashMap<>();
		params.put(PARAM_PRODUCT_ID, productId);

		dataManager.requestJson(url, params, type, new DefaultApiRequestListenerImpl<JsonResponseBase<ProductPossible>>(this) {
			@Override
			public void onResponse(JsonResponseBase<ProductPossible> response) {

				// API 결과
				if (response.getResult().isSuccess()) {
					openReservation();

				} else {

					// 성인인증 필요
					if(response.getResult().getCode() == RESPONSE_ERROR_CODE.NEED_AUDLT_AUTH.getCode()) {
						openAdultAuth();
					}
					// 휴면계정: 별도 처리 없음
					else if(response.getResult().getCode() == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
					}
					// 회원 약관 동의 필요
					else if(response.getResult().getCode() == RESPONSE_ERROR_CODE.NEED_MEMBER_AGREEMENT.getCode()) {
						Intent intent = MemberAgreementActivity.newIntent(LinkonDetailActivity.this);
						// The agreement result is handled in onActivityResult by refreshing member
						// info; the reservation check is not repeated there.
						startActivityForResult(intent, REQUEST_CODE_MEMBER_AGREEMENT);
					}
					// API 오류
					else {
						// 예매 Alert Message 출력
						TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", response.getResult().getMessage());
					}
				}
			}
		});
	}

	private void openBandPost(Uri uri) {

		// Builds a post URI from the link's route and text; each is URI-encoded and a missing one
		// becomes empty, e.g. text "a b" becomes text=a%20b.
		String route =   uri.getQueryParameter("route");
		String text = uri.getQueryParameter("text");

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bandapp://create/post?text=" + Uri.encode(text != null ? text : "") +"&route=" + Uri.encode(route != null ? route : "")));
		startActivity(intent);

	}

	// 공유 메시지 템플릿만 생성하고 전송은 하지 않는다.
	private void shareKakaoFeed(Uri uri) {
		// Title, image URL and both link targets come straight from the query; absent parameters
		// are passed as null.
		FeedTemplate.newBuilder(
		    		ContentObject.newBuilder(uri.getQueryParameter("title"),
                    uri.getQueryParameter("imgurl"),
                    LinkObject.newBuilder()
                            .setWebUrl(uri.getQueryParameter("pclink"))
                            .setMobileWebUrl(uri.getQueryParameter("mobilelink"))
                            .build())
                            .build())
                .build();
    }

	/**
	 * 다른 Activity 의 정보를 받아서 돌아온 후에 실제로 실행되는부분
	 * @param requestCode
	 * @param resultCdoe
	 * @param data
	 */
	@Override
	public void executeAfterLogin(int requestCode, int resultCdoe, Intent data) {
		// Each successful branch rebuilds the detail URL only to fetch cookies, reseeds them under
		// the reservation host and reloads whatever page the WebView currently shows.
		if(requestCode == REQUEST_CODE_LOGIN_FROM_RESERVATION_AFTER) {
			// 로그인 성공
			if ( resultCdoe == Activity.RESULT_OK) {
				// 로그인후 콜백 연결
				TLLog.d(TAG, "Login Success");

				// 상세 페이지 호출
				String linkonDetailUrl = ApiUrls.LinkonUrl.LINKON_WEBVIEW_BY_PRODUCT_ID.getUrl();
				linkonDetailUrl = linkonDetailUrl.replace("{productId}", productId);

				// 상세 URL에 쿠키 심기
				CookieManager cookieManage = CookieManager.getInstance();

				String linkonCookie;
				cookieManage.setAcceptCookie(true);
				cookieManage.setAcceptThirdPartyCookies(this.webView, true);
				cookieManage.removeAllCookies(null);										// 쿠키 삭제

				List<String> strCookies = AuthApiUtil.getLinkonReservationCookie(linkonDetailUrl);	// 헤더에서 쿠키값  읽어옴
				String reserveHost =  AuthApiUtil.getReservationHost();
				int cookieCount = 0;
				if(strCookies != null) {
					cookieCount = strCookies.size();

					for (int idx = 0; idx < cookieCount; idx++) {
						linkonCookie = strCookies.get(idx);
						cookieManage.setCookie(reserveHost, linkonCookie);
					}
				}
				cookieManage.flush();
				// reload repeats the current page with the new cookies; linkonDetailUrl is not
				// loaded itself.
				webView.reload();
			}
			// 휴면계정
			else if(resultCdoe == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()){
				// 휴면계정 해제
				TLLog.d(TAG, "Login Success - Sleep Account");

				// 휴면계정 해지 화면으로 이동하여 별도로 처리함
				Intent intent = new Intent(LinkonDetailActivity.this, LiftSleepAccountActivity.class);
				startActivityForResult(intent, REQUEST_CODE_LIFT_SLEEP_ACCOUNT);


				// 상세 페이지 호출
				String linkonDetailUrl = ApiUrls.LinkonUrl.LINKON_WEBVIEW_BY_PRODUCT_ID.getUrl();
				linkonDetailUrl = linkonDetailUrl.replace("{productId}", productId);

				// 상세 URL에 쿠키 심기
				CookieManager cookieManage = CookieManager.getInstance();

				String linkonCookie;
				cookieManage.setAcceptCookie(true);
				cookieManage.setAcceptThirdPartyCookies(this.webView, true);
				cookieManage.removeAllCookies(null);										// 쿠키 삭제

				List<String> strCookies = AuthApiUtil.getLinkonReservationCookie(linkonDetailUrl);	// 헤더에서 쿠키값  읽어옴
				String reserveHost =  AuthApiUtil.getReservationHost();
				int cookieCount = 0;
				if(strCookies != null) {
					cookieCount = strCookies.size();

					for (int idx = 0; idx < cookieCount; idx++) {
						linkonCookie = strCookies.get(idx);
						cookieManage.setCookie(reserveHost, linkonCookie);
					}
				}
				cookieManage.flush();
				webView.reload();
			}
		}
		else if(requestCode == REQUEST_CODE_LOGIN_FROM_FANCLUB) {
			// Same cookie reseed and reload as the reservation-login success branch, for
			// REQUEST_CODE_LOGIN_FROM_FANCLUB.
			if ( resultCdoe == Activity.RESULT_OK) {
				// 상세 페이지 호출
				String linkonDetailUrl = ApiUrls.LinkonUrl.LINKON_WEBVIEW_BY_PRODUCT_ID.getUrl();
				linkonDetailUrl = linkonDetailUrl.replace("{productId}", productId);

				// 상세 URL에 쿠키 심기
				CookieManager cookieManage = CookieManager.getInstance();

				String linkonCookie;
				cookieManage.setAcceptCookie(true);
				cookieManage.setAcceptThirdPartyCookies(this.webView, true);
				cookieManage.removeAllCookies(null);										// 쿠키 삭제

				List<String> strCookies = AuthApiUtil.getLinkonReservationCookie(linkonDetailUrl);	// 헤더에서 쿠키값  읽어옴
				String reserveHost =  AuthApiUtil.getReservationHost();
				int cookieCount = 0;
				if(strCookies != null) {
					cookieCount = strCookies.size();

					for (int idx = 0; idx < cookieCount; idx++) {
						linkonCookie = strCookies.get(idx);
						cookieManage.setCookie(reserveHost, linkonCookie);
					}
				}
				cookieManage.flush();
				webView.reload();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two independent if chains follow, so each request code is tested against both of them.
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == REQUEST_CODE_LOGIN_FROM_RESERVATION_AFTER) {
			// 로그인 후 Callback 을 받는 부분에서 처리할 때 사용법
			TLLog.d(TAG, "Login Back");
		}
		else if(requestCode == REQUEST_CODE_LIFT_SLEEP_ACCOUNT) {
			if(resultCode == RESULT_OK) {
				requestMemberInfo();
			}
		}

		if(requestCode == REQUEST_CODE_OPEN_ADULT_AUTH) {
			if(resultCode == RESULT_OK) {
				loadLinkonPage();
			}
		}
		else if(requestCode == REQUEST_CODE_LOGIN_FROM_RESERVATION_AFTER || requestCode == REQUEST_CODE_LOGIN_FROM_FANCLUB) {
			// A GLOBAL_MEMBER_REFUSE result reopens login with the same request code, so the
			// prompt repeats until another result comes back.
			if(resultCode == RESPONSE_ERROR_CODE.GLOBAL_MEMBER_REFUSE.getCode()) {
				// 로그인이 거부된 경우 다시 로그인
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, requestCode);
			}
		}
		else if(requestCode == REQUEST_CODE_LIFT_SLEEP_ACCOUNT) {
			if(resultCode == RESULT_OK) {
				requestMemberInfo();
			} else {
				finish();
				// 휴면계정 해제가 되지 않으면 로그아웃
				directLogout();
			}
		}
		// 예매 가능 확인후 Alert Dialog 결과 처리
		else if(requestCode == REQUEST_CODE_MEMBER_AGREEMENT) {
			// 약관 동의 후 회원정보 갱신
			if ( resultCode == Activity.RESULT_OK) {
				requestMemberInfo();
			}
		}
        else if(requestCode == REQUEST_CODE_RESERVATION_FROM_REVIEW) {
			// 후기 작성 후 리뷰 새로고침
			if ( resultCode == Activity.RESULT_OK) {
				// A javascript: URL runs in the current page, so only the review area refreshes if
				// the page defines refreshReview().
				webView.loadUrl("javascript:refreshReview();");
			}
        }
	}

	@Override
	public void onBackPressed() {
		// Delegates to the superclass; the toolbar navigation icon also routes here.
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linkon);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		webView = (WebView) findViewById(R.id.webview);

		// init CustomTabs
		customTabsHelper = new ChromeCustomTabHelper();
		// Bound here and unbound in onDestroy; Custom Tabs opened from links take their session
		// from this helper.
		customTabsHelper.bindChromeCustomTabsService(this);

		Intent intent = getIntent();
		// Missing extras leave productId and tab null.
		if(intent != null) {
			productId = intent.getStringExtra(PARAM_PRODUCT_ID);
			tab = intent.getStringExtra("tab");
		}

		// APP_DEBUG
		if( 0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) ){
			WebView.setWebContentsDebuggingEnabled(true);
		}
		
		// Toolbar and WebView setup must come before loadLinkonPage so the first request uses
		// these clients and settings.
		setupToolbar();
		setupWebView();

		loadLinkonPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unbinds from the CustomTabsService at the end of the Activity's lifecycle.
		customTabsHelper.unbindChromeCustomTabsService(this);
	}

	/**
	 * Each override delegates unchanged to WebChromeClient.
	 */
	private  class LinkontWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result ) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result ){
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result ) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		@Override
		public void getVisitedHistory(ValueCallback<String[]> callback) {
			super.getVisitedHistory(callback);
		}
	}

	/**
	 * Shows the progress dialog on each page start and dismisses it on finish or on any error
	 * callback, so a failed load does not leave it up.
	 */
	private class LinkonWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// Progress Dialog
			showProgressDialog();

			// 페이지 시작이지만, 팬클럽 인증이 되면 상세페이지를 refresh 한다.
			if(url.contains("linkon/product") && requirePageRefresh){
				// Clearing the flag before reload keeps the reload's own page start from reloading
				// again.
				requirePageRefresh = false;
				webView.reload();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			dismissProgressDialog();
		}

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

			// Fires for subresource failures as well as the main page, and dismisses the dialog in
			// either case.
			dismissProgressDialog();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            // HTTP error statuses for any resource, not only the main page, dismiss the dialog.
            dismissProgressDialog();
        }

        @Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// The default handling cancels the load, after which the dialog is dismissed.
			super.onReceivedSslError(view, handler, error);

			dismissProgressDialog();
		}

		/**
		 * WebView 이동 처리
		 *
		 * @param view
		 * @param url
		 * @return
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every path returns true, so the WebView never follows a link by itself; navigation
			// happens only through the explicit loadUrl calls below.
			TLLog.d(TAG, "shouldOverrideUrlLoading: " + url);

			final Uri uri = Uri.parse(url);
			// Some links are matched by host rather than by prefix, e.g. certificationFanComplete
			// or editLinkTalk under any scheme.
			String host = uri.getHost();

			// 로그인
			if (url.startsWith("ticketlink://login")) {
				Intent intent = new Intent(LinkonDetailActivity.this, LoginActivity.class);
				// Uses the reservation-login code, so executeAfterLogin reseeds cookies and
				// reloads after sign-in.
				startActivityForResult(intent, REQUEST_CODE_LOGIN_FROM_RESERVATION_AFTER);
			}
			// 예매처리 결과 - 내부방식
			else if(url.startsWith("ticketlink://openReservation")){
				productId = uri.getQueryParameter(PARAM_PRODUCT_ID);
				// A scheduleId of 0 or less skips the reservation check, but the link is still
				// consumed.
				scheduleId = Integer.parseInt(uri.getQueryParameter("scheduleId"));

				// 예매를 위한 준비를 시킨다.
				if(scheduleId > 0) {
					checkReservationPossible();
				}
				return true;
			}
			// 팬클럽 선택
			else if(url.startsWith("ticketlink://fanClub")) {
				// Logged-out users first sign in with the reservation-login code, after which
				// executeAfterLogin only reloads the page.
				fanClubNo = uri.getQueryParameter("fanClubNo");

				// 팬클럽 번호를 받아서 팬인증 호출
				if(!TLApplication.getInstance().isLoggedIn()) {
					Intent intent = new Intent(LinkonDetailActivity.this, LoginActivity.class);
					startActivityForResult(intent, REQUEST_CODE_LOGIN_FROM_RESERVATION_AFTER);
				} else {
					loadFanClubPage();
				}
				return true;
			}
			// 성인 인증 - 외부방식
			else if(url.startsWith("ticketlink://adult")){
				// Handled in onActivityResult: RESULT_OK reloads the detail page through
				// loadLinkonPage.
				openAdultAuth();
			}
			// 팬클럽 성공, 실패는 상세화면을 refresh 한다.
			else if("certificationFanComplete".equals(host) || "certificationFanFail".equals(host)) {
				// Both outcomes reload the detail page with freshly seeded cookies.
				loadLinkonPage();
			}
			else if (url.startsWith("ticketlink://share")) {
				// The target address comes from the uri query parameter and opens in a Custom Tab
				// using the helper's session.
				String sharedUrl = uri.getQueryParameter("uri");
				CustomTabsIntent customTabsIntent = createCustomTabsIntent(customTabsHelper.occupyCustomTabsSession());
				ChromeCustomTabHelper.openChromeCustomTab(LinkonDetailActivity.this, customTabsIntent, Uri.parse(sharedUrl));
			}
			else if(url.startsWith("ticketlink://kakaoshare")) {

				shareKakaoFeed(uri);
			}
			else if(url.startsWith("ticketlink://bandshare")){
				// 밴드 앱이 없으면 마켓으로 이동
				try {
					// If the package has no launch intent or the lookup throws, the store page
					// opens instead and openBandPost is skipped.
					PackageManager pm = LinkonDetailActivity.this.getPackageManager();
					Intent appIntent = pm.getLaunchIntentForPackage("com.nhn.android.band");

					if (appIntent == null) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band"));
						startActivity(i);
						return true;
					}
				} catch(Exception ex){
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.band"));
					startActivity(i);
					return true;
				}

				openBandPost(uri);
			}
			// 후기작성 추가
			else if ("editLinkTalk".equals(host)) {
				// Signing in first uses REQUEST_CODE_LOGIN_FROM_REVIEW; the review screen is not
				// opened on this pass.
				if (!TLApplication.getInstance().isLoggedIn()) {
					Intent intent = new Intent(LinkonDetailActivity.this, LoginActivity.class);
					startActivityForResult(intent, REQUEST_CODE_LOGIN_FROM_REVIEW);
					return true;
				}

				// A productId parameter replaces the stored one, so later reloads and reservation
				// checks use it too.
				String pid = uri.getQueryParameter("productId");
				if (pid != null) {
                    productId = pid;
                }

				// reviewId 가 있으면 수정, 없으면 작성
				String reviewId = uri.getQueryParameter("reviewId");
				// Both ids are parsed as ints, e.g. productId 1234 with reviewId 56 opens the edit
				// screen; without reviewId the write screen opens.
				if (reviewId != null) {
					openReviewEdit("LINKTALK", Integer.parseInt(productId), Integer.parseInt(reviewId));
				}
				else {
					openReviewWrite("LINKTALK", Integer.parseInt(productId));
				}
			}
			else if (url.startsWith("http://") || url.startsWith("https://")) {
				// 현재 페이지와 같은 호스트인지 체크
				Uri tUri = Uri.parse(view.getUrl());
				if (uri.getHost().equals(tUri.getHost())) {
					view.loadUrl(url);
					return true;
				} else {
					CustomTabsIntent customTabsIntent = createCustomTabsIntent(customTabsHelper.occupyCustomTabsSession());
					ChromeCustomTabHelper.openChromeCustomTab(LinkonDetailActivity.this, customTabsIntent, Uri.parse(url));
				}
			} else if (!isLocalOrScriptScheme(uri.getScheme())) {
				view.loadUrl(url);
			}
			return true;
		}

		private boolean isLocalOrScriptScheme(String scheme) {
			return "javascript".equalsIgnoreCase(scheme)
					|| "file".equalsIgnoreCase(scheme)
					|| "content".equalsIgnoreCase(scheme);
		}
	}

	/**
	 * Overloads differ only in which extras they set; onCreate reads them back under the same
	 * keys.
	 */
	public static Intent newIntent(Context context) {
		return new Intent(context, LinkonDetailActivity.class);
	}
	
	public static Intent newIntent(final Context context, String productId) {
		Intent intent =  new Intent(context, LinkonDetailActivity.class);
		intent.putExtra(PARAM_PRODUCT_ID, productId);
		return intent;
	}

	public static Intent newIntent(final Context context, String productId, String tab) {
		Intent intent =  new Intent(context, LinkonDetailActivity.class);
		intent.putExtra(PARAM_PRODUCT_ID, productId);
		// Any non-empty tab value makes loadLinkonPage add the #talk fragment.
		intent.putExtra("tab", tab);

		return intent;
	}

	private void openAdultAuth(){
		// Shared by the adult link and the NEED_AUDLT_AUTH reservation error; both return through
		// REQUEST_CODE_OPEN_ADULT_AUTH.
		Intent intent = new Intent(this, AuthAdultActivity.class);
		startActivityForResult(intent, REQUEST_CODE_OPEN_ADULT_AUTH);
	}

	// 예매 화면 열기
	private void openReservation(){
		// Uses the scheduleId from the latest openReservation link with the PASS_SCHEDULE
		// reservation type, and expects no result back.
		Intent intent = ReservationActivity.newIntent(this, scheduleId, ReservationActivity.RESERVATION_TYPE.PASS_SCHEDULE.getReservationType());
		startActivity(intent);
	}

    private void openReviewWrite(String reviewType, int typeId) {
        // Write and edit share REQUEST_CODE_RESERVATION_FROM_REVIEW, so RESULT_OK from either
        // calls refreshReview() in the page.
        Intent intent = ReviewActivity.newIntent(this, reviewType, typeId);
        startActivityForResult(intent, REQUEST_CODE_RESERVATION_FROM_REVIEW);
    }

    private void openReviewEdit(String reviewType, int typeId, int reviewId) {
        Intent intent = ReviewActivity.newIntent(this, reviewType, typeId, reviewId);
        startActivityForResult(intent, REQUEST_CODE_RESERVATION_FROM_REVIEW);
    }

	
}
