package kr.co.veldarix.cne.front.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.util.ColorUtil;

/**
 * 회원 탈퇴 액티비티 클래스
 */
public class WithdrawalActivity extends TranslateBaseActivityFromRight {

    public static final int REQUEST_CODE_WITH_DRAW = 2001;

    /**
     * 탈퇴 액티비티를 위한 인텐트를 생성한다.
     * @param context 컨텍스트
     * @return 탈퇴 액티비티를 위한 인텐트
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, WithdrawalActivity.class);
    }

    protected void loadWithdrawalPage() {
        TLApplication tlApplication = TLApplication.getInstance();
        String withdrawalUrl = API_URL.TICKETLINK_WEBVIEW.MEMBER_WITHDRAWAL.getUrl();
        WebView withdrawalWebView = findViewById(R.id.withdrawalWebView);

        AuthWebView authWebView = new AuthWebView();
        // The close callback ignores both resultCode and message and always finishes with
        // RESULT_OK.
        authWebView.initialize(this, withdrawalWebView, new AuthWebView.AuthResultListener() {
            @Override
            public void onClose(int resultCode, String message) {
                //웹뷰가 닫히면 결과 값을 OK로 설정하고 액티비티를 종료한다.
                setResult(RESULT_OK);
                finish();
            }
        });

        // Headers and the completion URL are all given to AuthWebView before loadUrl is called.
        authWebView.putHeader("accessToken", tlApplication.getAccessToken());
        authWebView.putHeader("OS_TYPE", "AOS");
        authWebView.putHeader("SERVICE_TYPE", "COEX");
        authWebView.setCompleteUrl("ticketlink://withdrawalComplete");
        authWebView.loadUrl(withdrawalUrl);
    }

    /**
     * Unlike the agreement and dormant-release screens, back here leaves the activity directly
     * instead of stepping through web history.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);

        View rootView = findViewById(R.id.withdrawActivityRootView);
        LinearLayout toolbarContainer = findViewById(R.id.toolbarContainer);
        Toolbar toolbar = findViewById(R.id.withdrawActivityToolbar);

        ColorUtil.changeBackgroundAlpha(toolbar, false);

        this.setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The up arrow goes through onBackPressed, so it closes the activity in the same way.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The title colour is passed as a packed ARGB int literal.
        toolbar.setTitleTextColor(-12471286);
        toolbarContainer.bringToFront();
        rootView.invalidate();

        // The page is loaded last, once the toolbar is set up.
        loadWithdrawalPage();
    }
}
