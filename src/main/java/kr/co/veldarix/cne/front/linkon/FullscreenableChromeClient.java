package kr.co.veldarix.cne.front.linkon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 웹뷰 동영상 전체화면 지원 WebChromeClient.
 * The page's video view is laid over the whole decor view while it plays full screen; the WebView
 * is hidden meanwhile and comes back when the page leaves full screen.
 */
public class FullscreenableChromeClient extends WebChromeClient {

    private final Activity activity;
    private final WebView webView;

    private View customView;
    private CustomViewCallback customViewCallback;

    public FullscreenableChromeClient(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // 이미 전체화면이면 새 뷰는 바로 닫는다.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        customView = view;
        customViewCallback = callback;

        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        decorView.addView(customView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }

        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        decorView.removeView(customView);
        customView = null;
        webView.setVisibility(View.VISIBLE);

        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }
}
