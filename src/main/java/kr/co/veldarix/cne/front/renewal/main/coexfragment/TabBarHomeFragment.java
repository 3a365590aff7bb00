package kr.co.veldarix.cne.front.renewal.main.coexfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.LoadingDialog;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.CATEGORY$TYPE;
import kr.co.veldarix.cne.helper.ChromeCustomTabsHelper;
import kr.co.veldarix.cne.helper.LinkLauncher;
import kr.co.veldarix.cne.cookie.ReservationCookieHelper;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.renewal.main.TicketlinkCoexMainActivity;

/**
 * Renewal 홈 화면을 WebView로 보여주는 Fragment
 * Fragment 화면 교체를 통해 Main에서 홈 화면으로 이동
 */
public class TabBarHomeFragment extends Fragment {

    // History를 이용해야하기 때문에 onBackPressed를 살리기 위함
    private OnBackPressedCallback backPressCallback;

    // 주소창을 숨기고 보여주기위한 ChromeCustomTab
    private ChromeCustomTabsHelper customTabsHelper;
    // Main Activity Reference
    private TicketlinkCoexMainActivity activity;
    // Webview field 생성
    private WebView homeWebView; // WebView는 private
    /**
     * Assigned in setupCookies; it holds the same process-wide instance that the category fragment
     * also clears.
     */
    private CookieManager cookieManager;

    public static final String TAG = TabBarHomeFragment.class.getSimpleName();
    /**
     * Set once in onCreateView. setupCookies uses it to look up reservation cookies and
     * loadHomeUrl loads it.
     */
    String homeUrl;

    // Loading Dialog
    protected LoadingDialog progressDialog;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Must run after swipeRefreshLayout is bound in onCreateView; 250 is the pull distance that
     * starts a refresh.
     */
    private void setupSwipeRefresh() {

        // 새로고침이 시작되는 당김 거리 설정
        swipeRefreshLayout.setDistanceToTriggerSync(250);

        // 새로고침 리스너 설정
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // 페이지를 다시 불러오고 로딩 인디케이터를 중지
                        homeWebView.reload();
                        // The swipe spinner stops at once; the loading dialog shown in
                        // onPageStarted covers the reload instead.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    /**
     * Only alert and confirm differ from the defaults; the other overrides just call super.
     */
    private class HomeWebChromeClient extends WebChromeClient {

        @Override
        public void getVisitedHistory (ValueCallback<String[]> callback) {
            super.getVisitedHistory(callback);
        }

        @Override
        public void onCloseWindow (WebView window) {
            super.onCloseWindow(window);
        }

        //  Html-> javascript(window.alert)
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog cannot be cancelled, so it can only close through OK, which always
            // resolves the JsResult that the page's script waits on.
            new AlertDialog.Builder(activity)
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

            // Returning true tells the WebView the alert was handled here, so it shows no dialog
            // of its own.
            return true;
        };

        //  Html-> javascript(window.confirm)
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK resolves the script's confirm() as true and Cancel as false; with cancelling
            // disabled, one of the two always runs.
            new AlertDialog.Builder(activity)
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
        };

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Ties the loading dialog to page loads and routes every URL by hand, as its
     * shouldOverrideUrlLoading always returns true.
     */
    public class HomeWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // showProgressDialog does nothing while a dialog already exists, so redirects that
            // start several loads show only one.
            showProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Each error callback dismisses the dialog so that a failed load does not leave it
            // open.
            dismissProgressDialog();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            dismissProgressDialog();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handler cancels a load that has a certificate error.
            super.onReceivedSslError(view, handler, error);
            dismissProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d(TAG, "shouldOverrideUrlLoading: " + url);

