/*
 * Shows the face-recognition entrance page in a cookie-carrying web view. The face-register scheme
 * from that page is caught and opens the registration activity for a result. When the registration
 * activity comes back, the page is loaded again with cookies.
 */
package kr.co.veldarix.cne.front.mypage.faceentrance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 얼굴인식 입장 웹뷰
 */
public class MyPageFaceEntranceWebviewActivity extends CookieWebViewActivity {

    /**
     * 얼굴인식 입장
     */
    public static Intent newIntent(Context context) {
        String url = API_URL.TICKETLINK_WEBVIEW.FACE_ENTRANCE.getUrl();
        Intent intent = new Intent(context, MyPageFaceEntranceWebviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected boolean handleScheme(String url) {
        // Any other address returns false, so this override does not consume it.
        if (!url.startsWith(InternalSchemeManager.SCHEME_FACE_REGISTER_SCHEME)) {
            return false;
        }
        // 얼굴 등록 화면. 돌아오면 목록을 다시 불러온다.
        startActivityForResult(MyPageFaceEntranceRegisterWebviewActivity.newIntent(MyPageFaceEntranceWebviewActivity.this), REQUEST_CODE_FACE_ENNTRACNE);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so a cancelled registration also reloads the page.
        if (requestCode == REQUEST_CODE_FACE_ENNTRACNE) {
            loadUrlWithCookies();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold R.id.toolbar and the web view id looked up below.
        setContentView(R.layout.activity_my_page_face_entrance);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setUpToolbar(toolbar, R.string.mypage_face_entrance_header);

        webView = findViewById(R.id.my_page_face_entrance_webview);

        // webView must be assigned before openTargetUrl runs.
        openTargetUrl();
    }
}
