package kr.co.veldarix.cne.front.renewal.main.coexfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.LoadingDialog;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.helper.ChromeCustomTabsHelper;
import kr.co.veldarix.cne.helper.LinkLauncher;
import kr.co.veldarix.cne.cookie.ReservationCookieHelper;
import kr.co.veldarix.cne.front.BaseFragment;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.linkon.FullscreenableChromeClient;
import kr.co.veldarix.cne.front.renewal.main.TicketlinkCoexMainActivity;

/**
 * Renewal 카테고리 화면을 WebView로 보여주는 Fragment
 * Fragment 화면 교체를 통해 Main에서 카테고리 화면 이동
 */
public class TabBarCategoryFragment extends BaseFragment {

    // History를 이용해야하기 때문에 onBackPressed를 살리기 위함
    private OnBackPressedCallback backPressCallback;

    // 주소창을 숨기고 보여주기위한 ChromeCustomTab
    private ChromeCustomTabsHelper customTabsHelper;
    /**
     * Host activity, assigned in onCreateView and cleared in onDestroy; setupWebView, the back
     * handler and onActivityResult all use it.
     */
    private TicketlinkCoexMainActivity activity;
    /**
     * Assigned in onCreateView; destroyed and set to null in onDestroy, so no WebView method may
     * be called after that.
     */
    private WebView webView;

    public static final String TAG = "TabBarCategoryFragment";

    // Loading Dialog
    protected LoadingDialog progressDialog;

    /**
     * Clears every cookie in the shared store, then sets only the reservation cookies for this URL
     * before loading. Because CookieManager is a process-wide singleton, this also replaces
     * cookies seen by any other WebView in the app.
     */
    private void loadCategoryPage() {
        String url = API_URL.TICKETLINK_RENEWAL_WEBVIEW.CATEGORY.getUrl();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookie acceptance is set per WebView, so it must be given this WebView
        // instance.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.removeAllCookies(null);

        // The list is looked up for the category URL but always written under the reservation
        // host. A null list just means the page loads with the store emptied.
        List<String> reservationCookieList = ReservationCookieHelper.getReservationCookie(url);
        String reservationHost = ReservationCookieHelper.getReservationHost();

        // 예매 쿠키를 예매 호스트에 설정
        if (reservationCookieList != null) {
            for (int i = 0; i < reservationCookieList.size(); i++) {
                cookieManager.setCookie(reservationHost, reservationCookieList.get(i));
            }
        }

        // Flushes the cookie store before loadUrl.
        cookieManager.flush();
        webView.loadUrl(url);
    }