            /**
             * "ticketlink://" 로 시작하는 url은 앱 내부에서 처리한다.
             * login 이면 LoginActivity를 열고, 그 외에는 해당 동작 또는 화면으로 이동한다.
             */
            if(url.startsWith("ticketlink://")) {
                Uri uri = Uri.parse(url);

                if (url.startsWith("ticketlink://login")) {
                    Intent loginIntent = LoginActivity.newIntent(getActivity());
                    startActivityForResult(loginIntent, 9001);
                    return true;
                } else if (url.startsWith("ticketlink://closeWebView")) {

                    onBackPressed();
                    return true;
                } else if (url.startsWith("ticketlink://moveBanner")) {

                    String type = uri.getQueryParameter("type");
                    String query = uri.getQuery();
                    String[] querys = query != null ? query.split("linkUrl=") : new String[0];
                    // Same split as the category fragment: everything after the first "linkUrl="
                    // is kept, including that link's own "&" parameters.
                    String linkUrl = querys.length > 1 ? querys[1] : null;

                    if (type != null && linkUrl != null) {
                        if (type.equals("WEB_VIEW")) {
                            if (linkUrl.startsWith("ticketlink://")) {
                                LinkLauncher.launchTargetActivity(getActivity(), linkUrl);
                            }
                        } else {
                            if (linkUrl.startsWith("http:") || linkUrl.startsWith("https:")) {
                                CustomTabsSession customTabsSession = customTabsHelper.occupyCustomTabsSession();
                                CustomTabsIntent customTabsIntent = buildCustomTabsIntent(customTabsSession);

                                ChromeCustomTabsHelper.openChromeCustomTab(activity, customTabsIntent, Uri.parse(linkUrl));
                            }
                        }
                    }

                    return true;
                } else if (url.startsWith("ticketlink://notShowUp")) {
                    // Saves today's date for the key from the link, for example
                    // key=SPORTS_TEAM_NOTICE_SHOW_3. setupCookies later turns this into a cookie
                    // until the day changes. The key parameter must be present.
                    String key = uri.getQueryParameter("key");
                    saveDialogShownDate(key);

                    return true;
                } else {
                    LinkLauncher.launchTargetActivity(getActivity(), url);
                }
            } else {
                // webview Load
                view.loadUrl(url);
            }

