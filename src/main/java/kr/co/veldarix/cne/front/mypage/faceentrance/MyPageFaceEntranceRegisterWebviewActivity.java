/*
 * Builds the launch intent carrying the registration page address. On creation, the activity loads
 * that address with the inherited cookie loading, and adds companion query parameters when the
 * caller supplied both of them.
 */
package kr.co.veldarix.cne.front.mypage.faceentrance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 얼굴 등록 웹뷰. 동반자 등록이면 companionYn, scheduleId 를 함께 넘긴다.
 */
public class MyPageFaceEntranceRegisterWebviewActivity extends CookieWebViewActivity {

    public static final String EXTRA_COMPANION_YN = "companionYn";
    public static final String EXTRA_SCHEDULE_ID = "scheduleId";

    /**
     * 얼굴 등록
     */
    public static Intent newIntent(Context context) {
        String url = API_URL.TICKETLINK_WEBVIEW.FACE_ENTRANCE_REGISTER.getUrl();
        // The companion extras are not set here; a caller adds them to the returned intent.
        Intent intent = new Intent(context, MyPageFaceEntranceRegisterWebviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_page_face_entrance_register);

        // webView is the inherited field that configureWebView and loadUrlWithCookies work on, so
        // it is assigned first.
        webView = findViewById(R.id.my_page_face_entrance_register_webview);

        configureWebView();

        targetUrl = getIntent().getStringExtra(EXTRA_TARGET_URL);
        String companionYn = getIntent().getStringExtra(EXTRA_COMPANION_YN);
        String scheduleId = getIntent().getStringExtra(EXTRA_SCHEDULE_ID);
        // Both extras must be present; with only one, the page opens with no query. Example:
        // companionYn "Y" and scheduleId "77" give the base address followed by
        // ?companionYn=Y&scheduleId=77.
        if (companionYn != null && scheduleId != null) {
            targetUrl = targetUrl + "?companionYn=" + companionYn + "&scheduleId=" + scheduleId;
        }
        loadUrlWithCookies();
    }
}
