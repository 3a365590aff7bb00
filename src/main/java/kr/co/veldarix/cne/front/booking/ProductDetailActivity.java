/*
 * Shows one product's detail page in a WebView and runs the native booking buttons around it.
 * onCreate reads the product id, an optional tab number and an optional theater from the intent,
 * wires the views, and calls loadProductStatus last. That call's response sets the button state,
 * and only after that does it load the detail page URL. Links the page raises under the app scheme
 * are caught in the WebView client and turned into native screens. Web links open in a custom tab
 * instead. Booking goes through a login check, an optional alert dialog and a server check; child
 * screens report back by request code, and onActivityResult or executeAfterLogin resumes the
 * interrupted step from fields one step fills and a later one reads.
 */
package kr.co.veldarix.cne.front.booking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.constants.ApiUrls;
import kr.co.veldarix.cne.constants.SaleStatus;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.cne.util.ColorUtil;
import kr.co.veldarix.cne.front.VideoViewActivity;
import kr.co.veldarix.cne.front.auth.AuthAdultActivity;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.auth.MemberAgreementActivity;
import kr.co.veldarix.cne.front.booking.usablecoupon.UsableCouponActivity;
import kr.co.veldarix.cne.front.cast.CastingScheduleActivity;
import kr.co.veldarix.cne.front.event.EventActivity;
import kr.co.veldarix.cne.front.reservation.ReservationActivity;
import kr.co.veldarix.cne.front.review.ReviewActivity;
import kr.co.veldarix.cne.front.theater.TheaterAuthLoginActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MemberLoginResult;
import kr.co.veldarix.cne.model.ProductStatus;
import kr.co.veldarix.cne.model.Theater;
import kr.co.veldarix.cne.model.booking.ProductPossible;
import kr.co.veldarix.datamanager.dto.ResponseError;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

@SuppressLint("SetJavaScriptEnabled")
public class ProductDetailActivity extends BaseActivity4 implements AfterLoginAware {
    /**
     * Read in onCreate with a default of -1. setupWebView treats -1 as "no product" and skips all
     * WebView setup.
     */
    public final static String EXTRA_PRODUCT_ID = "productId";  // int 타입
    /**
     * Default -1 means loadProductDetail appends no "#tabs-" fragment to the page URL.
     */
    public final static String EXTRA_TAB_NO = "tab";  // int 타입

    private static final String TAG = ProductDetailActivity.class.getSimpleName();

    /**
     * Stays -1 until onCreate reads the extra. It is sent as the "productId" parameter of the
     * status and possibility requests and appended to the detail URL.
     */
    private int productId = -1;
    private int tabNo = -1;
    /**
     * Filled by each successful status response. confirmReservation reads it, and alertMessage,
     * before every booking attempt.
     */
    private boolean alertRequired = false;
    private String alertMessage;

    private View rootView;
    private LinearLayout toolbarContainer;
    private Toolbar toolbar;
    private WebView webView;
    private LinearLayout reservationButton;
    private LinearLayout reservationButtonWithFanClub;
    private LinearLayout authFanClubButton;
    /**
     * Stays 0 until a status response arrives. loadFanclubAuth puts whatever value it holds into
     * the authorize URL.
     */
    private int fanclubNo;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ChromeCustomTabHelper customTabsHelper;
    /**
     * True while the WebView shows the fan club authorize page. onBackPressed then reloads the
     * product instead of leaving, and loadProductStatus clears it.
     */
    private boolean movedFanclubView = false;
    private LinearLayout fanClubReservationButtonContainer;
    private LinearLayout disabledReservationButtonContainer;
    private TextView disabledReservationStatusTextView;
    private TextView reservationButtonWithFanClubLabel;
    /**
     * Non-null only when the launching intent carried a "theater" extra. It switches the detail
     * URL and requires theater membership instead of a normal login. It is also forwarded to
     * coupon and casting screens.
     */
    private Theater theater;