    /**
     * Guarded so that calls from both onAttach and onCreateView add only one callback.
     * onHiddenChanged sets the field to null, which lets a later call register a new one.
     */
    private void registerBackCallback() {
        if (backPressCallback != null) return;
        // Created enabled and registered with this fragment as lifecycle owner, so the dispatcher
        // drops it when the fragment is destroyed.
        backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // 카테고리 webview의 History를 이용
                if(webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // With no history left, back leaves through the host activity's
                    // exitApplicationProcess instead of popping the fragment.
                    activity.exitApplicationProcess();
                }
            }
        };

        // onBackPressed 딱 맞게 작동하도록 해주는 코드
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressCallback);
    }

    /**
     * Returns true from every branch, so the WebView never navigates on its own. Plain URLs are
     * loaded explicitly and custom-scheme URLs are dispatched by hand.
     */
    public class categoryWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d(TAG, "shouldOverrideUrlLoading: " + url);

            /**
             * "ticketlink://" 로 시작하는 url은 앱 내부에서 처리한다.
             * login 이면 LoginActivity를 열고, 그 외에는 해당 화면으로 이동한다.
             */
            if(url.startsWith("ticketlink://")) {
                Uri uri = Uri.parse(url);

                // Request code 9001 is matched in onActivityResult, where a successful login
                // reloads the page.
                if (url.startsWith("ticketlink://login")) {
                    Intent loginIntent = LoginActivity.newIntent(getActivity());
                    startActivityForResult(loginIntent, 9001);
                    return true;
                } else if (url.startsWith("ticketlink://closeWebView")) {

                    // Runs the same history-or-exit logic as the hardware back button.
                    onBackPressed();
                    return true;
                } else if (url.startsWith("ticketlink://moveBanner")) {

                    String type = uri.getQueryParameter("type");
                    String query = uri.getQuery();
                    String[] querys = query != null ? query.split("linkUrl=") : new String[0];
                    String linkUrl = querys.length > 1 ? querys[1] : null;

                    // If either type or linkUrl is missing, nothing opens, but the URL is still
                    // consumed.
                    if (type != null && linkUrl != null) {
                        if (type.equals("WEB_VIEW")) {
                            if (linkUrl.startsWith("ticketlink://")) {
                                LinkLauncher.launchTargetActivity(getActivity(), linkUrl);
                            }
                        } else {
                            // Any type other than WEB_VIEW opens http or https links in a Custom
                            // Tab on the session held by customTabsHelper.
                            if (linkUrl.startsWith("http:") || linkUrl.startsWith("https:")) {
                                CustomTabsSession customTabsSession = customTabsHelper.occupyCustomTabsSession();
                                CustomTabsIntent customTabsIntent = buildCustomTabsIntent(customTabsSession);

                                ChromeCustomTabsHelper.openChromeCustomTab(activity, customTabsIntent, Uri.parse(linkUrl));
                            }
                        }
                    }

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
        // Opens the tab with a slide-up animation and closes it with a slide-down; the URL bar
        // hides as the page scrolls.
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
     * Reads activity for the debuggable flag, so it must run after onCreateView assigns the field.
     */
    private void setupWebView() {
        // WebView 설정
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows off, links that request a new window load in this same WebView.
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent());
        webView.setWebViewClient(new categoryWebViewClient());
        webView.setWebChromeClient(new FullscreenableChromeClient(getActivity(), webView));
        // 혼합 콘텐츠(HTTP/HTTPS) 호환 모드로 제한적 허용
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // A fixed text zoom of 100 keeps page text from following the system font-size setting.
        webView.getSettings().setTextZoom(100);

        // Web contents debugging is a static, app-wide switch and is turned on only in debuggable
        // builds.
        if (0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * 뒤로가기 처리
     */
    private void onBackPressed() {
        // Same logic as the registered back callback; used for the closeWebView link.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.exitApplicationProcess();
            return;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registering here works because requireActivity is already available once attached.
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
        View root = inflater.inflate(R.layout.tab_bar_category_fragment, container, false);

        webView = root.findViewById(R.id.categoryWebview);


        // activity member 변수의 초기화
        activity = (TicketlinkCoexMainActivity) getActivity();
        customTabsHelper = new ChromeCustomTabsHelper();
        // The Custom Tabs service is bound before any banner link can ask for a session.
        customTabsHelper.bindChromeCustomTabsService(getActivity());

        // Order matters: settings and clients must be in place before the first load, and
        // registerBackCallback is a no-op if onAttach already registered.
        setupWebView();
        loadCategoryPage();
        registerBackCallback();

        return root;
    }

    @Override
    public void onDestroy() {

        if(webView != null) {
            webView.destroy();
            webView = null;
        }
        // Only the fields are cleared here; the dispatcher removes the callback itself because it
        // was tied to this fragment's lifecycle.
        if(activity != null) activity = null;
        if(backPressCallback != null) backPressCallback = null;

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Fragment의 hidden/shown 상태 변화를 감지
     *
     * @param hidden true = 숨김, false = 보임
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // While hidden, the callback is removed so that this fragment does not take back presses
        // meant for the visible tab. On showing, it is registered again and the page reloads with
        // fresh cookies.
        if (hidden) {
            // 숨김 상태: callback 제거 및 참조 해제
            if(backPressCallback != null) {
                backPressCallback.remove();
                backPressCallback = null;
            }
        } else {
            // 보임 상태: callback 추가
            registerBackCallback();

            // 카테고리 페이지 리로드
            loadCategoryPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A dialog is created and shown only when none exists, so repeat calls while one is open do
     * nothing.
     */
    public void showProgressDialog() {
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
     * The field is always reset to null, even if dismiss throws, so the next show call creates a
     * new dialog.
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
        // 9001 is the login request; only a successful result reloads. For 9008, a failed result
        // calls the host's directLogout.
        if (requestCode == 9001) {
            if (resultCode == Activity.RESULT_OK) {
                loadCategoryPage();
            }
        } else if (requestCode == 9008) {
            if (resultCode == Activity.RESULT_OK) {
                loadCategoryPage();
            } else {
                activity.directLogout();
            }
        }
    }
}