            return true;
        }
    }

    // Chrome Custom Tab 인텐트 생성
    private CustomTabsIntent buildCustomTabsIntent(CustomTabsSession session) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(session);
        builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.custom_tab_color));
        builder.setShowTitle(true);

        builder.setStartAnimations(getActivity(), R.anim.slide_in_from_bottom, R.anim.nothing);
        builder.setExitAnimations(getActivity(), R.anim.nothing, R.anim.slid_out_to_bottom);

        builder.addDefaultShareMenuItem();
        builder.enableUrlBarHiding();

        return builder.build();
    }

    /**
     * Needs activity already assigned, because the debuggable check reads its application info.
     */
    private void setupWebView() {
        // WebView 설정
        homeWebView.getSettings().setJavaScriptEnabled(true);
        homeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        homeWebView.getSettings().setSupportMultipleWindows(false);
        homeWebView.getSettings().setLoadWithOverviewMode(true);
        homeWebView.getSettings().setUseWideViewPort(true);
        homeWebView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent());

        // Native dialogs from HomeWebChromeClient replace the default JavaScript alert and confirm
        // handling.
        homeWebView.setWebChromeClient(new HomeWebChromeClient());
        homeWebView.setWebViewClient(new HomeWebViewClient());

        // 혼합 콘텐츠(HTTP/HTTPS) 호환 모드로 제한적 허용
        homeWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        homeWebView.getSettings().setTextZoom(100);

        if (0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * onCreateView calls this with true to seed cookies and load homeUrl; onResume calls it with
     * false to rebuild cookies only.
     */
    private void setupCookies(Boolean loadHomeUrl) {
        cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(homeWebView, true);
        // Clearing first means only cookies set below survive, including hide flags from earlier
        // days.
        cookieManager.removeAllCookies(null);

        List<String> reservationCookieList = ReservationCookieHelper.getReservationCookie(homeUrl);
        String reservationHost = ReservationCookieHelper.getReservationHost();
        // Each reservation cookie is written both under the reservation host and under this drtour
        // URL.
        String drtourUrl = TLApplication.getInstance().getString(R.string.url_drtour_webview);

        // 예매 쿠키를 예매 호스트와 drtour 페이지에 설정
        if (reservationCookieList != null) {
            for (int i = 0; i < reservationCookieList.size(); i++) {
                // 1. 티켓링크
                cookieManager.setCookie(reservationHost, reservationCookieList.get(i));

                // 2. drtour 페이지
                cookieManager.setCookie(drtourUrl, reservationCookieList.get(i));
            }
        }

        // Mode 0 is private. The same preferences file is written by saveDialogShownDate.
        SharedPreferences dialogAdPopup = activity.getSharedPreferences("dialogAdPopup", 0);

        // 오늘 숨김 처리한 dialog 및 공지
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March gives 2 here. saveDialogShownDate builds the
        // string the same way, so the two values compare equal.
        String dateString = c.get(Calendar.YEAR) + "/" + c.get(Calendar.MONTH) + "/" + c.get(Calendar.DAY_OF_MONTH);
        String isShownValue = dialogAdPopup.getString("MAIN_MODAL_SHOW", "");
        // A popup stays hidden only while the saved value matches today's string; a date from an
        // earlier day no longer matches.
        if (!isShownValue.equals("") && isShownValue.equals(dateString)) {
            cookieManager.setCookie(reservationHost, "MAIN_MODAL_SHOW=N");
        }

        isShownValue = dialogAdPopup.getString("SPORTS_MAIN_MODAL_SHOW", "");
        if (!isShownValue.equals("") && isShownValue.equals(dateString)) {
            cookieManager.setCookie(reservationHost, "SPORTS_MAIN_MODAL_SHOW=N");
        }

        // 오늘 날짜로 저장된 모든 키를 숨김 쿠키로 설정
        Map<String, ?> keys = dialogAdPopup.getAll();

        // Covers every key in the file, including the two checked above, so those two may be set
        // twice with the same value. For example, "SPORTS_TEAM_MAIN_MODAL_SHOW_5" saved today
        // becomes the cookie "SPORTS_TEAM_MAIN_MODAL_SHOW_5=N".
        for(Map.Entry<String, ?> entry : keys.entrySet()){
            String key = entry.getKey();
            Object value = entry.getValue();
            // Values are compared with equals, so only stored strings can match today's date
            // string.
            if (value.equals(dateString)) {
                String cookieValue = key + "=N";
                cookieManager.setCookie(reservationHost, cookieValue);
            }
        }

        // Cookies are flushed before the optional load so that the page request can send them.
        cookieManager.flush();

        if(loadHomeUrl) {
            loadHomeUrl();
        }
    }

    /**
     * Loads the URL without rebuilding cookies; cookie refresh is left to onResume and
     * onCreateView.
     */
    private void loadHomeUrl() {
        homeWebView.loadUrl(homeUrl);
    }

    private void registerBackCallback() {
        // Guarded so that calls from onAttach, onCreateView and onHiddenChanged add at most one
        // callback.
        if (backPressCallback != null) return;
        backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                TabBarHomeFragment.this.onBackPressed();
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressCallback);
    }

    // 숨김 요청된 dialog/공지 키에 오늘 날짜 저장
    private void saveDialogShownDate(String key) {
        Calendar c = Calendar.getInstance();
        SharedPreferences dialogAdPopup = activity.getSharedPreferences("dialogAdPopup", 0);
        SharedPreferences.Editor editor = dialogAdPopup.edit();

        // Two keys must match exactly; the team modal and team notice keys match by prefix and are
        // stored under their full name. Any other key writes nothing, though apply still runs.
        if(key.equals("MAIN_MODAL_SHOW")) {
            editor.putString("MAIN_MODAL_SHOW", c.get(Calendar.YEAR) + "/" + c.get(Calendar.MONTH) + "/" + c.get(Calendar.DAY_OF_MONTH));
        } else if (key.equals("SPORTS_MAIN_MODAL_SHOW")) {
            editor.putString("SPORTS_MAIN_MODAL_SHOW", c.get(Calendar.YEAR) + "/" + c.get(Calendar.MONTH) + "/" + c.get(Calendar.DAY_OF_MONTH));
        } else if (key.startsWith("SPORTS_TEAM_MAIN_MODAL_SHOW")) {
            editor.putString(key, c.get(Calendar.YEAR) + "/" + c.get(Calendar.MONTH) + "/" + c.get(Calendar.DAY_OF_MONTH));
        } else if (key.startsWith("SPORTS_TEAM_NOTICE_SHOW")) {
            editor.putString(key, c.get(Calendar.YEAR) + "/" + c.get(Calendar.MONTH) + "/" + c.get(Calendar.DAY_OF_MONTH));
        }

        // apply writes asynchronously, but the in-memory preferences already hold the value when
        // setupCookies next reads them.
        editor.apply();
    }

    /**
     * 뒤로가기 처리
     */
    private void onBackPressed() {
        // 스포츠 이벤트 페이지일 경우
        if (homeWebView.getUrl() != null && homeWebView.getUrl().contains("/sports/event/")) {
            // On a sports event page, back moves to HOME + "sports/" with location.replace. This
            // swaps out the current history entry, so the event page does not come back on the
            // next back.
            homeWebView.loadUrl("javascript:location.replace('" + API_URL.TICKETLINK_RENEWAL_WEBVIEW.HOME.getUrl() + "sports/');");
            return;
        }

        // 홈 화면이면 앱 종료
        if(API_URL.TICKETLINK_RENEWAL_WEBVIEW.HOME.getUrl().equals(homeWebView.getUrl())) {
            // Only an exact string match with the home URL exits. A URL that differs in any
            // character, such as an added query, falls through to history navigation.
            activity.exitApplicationProcess();
            return;
        }

        if(homeWebView.canGoBack()) {
            homeWebView.goBack();
        } else {
            // With no history left, back exits through the host activity instead of popping the
            // fragment.
            activity.exitApplicationProcess();
            return;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registering here is possible because requireActivity works once attached.
        registerBackCallback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set fragment option
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.tab_bar_home_fragment, container, false);

        homeWebView = root.findViewById(R.id.homeWebview);

        // activity member 변수의 초기화
        activity = (TicketlinkCoexMainActivity) getActivity();

        // 새로고침 레이아웃
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.home_swipe_refresh_layout);

        customTabsHelper = new ChromeCustomTabsHelper();
        customTabsHelper.bindChromeCustomTabsService(getActivity());

        // fragment arguments 에서 url parameter 뽑아두기
        Bundle arg = getArguments();

        // arguments가 있을 때
        if(arg != null) {
            // Arguments are checked in this order: a non-empty categoryId, then a non-empty
            // sportsBridegeEventId, then launchType.
            String categoryId = arg.getString("categoryId");
            String sportsBridegeEventId = arg.getString("sportsBridegeEventId");
            String launchType = arg.getString("launchType");

            if (categoryId != null && !categoryId.isEmpty()) {
                // 카테고리 id가 있으면 스포츠 카테고리 페이지로 이동
                homeUrl = API_URL.TICKETLINK_RENEWAL_WEBVIEW.HOME.getUrl() + "sports/" + categoryId;
            } else if (sportsBridegeEventId != null && !sportsBridegeEventId.isEmpty()) {
                //스포츠 이벤트 상세 페이지로 이동
                homeUrl = API_URL.TICKETLINK_RENEWAL_WEBVIEW.HOME.getUrl() + "sports/event/" + sportsBridegeEventId;
            } else if (launchType.equals(CATEGORY$TYPE.DRTOUR.getType())) {
                // drtour 타입이면 drtour 페이지로 이동
                homeUrl = TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.url_drtour_webview);
            } else {
                // Default Url
                homeUrl = API_URL.TICKETLINK_RENEWAL_WEBVIEW.HOME.getUrl();
            }
        } else {
            // Without arguments, a sports-club member gets the club main page template, with its
            // {categoryId} and {theaterNo} placeholders filled in.
            if(TLApplication.getInstance().isSportsClubMember()) {
                // 스포츠 클럽 회원이면 클럽 메인 페이지로 이동
                int categoryId = TLApplication.getInstance().getSportsClubCategoryId();
                // A category id of -1 is replaced with 0, so the URL gets "0" rather than "-1" for
                // {categoryId}.
                categoryId = categoryId == -1 ? 0 : categoryId;
                int theaterNo = TLApplication.getInstance().getTheaterNo();

                homeUrl = API_URL.TICKETLINK_FACILITY_WEBVIEW.SPORTS_CLUB_MAIN.getUrl()
                        .replace("{categoryId}", String.valueOf(categoryId))
                        .replace("{theaterNo}", String.valueOf(theaterNo));
            } else {
                // Default Url
                homeUrl = API_URL.TICKETLINK_RENEWAL_WEBVIEW.HOME.getUrl();
            }
        }

        // Order matters: setupWebView needs activity, setupCookies(true) needs the homeUrl
        // computed above and starts the load, and the back callback is added after that.
        setupWebView();
        setupCookies(true);
        registerBackCallback();
        setupSwipeRefresh();

        return root;
    }

    @Override
    public void onDestroy() {

        // The WebView is destroyed and set to null, so no method that touches homeWebView may run
        // after onDestroy.
        if(homeWebView != null) {
            homeWebView.destroy();
            homeWebView = null;
        }
        // No explicit remove is needed; the callback was tied to this fragment's lifecycle and the
        // dispatcher drops it on destroy.
        if(backPressCallback != null) backPressCallback = null;

        super.onDestroy();
    }

    /**
     * Fragment의 hidden/shown 상태 변화를 감지
     *
     * @param hidden true = 숨김, false = 보임
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // While hidden, the back callback is removed so that another visible tab handles back. On
        // showing, it is added again and homeUrl reloads.
        if (hidden) {
            // 숨김 상태: backpressCallback 제거 및 참조 해제
            if(backPressCallback != null) {
                backPressCallback.remove();
                backPressCallback = null;
            }
        } else {
            // 보임 상태: backpressCallback 추가
            registerBackCallback();

            // 홈 페이지 리로드
            loadHomeUrl();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cookies are rebuilt on every resume without reloading, so today's hide flags and the
        // reservation cookies apply to the next request. On first show this repeats the seeding
        // done in onCreateView.
        setupCookies(false);
    }

    public void showProgressDialog() {
        // A dialog is created and shown only when none exists; further calls while it is open do
        // nothing.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);

            if (!progressDialog.isShowing()) {
                if (!getActivity().isFinishing()) {
                    progressDialog.show();
                }
            }
        }
    }

    /**
     * Always resets the field to null, even if dismiss throws, so the next page start creates a
     * fresh dialog.
     */
    public void dismissProgressDialog() {
        if (progressDialog == null) return;
        if (progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                progressDialog = null;
            }
        }
        progressDialog = null;
    }

    /**
     * On Activity results
     *
     * @param requestCode 요청 코드
     * @param resultCode  결과 코드
     * @param data        intent data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login (9001), homeUrl reloads. For 9008, success reloads, while any
        // other result finishes the activity and then calls directLogout on it.
        if (requestCode == 9001) {

            if (resultCode == Activity.RESULT_OK) {

                loadHomeUrl();
            }
        } else if (requestCode == 9008) {
            if (resultCode == Activity.RESULT_OK) {
                loadHomeUrl();
            } else {
                getActivity().finish();
                activity.directLogout();
            }
        }
    }

}
