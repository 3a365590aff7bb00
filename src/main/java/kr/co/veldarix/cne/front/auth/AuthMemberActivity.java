/*
 * Hosts the member-verification web page under a toolbar and refreshes the signed-in member's
 * details from the API once the page redirects to its complete URL. onCreate sets up the toolbar,
 * then initWebView loads the page with the access token header. The AuthWebView callback calls
 * requestMemberInfo. That stores the fetched Member in the application object and finishes with
 * RESULT_OK, or shows the server's message and finishes with the server's result code.
 */
package kr.co.veldarix.cne.front.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromRight;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.util.ColorUtil;
import kr.co.veldarix.cne.util.ToastLogUtils;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

public class AuthMemberActivity extends TranslateBaseActivityFromRight {
    public static final String TAG = AuthMemberActivity.class.getSimpleName();
    /**
     * Also used as the result code when the user backs out of the web page without finishing it.
     */
    public static final int REQUEST_CODE_VALIDATE_AUTHENTICATION = 9005;
    private Toolbar toolbar;
    private AuthWebView authWebView;

    protected void initToolbar() {
        ColorUtil.changeBackgroundAlpha(toolbar, false);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // custom back icon  버튼 활성화
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // 업버튼 리스너 등록
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow follows the same path as the hardware back key, stepping back in
                // the page's history first.
                onBackPressed();
            }
        });
    }

    protected void initWebView() {
        WebView webview = (WebView) findViewById(R.id.webView);
        authWebView = new AuthWebView();
        authWebView.initialize(this, webview, new AuthWebView.AuthResultListener() {
            @Override
            public void onClose(int completeOrFailOrExternalLink, String url) {
                // Only the complete URL is set here, so this callback fires only on that redirect;
                // the code argument is ignored and the member details are fetched either way.
                requestMemberInfo();
            }
        });

        TLApplication instance = TLApplication.getInstance();
        String url = API_URL.TICKETLINK_TAPI_WEBVIEW.MEMBER_AUTHORIZE.getUrl();
        authWebView.putHeader("accessToken", instance.getAccessToken());
        authWebView.setCompleteUrl("ticketlink://certificationComplete");
        authWebView.loadUrl(url);
    }

    private void requestMemberInfo() {
        // The anonymous TypeToken subclass keeps the generic type JsonResponseBase<Member> at
        // runtime so Gson can parse the nested data.
        Type dataType = new TypeToken<JsonResponseBase<Member>>() {
        }.getType();
        dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), dataType, new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>(this) {
            @Override
            public void onResponse(JsonResponseBase<Member> memberInfo) {
                if (memberInfo.getResult().isSuccess()) {
                    Member member = memberInfo.getData();
                    TLApplication.getInstance().setMember(member);

                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    TLAlertDialogFragment.showAlertDialog(AuthMemberActivity.this.getSupportFragmentManager(), "", memberInfo.getResult().getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The activity result becomes the server's result code, set only after
                            // the user dismisses the alert.
                            setResult(memberInfo.getResult().getCode());
                            finish();
                        }
                    }, false);
                    // The error is reported at once, while the alert is still showing.
                    ToastLogUtils.sendApiErrorMessageToLNC(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), memberInfo.getResult());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (authWebView.canGoBack()) {
            authWebView.goBack();
        } else {
            setResult(REQUEST_CODE_VALIDATE_AUTHENTICATION);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_member);
        View baseView = (View) findViewById(R.id.authMemberActivityRootView);
        LinearLayout toolbarContainer = (LinearLayout) findViewById(R.id.toolbarContainer);
        toolbar = (Toolbar) findViewById(R.id.authMemberActivityToolbar);
        initToolbar();
        // Raises the toolbar container above its siblings in drawing order so the web view can't
        // cover it.
        toolbarContainer.bringToFront();
        baseView.invalidate();
        initWebView();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, AuthMemberActivity.class);
    }
}
