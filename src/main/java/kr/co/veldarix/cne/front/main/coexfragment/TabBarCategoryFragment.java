package kr.co.veldarix.cne.front.main.coexfragment;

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
import androidx.fragment.app.Fragment;

import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.common.ChromeCustomTabHelper;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.widget.LottieProgressDialog;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.linkon.FullscreenableChromeClient;
import kr.co.veldarix.cne.front.main.TicketlinkMainActivity;
import kr.co.veldarix.cne.util.AuthApiUtil;

public class TabBarCategoryFragment extends Fragment {
  public static final String TAG = "TabBarCategoryFragment";

  private WebView webView;

  private OnBackPressedCallback backPressedCallback;

  private ChromeCustomTabHelper customTabHelper;
  private TicketlinkMainActivity mainActivity;

  protected LottieProgressDialog progressDialog;

  /**
   * Used only by the moveBanner link handling, for non-WEB_VIEW http(s) links. It slides the tab
   * in from the bottom, shows the page title, adds the default share item and lets the URL bar
   * hide on scroll.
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

  /**
   * Needs webView and mainActivity to be set first, because the debuggable check reads
   * mainActivity. onCreateView assigns both before calling this.
   */
  private void configureWebView() {
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setSupportMultipleWindows(false);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setUserAgentString(TLApplication.getInstance().getUserAgent());
    webView.setWebViewClient(new categoryWebViewClient());
    webView.setWebChromeClient(new FullscreenableChromeClient(getActivity(), webView));
    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    webView.getSettings().setTextZoom(100);

    // Remote WebView debugging is turned on only when the app is built debuggable.
    if (0 != (mainActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
  }

  private void loadUrlWithCookies() {
    String tlBaseUrl = API_URL.TICKETLINK_WEBVIEW.CATEGORY.getUrl();

    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    cookieManager.setAcceptThirdPartyCookies(webView, true);
    // Clears every stored cookie, not just those for this host, so the page sees only the cookies
    // set below. The null callback means no completion notice is requested.
    cookieManager.removeAllCookies(null);

    List<String> tlCookies = AuthApiUtil.getReservationCookie(tlBaseUrl);
    String webCookieHost = AuthApiUtil.getReservationHost();

    // If there is no cookie list, the page still loads, just without session cookies.
    if( tlCookies != null )
    {
      for(int i = 0; i < tlCookies.size(); i++)
      {
        // Each cookie is set on the reservation host returned by AuthApiUtil rather than on the
        // page URL.
        cookieManager.setCookie( webCookieHost, tlCookies.get(i) );
      }
    }

    // Writes the cookies to storage before the page request goes out.
    cookieManager.flush();

    webView.loadUrl(tlBaseUrl);
  }

  /**
   * 백 키 콜백
   *
   */
  private void registerBackPressedCallback()
  {
    // Both onAttach and onCreateView call this, so the guard keeps a second callback from being
    // stacked on the dispatcher.
    if (backPressedCallback != null)
    {
      return;
    }

    backPressedCallback = new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        if (webView.canGoBack())
        {
          webView.goBack();
        }
        else
        {
          // 어플리케이션 종료 처리
          mainActivity.exitApplicationProcess();
        }
      }
    };

    // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback when
    // the fragment is destroyed.
    requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
  }

