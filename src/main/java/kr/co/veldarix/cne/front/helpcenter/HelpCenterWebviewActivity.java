/*
 * Help center screen that opens either the main page or one FAQ entry, with the reservation
 * cookies.
 */
package kr.co.veldarix.cne.front.helpcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CookieWebViewActivity;

/**
 * 도움말 (고객센터) 웹뷰
 */
public class HelpCenterWebviewActivity extends CookieWebViewActivity {

    /**
     * 도움말 메인
     */
    public static Intent newIntent(Context context) {
        String url = API_URL.TICKETLINK_WEBVIEW.HELP_CENTER_MAIN.getUrl();
        Intent intent = new Intent(context, HelpCenterWebviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    /**
     * 도움말 FAQ (분류, 항목)
     */
    public static Intent newIntent(Context context, String category, String id) {
        // For example, category A and id 7 fill {category} and {id} in the FAQ address; a null
        // argument makes replace throw.
        String url = API_URL.TICKETLINK_WEBVIEW.HELP_CENTER_FAQ.getUrl().replace("{category}", category).replace("{id}", id);
        Intent intent = new Intent(context, HelpCenterWebviewActivity.class);
        intent.putExtra(EXTRA_TARGET_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center_webview);

        // Assigned before openTargetUrl, which configures and loads this view.
        webView = findViewById(R.id.help_center_webview);

        openTargetUrl();
    }
}
