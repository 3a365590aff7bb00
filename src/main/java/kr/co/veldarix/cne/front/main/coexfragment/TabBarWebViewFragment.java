package kr.co.veldarix.cne.front.main.coexfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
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

import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.LottieProgressDialog;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.util.AuthApiUtil;

/**
 * 검색, 티켓, MY 탭이 함께 쓰는 웹뷰 탭: 쿠키를 실어 페이지를 열고 ticketlink:// 링크를 라우터로 넘긴다.
 */
abstract class TabBarWebViewFragment extends Fragment {
    /**
     * Set in onCreateView from the host activity and cleared in onDestroy. configureWebView, the
     * back action and showProgressDialog all read it, so they must run between those two points.
     */
    private TicketlinkMainActivity mainActivity;
    protected WebView webView;
    /**
     * Set from pageUrl before the first load. loadUrlWithCookies uses it both to fetch cookies and
     * as the address it loads, and a successful login reloads it.
     */
    private String url;

    /**
     * Bound in onCreateView and unbound in onDestroy; its session opens moveBanner links in a
     * Custom Tab.
     */
    private ChromeCustomTabHelper customTabHelper;
    /**
     * Null while no callback is registered, which lets registerBackPressedCallback avoid adding a
     * second one. Hiding the tab removes the callback and resets this field to null.
     */
    private OnBackPressedCallback backPressedCallback;

    /**
     * Non-null while a dialog is held: a page start creates one, and a page finish or error drops
     * it.
     */
    protected LottieProgressDialog progressDialog;

    /** 탭의 레이아웃 */
    protected abstract int layoutId();

    /** 레이아웃 안의 웹뷰 id */
    protected abstract int webViewId();

    /** 탭이 여는 주소 */
    protected abstract String pageUrl();

    /** 탭마다 더 묶을 뷰 */
    protected void bindViews(View view) {
    }

    /**
     * The Custom Tab slides in from the bottom and slides back out to the bottom. It also shows
     * the page title and a share item, and hides the address bar on scroll.
     */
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

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setUserAgentString(TLApplication.getInstance().getUserAgent());
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Fixed at 100 so the system font size setting does not scale the page text.
        webSettings.setTextZoom(100);

        webView.setWebViewClient(new TabWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // Remote debugging of web content is turned on only in debuggable builds.
        if (0 != (mainActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void loadUrlWithCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // The store is emptied first and then refilled from AuthApiUtil for this url.
        cookieManager.removeAllCookies(null);

        List<String> cookies = AuthApiUtil.getReservationCookie(url);
        String webCookieHost = AuthApiUtil.getReservationHost();
        // A null list sets nothing, and the page loads with an empty store.
        if (cookies != null) {
            for (int i = 0; i < cookies.size(); i++) {
                cookieManager.setCookie(webCookieHost, cookies.get(i));
            }
        }
        // Flushed before loadUrl so the cookies are written out ahead of the page request.
        cookieManager.flush();

        webView.loadUrl(url);
    }

    /**
     * 백 키: 웹뷰 히스토리가 없으면 앱 종료 처리
     */
    private void onBackPressed() {
        // Steps back through the web history first. Only when there is no earlier page does the
        // back key leave the app through the main activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            mainActivity.exitApplicationProcess();
        }
    }

    private void registerBackPressedCallback() {
        // Prevents duplicate callbacks: onAttach and onCreateView both call this, and showing the
        // tab calls it again.
        if (backPressedCallback != null) {
            return;
        }

        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                TabBarWebViewFragment.this.onBackPressed();
            }
        };

        // Tied to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    public void showProgressDialog() {
        // Creates and shows a dialog only when none is held. A page start while one is held does
        // nothing, so dialogs do not stack.
        if (progressDialog == null) {
            progressDialog = new LottieProgressDialog(mainActivity);
            // The finishing check keeps show from running on an activity that is closing.
            if (!progressDialog.isShowing() && !getActivity().isFinishing()) {
                progressDialog.show();
            }
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }

        // A failed dismiss is swallowed. Either way the reference is cleared below, so the next
        // page start builds a new dialog.
        if (progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                progressDialog = null;
            }
        }
        progressDialog = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 로그인 성공 (쿠키가 바뀌었으므로 페이지를 다시 부른다)
        if (requestCode == 9001 && resultCode == Activity.RESULT_OK) {
            loadUrlWithCookies();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Also registered in onCreateView; the null guard turns whichever call comes second into a
        // no-op.
        registerBackPressedCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(layoutId(), container, false);

        // Found before bindViews and configureWebView, because both of them use it.
        webView = view.findViewById(webViewId());
        // The host must be a TicketlinkMainActivity, or this cast throws.
        mainActivity = (TicketlinkMainActivity) getActivity();
        // Runs after webView and mainActivity are set, so subclass bindings can use the web view.
        bindViews(view);

        customTabHelper = new ChromeCustomTabHelper();
        customTabHelper.bindChromeCustomTabsService(getActivity());
        // Reads mainActivity for the debuggable flag, so it must follow the cast above.
        configureWebView();

        // Must be set before loadUrlWithCookies, which reads url for both the cookies and the
        // load.
        url = pageUrl();

        loadUrlWithCookies();

        registerBackPressedCallback();

        return view;
    }

    @Override
    public void onDestroy() {
        if (customTabHelper != null && getActivity() != null) {
            customTabHelper.unbindChromeCustomTabsService(getActivity());
        }
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
        mainActivity = null;
        // Nulled so that a later registerBackPressedCallback builds a new callback instead of
        // returning early.
        backPressedCallback = null;

        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // While hidden, this tab stops handling back presses.
        if (hidden) {
            if (backPressedCallback != null) {
                backPressedCallback.remove();
            }
            backPressedCallback = null;
        } else {
            registerBackPressedCallback();
            // When shown again, the page is reloaded with freshly set cookies so it follows the
            // current login state.
            loadUrlWithCookies();
        }
    }

    public class TabWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLLog.d(getClass().getSimpleName(), "shouldOverrideUrlLoading: " + url);

            if (url.startsWith("ticketlink://")) {
                Uri uri = Uri.parse(url);

                if (url.startsWith("ticketlink://login")) {
                    // The result comes back to onActivityResult with code 9001, which reloads the
                    // page on RESULT_OK.
                    startActivityForResult(LoginActivity.newIntent(getActivity()), 9001);
                } else if (url.startsWith("ticketlink://closeWebView")) {
                    // Same as the back key: steps back in the web history or exits the app.
                    onBackPressed();
                } else if (url.startsWith("ticketlink://moveBanner")) {
                    String type = uri.getQueryParameter("type");
                    String query = uri.getQuery();
                    String[] querys = query != null ? query.split("linkUrl=") : new String[0];
                    String linkUrl = querys.length > 1 ? querys[1] : null;

                    // Nothing happens when either the type or the link is missing.
                    if (type != null && linkUrl != null) {
                        if (type.equals("WEB_VIEW")) {
                            if (linkUrl.startsWith("ticketlink://")) {
                                InternalSchemeManager.launchTargetActivity(getActivity(), linkUrl);
                            }
                        } else if (linkUrl.startsWith("http:") || linkUrl.startsWith("https:")) {
                            CustomTabsIntent customTabsIntent = buildCustomTabsIntent(customTabHelper.occupyCustomTabsSession());
                            ChromeCustomTabHelper.openChromeCustomTab(mainActivity, customTabsIntent, Uri.parse(linkUrl));
                        }
                    }
                } else {
                    InternalSchemeManager.launchTargetActivity(getActivity(), url);
                }
                return true;
            }

            // Every other address loads in this same web view and true is returned, so navigation
            // stays in the tab.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Paired with the dismiss calls in onPageFinished and onReceivedError.
            showProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A load error drops the dialog as well.
            dismissProgressDialog();
        }
    }
}