  /**
   * 백버튼 처리
   */
  private void onBackPressed(){
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      // 어플리케이션 종료 처리
      mainActivity.exitApplicationProcess();
    }
  }

  /**
   * 로딩 화면 닫기 처리
   */
  public void dismissProgressDialog() {
    // The field is always cleared, even if dismiss throws, so the next showProgressDialog builds a
    // fresh dialog.
    if(progressDialog == null)
    {
      return;
    }

    if(progressDialog.isShowing())
    {
      try {
        progressDialog.dismiss();
      }catch(Exception e)
      {
        progressDialog = null;
      }

    }
    progressDialog = null;
  }


  /**
   * @param requestCode 요청 구분 코드
   * @param resultCode 결과 구분 코드
   * @param data 결과 데이터
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // 9001 is the request code used when the login link starts LoginActivity. Success reloads the
    // page because login changes the cookies.
    if( requestCode == 9001 )
    {
      if (resultCode == Activity.RESULT_OK) {
        // 로그인 성공(쿠키 변동으로 인하여 페이지 재호출)
        loadUrlWithCookies();
      }
    }
    else if( requestCode == 9008 ) {
      // For 9008, success reloads the page and any other result logs the user out through the host
      // activity.
      if (resultCode == Activity.RESULT_OK) {
        loadUrlWithCookies();
      } else {
        // 로그아웃 처리
        mainActivity.directLogout();
      }
    }
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);

    registerBackPressedCallback();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View view = inflater.inflate(R.layout.tab_bar_category_fragment, container, false);

    webView = view.findViewById(R.id.categoryWebview);
    // The host must be a TicketlinkMainActivity; any other activity makes this cast throw.
    mainActivity = (TicketlinkMainActivity) getActivity();
    customTabHelper =  new ChromeCustomTabHelper();
    // Binds the service here so a session can later be taken for moveBanner links.
    customTabHelper.bindChromeCustomTabsService(getActivity());
    configureWebView();

    loadUrlWithCookies();

    // This does nothing if onAttach already registered the callback.
    registerBackPressedCallback();

    return view;
  }

  @Override
  public void onDestroy() {
    if( webView != null )
    {
      webView.destroy();
      webView = null;
    }
    if( mainActivity != null )
    {
      mainActivity = null;
    }

    if( backPressedCallback != null )
    {
      // The callback is only dropped from the field here; removal from the dispatcher comes from
      // the lifecycle-owner registration.
      backPressedCallback = null;
    }

    super.onDestroy();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

    // While the tab is hidden its callback is removed, so back presses reach other handlers
    // instead of this WebView.
    if( hidden )
    {
      if( backPressedCallback != null )
      {
        backPressedCallback.remove();
        backPressedCallback = null;
      }
    }
    else
    {
      registerBackPressedCallback();

      // The page is reloaded each time the tab is shown again, so any cookie changes made
      // meanwhile are picked up.
      loadUrlWithCookies();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

  }

  /**
   * 로딩 화면 오픈 처리
   */
  public void showProgressDialog(){
    // A dialog is only created and shown when none exists; repeated calls while one is held do
    // nothing.
    if( progressDialog == null )
    {
      progressDialog = new LottieProgressDialog(mainActivity);
      if(!progressDialog.isShowing() && !getActivity().isFinishing())
      {
        progressDialog.show();
      }
    }
  }


  /**
   * Every URL is consumed here: custom-scheme links become native actions and other URLs are
   * reloaded inside this same WebView.
   */
  public class categoryWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      TLLog.d(TAG, "shouldOverrideUrlLoading: " + url);

      if( url.startsWith("ticketlink://") ) {
        Uri uri = Uri.parse(url);
        if( url.startsWith("ticketlink://login") ) {
          // 로그인 처리
          Intent loginIntent = LoginActivity.newIntent(getActivity());
          startActivityForResult(loginIntent, 9001);

          return true;
        } else if (url.startsWith("ticketlink://closeWebView")) {
          // 백버튼 처리와 동일
          onBackPressed();
          return true;
        } else if(url.startsWith("ticketlink://moveBanner")){
          // 특정 버튼 클릭시 이동하는 페이지가 여기서 정의된 경우 해당 동작 수행되게 처리
          String type = uri.getQueryParameter("type");
          String query = uri.getQuery();
          String[] querys = query != null ? query.split("linkUrl=") : new String[0];
          String linkUrl = querys.length > 1 ? querys[1] : null;

          if(type != null && linkUrl != null){
            if(type.equals("WEB_VIEW")) {
              if(linkUrl.startsWith("ticketlink://")) {
                InternalSchemeManager.launchTargetActivity(getActivity(), linkUrl);
              }
            } else {
              if(linkUrl.startsWith("http:") || linkUrl.startsWith("https:")) {
                CustomTabsIntent customTabsIntent = buildCustomTabsIntent(customTabHelper.occupyCustomTabsSession());
                ChromeCustomTabHelper.openChromeCustomTab(mainActivity, customTabsIntent, Uri.parse(linkUrl));
              }
            }
          }

          return true;
        } else {
          // 커스텀 스킴 처리
          InternalSchemeManager.launchTargetActivity(getActivity(), url);
        }

        return true;
      } else {
        // Loading the URL manually and returning true keeps plain links inside this WebView.
        view.loadUrl(url);
        return true;
      }
    }
  }
}