    /**
     * Builds a new intent on the given session for every link opened. It sets a bottom slide-in
     * and slide-out animation, a share item and a URL bar that hides on scroll.
     */
    private CustomTabsIntent buildCustomTabIntent(CustomTabsSession customTabsSession) {
        CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder(
                customTabsSession);

        // 커스텀 탭 색상 설정
        customTabsIntentBuilder.setToolbarColor(ContextCompat.getColor(this, R.color.custom_tab_color));

        // 타이틀 표시
        customTabsIntentBuilder.setShowTitle(true);

        // 애니메이션 효과 설정
        customTabsIntentBuilder.setStartAnimations(this, R.anim.slide_in_from_bottom, R.anim.nothing);
        customTabsIntentBuilder.setExitAnimations(this, R.anim.nothing, R.anim.slid_out_to_bottom);

        // 기본 공유 메뉴
        customTabsIntentBuilder.addDefaultShareMenuItem();

        // 스크롤 시 커스텀 탭의 아래 URL표시부분 사라지게 할지
        customTabsIntentBuilder.enableUrlBarHiding();

        return customTabsIntentBuilder.build();
    }

    /**
     * Routes page navigations. Links under the app scheme become native actions by host, "tel:"
     * goes to the dialer, web links go to a custom tab, and anything else loads here.
     */
    private class ProductDetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String uri) {
            final String productUri = "ticketlink://";
            final String productVideoHost = "productVideo";     // 상품 상세보기에서 예고편 보기에 대한 호스트 명
            final String shareActionHost = "share";             // 상품 상세보기에서 공유하기에 대한 호스트 명
            final String completeHost = "certificationFanComplete";
            final String failHost = "certificationFanFail";
            final String availableCoupon = "availableCoupon";
            final String editReview = "editReview";
            final String kakaoshare = "kakaoshare";
            final String bandshare = "bandshare";

            final String castingSchedule = "castingSchedule";
            TLLog.d(TAG, "shouldOverrideUrlLoading=" + uri);
            if (uri.startsWith(productUri)) {
                try {
                    Uri videoUri = Uri.parse(uri);

                    String host = videoUri.getHost();

                    if (host == null) {
                        return false;
                    }

                    // Decoded "uri" query parameter, read for every host but used only by the
                    // share branch.
                    String paramUri = videoUri.getQueryParameter("uri");

                    if (host.equals(productVideoHost)) {
                        // Takes the raw text after "uri=" rather than the decoded parameter, so a
                        // nested query survives intact: the query "uri=A&b=C" yields "A&b=C". With
                        // no query or no "uri=", the split or index throws and the catch returns
                        // false.
                        String [] splitQuery = videoUri.getQuery().split("uri=");
                        String url = splitQuery[1];
                        Intent intent = new Intent(ProductDetailActivity.this, VideoViewActivity.class);
                        intent.putExtra("uri", url);
                        startActivity(intent);
                        return true;
                    } else if (host.equals(shareActionHost)) {
                        // Borrows the session from the helper bound in onCreate and opens the
                        // "uri" parameter outside the WebView.
                        CustomTabsSession customTabsSession = customTabsHelper.occupyCustomTabsSession();
                        CustomTabsIntent customTabsIntent = buildCustomTabIntent(customTabsSession);

                        ChromeCustomTabHelper.openChromeCustomTab(ProductDetailActivity.this,
                                customTabsIntent, Uri.parse(paramUri));
                        return true;
                    } else if (host.equals(completeHost) || host.equals(failHost)) {
                        // 인증입장 성공 or 실패시 현재 웹 페이지 리프레쉬 필요
                        loadProductStatus();
                        return true;
                    } else if (host.equals(availableCoupon)) {
                        openUsableCoupons();
                        return true;
                    } else if (host.equals(editReview)) {
                        // Kept in fields rather than locals because a login screen may come first.
                        // After login, executeAfterLogin for 9012 reads them back. A missing id
                        // becomes -1, and a non-numeric one throws into the catch.
                        reviewType = videoUri.getQueryParameter("type");
                        String parReviewProductId = videoUri.getQueryParameter("productid");
                        if (parReviewProductId != null) {
                            reviewProductId = Integer.parseInt(parReviewProductId);
                        } else {
                            reviewProductId = -1;
                        }
                        String parReviewId = videoUri.getQueryParameter("reviewid");
                        if (parReviewId != null) {
                            reviewId = Integer.parseInt(parReviewId);
                        } else {
                            reviewId = -1;
                        }

                        TLApplication application = TLApplication.getInstance();

                        // Theater mode needs theater membership; otherwise a normal login is
                        // needed. Both request 9012, and the review screen opens only after that
                        // result arrives.
                        if (theater != null) {
                            if (!application.isTheaterMember()) {
                                Intent intent = new Intent(ProductDetailActivity.this, TheaterAuthLoginActivity.class);
                                intent.putExtra("theater", theater);
                                startActivityForResult(intent, 9012);

                                return true;
                            }
                        } else {
                            if (!application.isLoggedIn()) {
                                Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                                startActivityForResult(intent, 9012);
                                return true;
                            }
                        }

                        // -1 means the link carried no review id, so a new review is written
                        // instead of an existing one edited.
                        if (reviewId != -1) {
                            openReviewEdit(reviewType, reviewProductId, reviewId);
                        } else {
                            openReviewWrite(reviewType, reviewProductId);
                        }

                        return true;
                    }else if (host.equals(kakaoshare)) {
                        // Each of the four values is null when its parameter is missing.
                        String title = videoUri.getQueryParameter("title");
                        String imgurl = videoUri.getQueryParameter("imgurl");
                        String pclink = videoUri.getQueryParameter("pclink");
                        String mobilelink = videoUri.getQueryParameter("mobilelink");

                        ContentObject contentObject = ContentObject.newBuilder(title,
                                imgurl, LinkObject.newBuilder()
                                .setWebUrl(pclink)
                                .setMobileWebUrl(mobilelink).build())
                                .build();

                        FeedTemplate feedTemplate = FeedTemplate.newBuilder(contentObject)

                                .build();

                        return true;
                    } else if (host.equals(bandshare)) {
                        try {
                            // If the posting app's package has no launch intent, or the lookup
                            // throws, the store listing for that package opens and the link is
                            // consumed.
                            PackageManager pm = getPackageManager();
                            boolean bandAppExitst = (pm.getLaunchIntentForPackage("com.nhn.android.band") != null);
                            if (!bandAppExitst) {
                                Intent marketLaunch = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.nhn.android.band"));
                                startActivity(marketLaunch);
                                return true;
                            }
                        } catch (Exception e) {
                            Intent marketLaunch = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.nhn.android.band"));
                            startActivity(marketLaunch);
                            return true;
                        }

                        String route = videoUri.getQueryParameter("route");
                        String text = videoUri.getQueryParameter("text");

                        // Each value is encoded and a missing one becomes empty. For example, text
                        // "a b" with no route gives "text=a%20b&route=".
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("bandapp://create/post?text=" + Uri.encode(text != null ? text : "") + "&route=" + Uri.encode(route != null ? route : "")));
                        startActivity(i);

                        return true;

                    } else if (host.equals(castingSchedule)) {
                        String parProductId = videoUri.getQueryParameter("productid");
                        // Shadows the productId field, so the schedule opens for the id carried in
                        // the link, or -1 when it is absent.
                        int productId = -1;
                        if (parProductId != null) {
                            productId = Integer.parseInt(parProductId);
                        }
                        String parActorId = videoUri.getQueryParameter("actorid");
                        int actorId = -1;
                        if (parActorId != null) {
                            actorId = Integer.parseInt(parActorId);
                        }

                        // Without an actor id the whole product schedule opens; with one, only
                        // that actor's dates.
                        if (actorId != -1) {
                            openCastingScheduleForActor(productId, actorId);
                        } else {
                            openCastingSchedule(productId);
                        }

                        return true;
                    } else if (uri.startsWith("ticketlink://eventDetail")) {
                        String eventId = videoUri.getQueryParameter("eventId");
                        if (eventId != null && !eventId.isEmpty()) {
                            Intent intent = EventActivity.newIntent(ProductDetailActivity.this, eventId);
                            startActivity(intent);
                        }
                        return true;
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    // Returning false lets the WebView load the URL itself.
                    return false;  // 예외 상황인 경우 그대로 false를 리턴
                }
            } else if (uri.startsWith("tel:")) {
                // 웹 페이지에서 전화번호 클릭시 앱에서 전화 기능으로 전환한다
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // Hands the tel: URL to the system as a view intent, so the page itself never
                // navigates there.
                ProductDetailActivity.this.startActivity(intent);
                return true;

            } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
                // Only navigations the page starts reach this method; the app's own loadUrl calls
                // do not. The detail page therefore loads in the WebView, while links clicked
                // inside it open in a custom tab.
                CustomTabsSession customTabsSession = customTabsHelper.occupyCustomTabsSession();
                CustomTabsIntent customTabsIntent = buildCustomTabIntent(customTabsSession);

                ChromeCustomTabHelper.openChromeCustomTab(ProductDetailActivity.this,
                        customTabsIntent, Uri.parse(uri));
                return true;
            }

            // Reached for any other scheme, and for app-scheme hosts no branch handled; the URL
            // loads in this WebView.
            view.loadUrl(uri);
            return true;
        }
    }

    /**
     * Each override defers to the default handling, so page alert, confirm and prompt calls behave
     * as in a plain WebChromeClient.
     */
    private class ProductDetailWebChromeClient extends WebChromeClient {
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

    /**
     * Used before the fan club page loads so no booking button sits over it.
     * updateReservationButtons restores the right one after the next status response.
     */
    private void hideReservationButtons() {
        fanClubReservationButtonContainer.setVisibility(View.GONE);
        reservationButton.setVisibility(View.GONE);
        disabledReservationButtonContainer.setVisibility(View.GONE);
    }

    /**
     * Keeps the toolbar background opaque, makes it the action bar with an up button, and sets a
     * fixed title color.
     */
    private void setupToolbar() {
        // 스클롤 될 때 백그라운드 알파 값 조절하지 않음
        ColorUtil.changeBackgroundAlpha(toolbar, false);

        // 툴바 설정
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so that, on the fan club page, up returns to the
                // product rather than closing the screen.
                onBackPressed();
            }
        });

        toolbar.setTitleTextColor(0xFF41B40A);
    }

    private void loadFanclubAuth() {
        hideReservationButtons();   // 인증입장 페이지로 이동 시작시 예매버튼 숨김.
        // Set before the load so a back press during loading already returns to the product.
        movedFanclubView = true;

        Map<String, String> extraHeaders = new HashMap<String, String>();
        TLApplication application = TLApplication.getInstance();
        // The access token travels as a request header, not in the URL.
        extraHeaders.put("accessToken", application.getAccessToken());

        // Fills the "{fanclubNo}" placeholder from the last status response, or 0 if none has
        // arrived yet.
        String url = ApiUrls.NoticeUrlType.FANCLUB_AUTHORIZE.getUrl()
                .replace("{fanclubNo}", String.valueOf(fanclubNo));
        TLLog.d(TAG, "loadFanclubAuth url=" + url);
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Builds the page URL from the base, a slash and the product id, and loads it with the access
     * token header. For example, id 123 and tab 2 give ".../123#tabs-2".
     */
    private void loadProductDetail() {
        String url = String.format("%s/%s", ApiUrls.NoticeUrlType.PRODUCT_DETAIL.getUrl(),
                String.valueOf(productId));
        // Theater mode swaps in a different base URL while keeping the same id suffix.
        if (theater != null) {
            url = String.format("%s/%s", ApiUrls.NoticeUrlType.PRODUCT_DETAIL.getTheaterUrl(),
                    String.valueOf(productId));
        }

        if (tabNo != -1) {
            url += "#tabs-" + tabNo;
        }

        TLApplication application = TLApplication.getInstance();

        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("accessToken", application.getAccessToken());

        webView.loadUrl(url, extraHeaders);
    }

    public static Intent newIntent(Context context, int productId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        return intent;
    }

    public static Intent newIntent(Context context, int productId, int tabNo) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_TAB_NO, tabNo);
        return intent;
    }

    /**
     * The theater travels under the "theater" key that onCreate reads back with
     * getParcelableExtra.
     */
    public static Intent newIntent(Context context, int productId, Theater target) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra("theater", target);
        return intent;
    }

    /**
     * Opens the coupon list for this product and passes the theater only in theater mode.
     */
    private void openUsableCoupons() {
        Intent intent = UsableCouponActivity.newIntent(ProductDetailActivity.this, productId);
        if (theater != null) {
            intent.putExtra("theater", theater);
        }
        startActivity(intent);
    }

    /**
     * Reached only after checkReservationPossible succeeds, and passes the COEX reservation type.
     */
    private void openReservation() {
        Intent intent = ReservationActivity.newIntent(ProductDetailActivity.this,
                productId, ReservationActivity.RESERVATION_TYPE.COEX.getReservationType());
        startActivity(intent);
    }

    /**
     * A RESULT_OK for 9006 in onActivityResult restarts confirmReservation, so the alert and
     * possibility check run again.
     */
    private void openAdultAuth() {
        Intent intent = new Intent(this, AuthAdultActivity.class);
        startActivityForResult(intent, 9006);
    }

    /**
     * The theater extra is added only in theater mode; the schedule itself comes from the same
     * factory either way.
     */
    private void openCastingSchedule(int productId) {
        Intent intent;
        if (theater != null) {
            intent = CastingScheduleActivity.newIntent(ProductDetailActivity.this, productId);
            intent.putExtra("theater", theater);
        } else {
            intent = CastingScheduleActivity.newIntent(ProductDetailActivity.this, productId);
        }
        startActivity(intent);
    }

    /**
     * 한 배우의 캐스팅 일정만 보여주는 화면으로
     */
    private void openCastingScheduleForActor(int productId, int actorId) {
        Intent intent;
        if (theater != null) {
            intent = CastingScheduleActivity.newIntent(ProductDetailActivity.this, productId, actorId);
            intent.putExtra("theater", theater);
        } else {
            intent = CastingScheduleActivity.newIntent(ProductDetailActivity.this, productId, actorId);
        }
        startActivity(intent);
    }

    /**
     * In onActivityResult, RESULT_OK for 9008 reloads member info and continues booking. Any other
     * result finishes this screen and logs out.
     */
    private void openLiftSleepAccount() {
        Intent intent = new Intent(this, LiftSleepAccountActivity.class);
        startActivityForResult(intent, 9008);
    }

    /**
     * Result 9013 with RESULT_OK makes onActivityResult call the page's refreshReview script.
     */
    private void openReviewWrite(String type, int productId) {
        Intent intent = ReviewActivity.newIntent(ProductDetailActivity.this,
                type, productId);
        startActivityForResult(intent, 9013);
    }

    /**
     * Shares request code 9013 with writing, so both refresh the page's review section the same
     * way.
     */
    private void openReviewEdit(String type, int productId, int reviewId) {
        Intent intent = ReviewActivity.newIntent(ProductDetailActivity.this,
                type, productId, reviewId);
        startActivityForResult(intent, 9013);
    }

    /**
     * Shared by the status and possibility handlers. Confirming a dormant-account dialog opens the
     * lift screen under request 9008.
     */
    private final DialogInterface.OnClickListener sleepAccountListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            openLiftSleepAccount();
        }
    };

    /**
     * 회원 정보를 다시 불러온 뒤 예매를 이어간다.
     */
    private void loadMemberInfo() {
        // The TypeToken keeps the generic type, so the response parses into a Member inside the
        // common wrapper.
        Type token = new TypeToken<JsonResponseBase<Member>>() {
        }.getType();

        dataManager.requestJson(ApiUrls.ApiEndpoints.MEMBER_DETAIL.getUrl(), token, new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>(this) {
            @Override
            public void onResponse(JsonResponseBase<Member> response) {
                // On success the fresh member is stored before confirmReservation runs. The login
                // post is issued right after, with an empty handler, and booking does not wait for
                // it.
                if (response.getResult().isSuccess()) {
                    TLApplication.getInstance().setMember(response.getData());
                    confirmReservation();
                    AuthApiUtil.postMemberLogin(MemberLoginResult.class,
                            new DefaultApiRequestListenerImpl<MemberLoginResult>(ProductDetailActivity.this, false) {
                                @Override
                                public void onResponse(MemberLoginResult result) {
                                }
                            });
                } else {
                    TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "",
                            response.getResult().getMessage());
                }
            }
        });
    }

    /**
     * Resets the fan club flag, then asks for the product's sale status. Whatever the result code,
     * the buttons are updated and the detail page is loaded. A transport error only stops the
     * refresh spinner.
     */
    private void loadProductStatus() {
        movedFanclubView = false;
        Type token = new TypeToken<JsonResponseBase<ProductStatus>>() {
        }.getType();
        String url = ApiUrls.ApiEndpoints.PRODUCT_STATUS.getUrl();

        Map<String, String> params = new HashMap<String, String>();
        params.put("productId", String.valueOf(productId));

        dataManager.requestJson(url, params, token, new DefaultApiRequestListenerImpl<JsonResponseBase<ProductStatus>>(this) {
            // These start false, false and empty. A failed result code leaves them so, which shows
            // the disabled container with empty text.
            boolean onSale = false;
            boolean fanclubProduct = false;
            String statusText = "";

            @Override
            public void onErrorResponse(ResponseError error) {
                super.onErrorResponse(error);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(JsonResponseBase<ProductStatus> response) {
                if (response.getResult().isSuccess()) {
                    ProductStatus productStatus = response.getData();
                    SaleStatus saleStatus = SaleStatus.fromString(productStatus.getProductSaleStatus());
                    fanclubProduct = productStatus.isFanclubProductFlag();
                    // SALE is the only status that turns booking on; any other status supplies the
                    // text for the disabled label.
                    if (saleStatus == SaleStatus.SALE) {
                        onSale = true;
                    }
                    statusText = SaleStatus.getResouceString(saleStatus);

                    fanclubNo = productStatus.getFanclubNo();
                    alertRequired = productStatus.isAlert();
                    alertMessage = productStatus.getAlertMessage();
                    if(alertMessage != null) {
                        // The server sends HTML line breaks, and the native dialog needs plain
                        // newlines.
                        alertMessage = alertMessage.replaceAll("<br>", "\n");
                    }
                } else if (response.getResult().getCode() == 9008) {
                    TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "",
                            response.getResult().getMessage(), sleepAccountListener, false);
                } else if (response.getResult().getCode() == -9995) {
                    TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "",
                            response.getResult().getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onBackPressed();
                                }
                            }, false);
                } else {
                    TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "",
                            response.getResult().getMessage());
                }

                // Runs after every successful response, including failed result codes, so the
                // buttons never keep a stale state.
                updateReservationButtons(onSale, fanclubProduct, statusText);

                loadProductDetail();

                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Asks the server whether this product can be booked now. Success opens the reservation
     * screen. Adult auth returns through 9006, a dormant account through 9008, and member
     * agreement through 9011, each resuming booking on RESULT_OK.
     */
    private void checkReservationPossible() {
        Type token = new TypeToken<JsonResponseBase<ProductPossible>>() {
        }.getType();
        String url = ApiUrls.ApiEndpoints.PRODUCT_RESERVE_POSSIBLE.getUrl();

        Map<String, String> params = new HashMap<String, String>();
        params.put("productId", String.valueOf(productId));

        dataManager.requestJson(url, params, token, new DefaultApiRequestListenerImpl<JsonResponseBase<ProductPossible>>(this) {
            @Override
            public void onResponse(JsonResponseBase<ProductPossible> response) {
                if (!response.getResult().isSuccess()) {
                    if (response.getResult().getCode() == RESPONSE_ERROR_CODE.NEED_AUDLT_AUTH.getCode()) {
                        openAdultAuth();
                    } else if (response.getResult().getCode() == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "",
                                response.getResult().getMessage(), sleepAccountListener, false);
                    } else if (response.getResult().getCode() == RESPONSE_ERROR_CODE.NEED_MEMBER_AGREEMENT.getCode()) {
                        Intent intent = MemberAgreementActivity.newIntent(ProductDetailActivity.this);
                        startActivityForResult(intent, 9011);
                    } else {
                        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "",
                                response.getResult().getMessage());
                    }
                } else {
                    openReservation();
                }
            }
        });
    }

    /**
     * alert 정보가 설정된 경우 이를 다이얼로그로 먼저 보여주고 예매 화면으로 넘긴다.
     */
    private void confirmReservation() {
        // The alert fields come from the latest status response. When set, the possibility check
        // waits until the user confirms the dialog.
        if (alertRequired) {
            TLAlertDialogFragment.showAlertDialog(this, "",
                    alertMessage, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkReservationPossible();
                        }
                    }, false);
        } else {
            checkReservationPossible();
        }
    }

    /**
     * Picks one of four layouts from two flags. On sale with a fan club shows the fan container
     * with an active label and listener. On sale without one shows the plain button. Not on sale
     * with a fan club keeps the fan container but labels it with statusText and drops its
     * listener. Otherwise only the disabled container shows statusText.
     */
    private void updateReservationButtons(boolean onSale, boolean fanclubProduct, String statusText) {
        if (onSale) {
            if (fanclubProduct) {
                fanClubReservationButtonContainer.setVisibility(View.VISIBLE);
                reservationButton.setVisibility(View.GONE);
                fanClubReservationButtonContainer.setVisibility(View.VISIBLE);
                disabledReservationButtonContainer.setVisibility(View.GONE);
                disabledReservationStatusTextView.setText("");
                reservationButtonWithFanClubLabel.setText(getResources().getString(R.string.product_sale_status_sale));
                reservationButtonWithFanClub.setBackgroundResource(R.drawable.product_detail_reservation_button_selector);
                // Re-attached here because the not-on-sale fan club case sets this listener to
                // null.
                reservationButtonWithFanClub.setOnClickListener(reservationClickListener);
            } else {
                reservationButton.setVisibility(View.VISIBLE);
                fanClubReservationButtonContainer.setVisibility(View.GONE);
                disabledReservationButtonContainer.setVisibility(View.GONE);
                disabledReservationStatusTextView.setText("");
            }
        } else {
            if (fanclubProduct) {
                reservationButton.setVisibility(View.GONE);
                fanClubReservationButtonContainer.setVisibility(View.VISIBLE);
                disabledReservationButtonContainer.setVisibility(View.GONE);
                disabledReservationStatusTextView.setText(statusText);
                reservationButtonWithFanClubLabel.setText(statusText);
                reservationButtonWithFanClub.setBackgroundResource(R.drawable.product_detail_disabled_reservation_button_selector);
                // Without a listener a tap on the disabled fan club button does nothing, while the
                // fan club auth button stays usable.
                reservationButtonWithFanClub.setOnClickListener(null);
            } else {
                reservationButton.setVisibility(View.GONE);
                fanClubReservationButtonContainer.setVisibility(View.GONE);
                disabledReservationButtonContainer.setVisibility(View.VISIBLE);
                disabledReservationStatusTextView.setText(statusText);
            }
        }
    }

    private void setupViews() {
        setupToolbar();
        // Keeps the toolbar above the WebView in the layout's drawing order.
        toolbarContainer.bringToFront();
        rootView.invalidate();

        // 예매 버튼
        reservationButton.setOnClickListener(reservationClickListener);
        // Both buttons share one listener, which switches on the view id.
        reservationButtonWithFanClub.setOnClickListener(reservationClickListener);

        // 팬클럽 회원하기 버튼
        authFanClubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.authFanClubButton:
                        TLApplication application = TLApplication.getInstance();
                        // Without a login, the login screen opens under 9007, and
                        // executeAfterLogin opens the fan club page on RESULT_OK.
                        if (!application.isLoggedIn()) {
                            Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 9007);
                            return;
                        }
                        loadFanclubAuth();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void setupWebView() {
        // With no product id the WebView keeps its default client and settings. loadProductStatus
        // still runs and loads the ".../-1" URL.
        if (productId == -1) {
            return;
        }

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        // The page runs scripts and uses DOM storage. Without scripts, the refreshReview calls and
        // the page's app-scheme links would have nothing to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Sends the app-wide user agent, so the server can tell in-app requests apart.
        webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent());
        webView.setWebViewClient(new ProductDetailWebViewClient());
        webView.setWebChromeClient(new ProductDetailWebChromeClient());
    }

    private void setupSwipeRefresh() {
        // 색상 설정
        swipeRefreshLayout.setColorSchemeResources(R.color.coupon_rate_discount,
                R.color.coupon_fixed_discount,
                R.color.coupon_commission_discount);
        // Pull distance in pixels before a refresh fires; each refresh reruns loadProductStatus.
        swipeRefreshLayout.setDistanceToTriggerSync(250);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProductStatus();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);


        customTabsHelper = new ChromeCustomTabHelper();
        // Bound before any link can be handled, because the share and web-link branches borrow a
        // session from this helper.
        customTabsHelper.bindChromeCustomTabsService(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Extras are read before setupWebView, which depends on productId, and before any load
            // that uses the theater.
            productId = intent.getIntExtra(EXTRA_PRODUCT_ID, -1);
            tabNo = intent.getIntExtra(EXTRA_TAB_NO, -1);
            theater = intent.getParcelableExtra("theater");
        }

        rootView = findViewById(R.id.productDetailActivityRootView);
        toolbarContainer = (LinearLayout) findViewById(R.id.toolbarContainer);
        toolbar = (Toolbar) findViewById(R.id.productDetailActivityToolbar);
        webView = (WebView) findViewById(R.id.productDetailWebView);
        reservationButton = (LinearLayout) findViewById(R.id.reservationButton);
        reservationButtonWithFanClub = (LinearLayout) findViewById(R.id.reservationButtonWithFanClub);
        authFanClubButton = (LinearLayout) findViewById(R.id.authFanClubButton);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.product_detail_swipe_refresh_layout);
        fanClubReservationButtonContainer = (LinearLayout) findViewById(R.id.fanClubReservationButtonContainer);
        disabledReservationButtonContainer = (LinearLayout) findViewById(R.id.disabledReservationButtonContainer);
        disabledReservationStatusTextView = (TextView) findViewById(R.id.disabledReservationStatusTextView);
        reservationButtonWithFanClubLabel = (TextView) findViewById(R.id.reservationWButtonWithFanClubLabelText);

        setupViews();
        setupWebView();
        setupSwipeRefresh();

        // Called last because its callback touches every view found above.
        loadProductStatus();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Adult auth done; booking restarts at the alert step.
        if (requestCode == 9006) {
            if (resultCode == Activity.RESULT_OK) {
                confirmReservation();
            }
        } else if ((requestCode == 9001) ||
                (requestCode == 9007)) {
            // If a login screen ends with the global member refuse code, the login screen opens
            // again under the same request code.
            if (resultCode == RESPONSE_ERROR_CODE.GLOBAL_MEMBER_REFUSE.getCode()) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, requestCode);
            }
        } else if (requestCode == 9008) {
            if (resultCode == Activity.RESULT_OK) {
                // After the lift screen or agreement succeeds, the member is reloaded and booking
                // continues from confirmReservation.
                loadMemberInfo();
            } else {
                finish();
                directLogout();
            }
        } else if (requestCode == 9011) {
            if (resultCode == Activity.RESULT_OK) {
                loadMemberInfo();
            }
        } else if (requestCode == 9013) {
            if (resultCode == Activity.RESULT_OK) {
                // 새로 고침
                TLApplication application = TLApplication.getInstance();

                // Both values pass through escapeJsString, so quotes or backslashes in the type or
                // token cannot end the string literal.
                webView.loadUrl("javascript:refreshReview('" + escapeJsString(reviewType) + "', '" +
                        escapeJsString(application.getAccessToken()) + "');");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TLLog.d(TAG, "onResume.............");
        if (webView != null) {
            // Resumes the WebView's page processing, which onPause paused, in step with the
            // activity.
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        TLLog.d(TAG, "movedFanclubView===" + movedFanclubView);
        // On the fan club page, back reloads the product status and page instead of leaving.
        if (movedFanclubView) {
            movedFanclubView = false;
            loadProductStatus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the custom tab service bound in onCreate.
        customTabsHelper.unbindChromeCustomTabsService(this);
    }

    @Override
    public void executeAfterLogin(int requestCode, int resultCode, Intent data) {
        TLLog.d(TAG, String.format(Locale.getDefault(), "executeAfterLogin. requestCode[%d], resultCode[%d]", requestCode, resultCode));
        // 9001 comes from the booking buttons. A login opens the booking flow, and a
        // dormant-account result opens the lift screen instead.
        if (requestCode == 9001) {
            if (resultCode == Activity.RESULT_OK) {
                confirmReservation();
            } else if (resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                openLiftSleepAccount();
            }
        } else if (requestCode == 9007) {
            if (resultCode == Activity.RESULT_OK) {
                // The fan club page opens only once the login from the fan club button has
                // succeeded.
                loadFanclubAuth();
            }
        } else if (requestCode == 9012) {
            if (resultCode == Activity.RESULT_OK) {
                TLApplication application = TLApplication.getInstance();

                // After login, refreshes the page's review section with the new token, then opens
                // the review screen from the fields the editReview link stored.
                webView.loadUrl("javascript:refreshReview('" + escapeJsString(reviewType) + "', '" +
                        escapeJsString(application.getAccessToken()) + "');");

                if (reviewId != -1) {
                    openReviewEdit(reviewType, reviewProductId, reviewId);
                } else {
                    openReviewWrite(reviewType, reviewProductId);
                }
            } else if (resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                openLiftSleepAccount();
            }
        }
    }

    /**
     * Filled from the editReview link and read after login or review results. They hold 0 and null
     * until the first such link.
     */
    private int reviewId;
    private int reviewProductId;
    private String reviewType;

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // Locale.US keeps the hex digits in ASCII whatever the device locale.
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private final View.OnClickListener reservationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reservationButton:
                case R.id.reservationButtonWithFanClub:
                    TLApplication application = TLApplication.getInstance();

                    // Theater mode needs theater membership; otherwise a normal login is needed.
                    // Either screen returns under 9001, and executeAfterLogin resumes with
                    // confirmReservation on success.
                    if (theater != null) {
                        if (!application.isTheaterMember()) {
                            Intent intent = new Intent(ProductDetailActivity.this, TheaterAuthLoginActivity.class);
                            intent.putExtra("theater", theater);
                            startActivityForResult(intent, 9001);
                            return;
                        }
                    } else {
                        if (!application.isLoggedIn()) {
                            Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 9001);
                            return;
                        }
                    }
                    // Already signed in, so booking goes straight to the alert step.
                    confirmReservation();
                    break;
                default:
                    break;
            }
        }
    };
}
