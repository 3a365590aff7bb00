package kr.co.veldarix.cne.common;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.util.List;

import kr.co.veldarix.cne.base.BaseActivity;

/**
 * 크롬 커스텀 탭 관련 헬퍼
 */
public class ChromeCustomTabHelper {

    /**
     * Used as the log tag for the connection callbacks.
     */
    public static final String TAG = ChromeCustomTabHelper.class.getSimpleName();

    public static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";

    // 크롬 커스텀 탭
    public static void openChromeCustomTab(BaseActivity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        customTabsIntent.launchUrl(activity, uri);
    }

    // For WARM-UP Chrome Custom Tabs
    private CustomTabsClient client;
    private CustomTabsServiceConnection connection;
    private CustomTabsSession session;

    /**
     * 커스텀 탭 사용 가능 여부 콜백 인터페이스
     */
    public interface ConnectionCallback {
        /**
         * 커스텀 탭 사용 가능할 때 호출
         */
        void onChromeCustomTabsConnected();

        /**
         * 커스텀 탭 사용 불가능할 때 호출
         */
        void onChromeCustomTabsDisconnected();
    }

    private ConnectionCallback callback;

    /**
     * 크롬 커스텀 탭 서비스에 바인딩하고, 연결되면 WARM-UP 후 세션을 확보한다.
     *
     * @param context 액티비티 컨텍스트
     */
    public void bindChromeCustomTabsService(Context context) {
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient customTabsClient) {
                Log.i(TAG, "onCustomTabsServiceConnected: " + name);

                client = customTabsClient;
                // Warm-up is requested as soon as a client arrives. 0L is the flags argument.
                client.warmup(0L);

                if (callback != null) {
                    callback.onChromeCustomTabsConnected();
                }

                // The callback runs before the session exists. A callback that calls mayLaunchUrl
                // gets the session created through occupyCustomTabsSession.
                occupyCustomTabsSession();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i(TAG, "onServiceDisconnected: " + name);

                // The session belongs to the lost connection, so it is cleared along with client.
                client = null;
                session = null;

                if (callback != null) {
                    callback.onChromeCustomTabsDisconnected();
                }
            }
        };

        // If the package is missing or the bind fails, neither callback runs. client then stays
        // null and mayLaunchUrl keeps returning false.
        CustomTabsClient.bindCustomTabsService(context, CUSTOM_TAB_PACKAGE_NAME, connection);
    }

    /*
     * 커스텀 탭 세션을 초기화한 후 비동기적으로 대상 링크를 불러온 후, 마지막으로 커스텀 탭을 실행할 때 속도를 향상시키기 위해 호출한다.
     */
    public boolean mayLaunchUrl(Uri uri, Bundle bundle, List<Bundle> urlList) {
        if (client == null) {
            return false;
        }

        // Returns false when not connected, when no session could be made, or when the session
        // refuses the hint.
        CustomTabsSession customTabsSession = occupyCustomTabsSession();
        if ((customTabsSession == null) || !customTabsSession.mayLaunchUrl(uri, bundle, urlList)) {
            return false;
        }

        return true;
    }

    /*
     * 하나의 커스텀 탭 세션을 사용한다.
     */
    public CustomTabsSession occupyCustomTabsSession() {
        // Keeps one session per connection. It is created once, reused afterwards, and cleared
        // whenever client is null.
        if (client == null) {
            session = null;
        } else if (session == null) {
            session = client.newSession(null);
        }

        return session;
    }

    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        callback = connectionCallback;
    }

    public void unbindChromeCustomTabsService(Context context) {

        if (connection == null) {
            return;
        }

        // An explicit unbind does not trigger onServiceDisconnected, so the callback is not told.
        // The fields are cleared here instead.
        context.unbindService(connection);

        client = null;
        session = null;
    }
}
