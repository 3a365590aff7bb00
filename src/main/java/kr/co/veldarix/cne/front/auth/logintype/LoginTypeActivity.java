package kr.co.veldarix.cne.front.auth.logintype;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.auth.teamauth.SportsTeamLoginActivity;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 로그인 방식 선택 웹뷰 (PAYCO 로그인은 공통 웹뷰의 login 링크, 구단 회원 로그인은 facilityLogin).
 * The chosen login screen answers under REQUEST_CODE_LOGIN; a successful login closes this screen
 * with RESULT_OK, a login that ends with a server code passes that code on, and a cancelled login
 * leaves the choice open.
 */
public class LoginTypeActivity extends CookieWebViewActivity {

    @Override
    protected boolean handleScheme(String url) {
        if (url.startsWith(InternalSchemeManager.SCHEME_FACILITY_LOGIN)) {
            // 구단 회원 로그인
            startActivityForResult(SportsTeamLoginActivity.newIntent(LoginTypeActivity.this), REQUEST_CODE_LOGIN);
            return true;
        }
        return false;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginTypeActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_LOGIN && resultCode != RESULT_CANCELED) {
            // RESULT_OK 또는 로그인 화면이 넘겨준 오류 코드를 그대로 호출한 화면에 전달한다.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_type_webview);

        webView = findViewById(R.id.webview);
        configureWebView();

        targetUrl = API_URL.TICKETLINK_WEBVIEW.LOGIN.getUrl();
        loadUrlWithCookies();
    }
}
