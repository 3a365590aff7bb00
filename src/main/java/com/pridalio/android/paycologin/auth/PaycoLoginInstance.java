/*
 * Holds the signed-in user's token, id, version and extra data in static fields, mirrored to
 * UserPreference so they survive restarts, and performs logout against the server. Because the
 * fields are static, the instance from getInstance is only an access point and every caller shares
 * one state. init must run first: it stores the context and reloads the cached values, except the
 * expiry, which lives only in memory. Setters write through to preferences, and logoutByApi clears
 * all of it in every outcome except a network IOException.
 */
package com.pridalio.android.paycologin.auth;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pridalio.android.paycologin.OnLogoutListener;
import com.pridalio.android.paycologin.PaycoLoginError;
import com.pridalio.android.paycologin.api.AuthApi;
import com.pridalio.android.paycologin.http.HttpExecutor;
import com.pridalio.android.paycoid.http.api.result.ApiResult;
import com.pridalio.android.paycologin.log.Logger;
import com.pridalio.android.paycologin.model.auth.UserLogout;
import com.pridalio.android.paycologin.preference.UserPreference;
import com.pridalio.android.paycologin.util.PaycoLoginLoggerUtils;
import com.pridalio.android.paycologin.util.StringUtils;
import com.pridalio.android.paycologin.util.UiThreadHelper;

import java.io.IOException;

import org.json.JSONObject;

public class PaycoLoginInstance {

    /* Application Context */
    private static Context applicationContext;

    /**
     * Empty-string defaults mean a fresh process reads as logged out until init loads the stored
     * values.
     */
    private static String accessToken = "";
    private static String id = "";
    private static String version = "";
    private static String extraInfo = "";
    /**
     * Not persisted and not restored by init, so it reads 0 after a process restart until
     * saveLoginData sets it again.
     */
    private static long expiresIn;

    /**
     * volatile lets the double-checked lock in getInstance publish the fully built object to other
     * threads.
     */
    private static volatile PaycoLoginInstance paycoLoginInstance;

    private static final String TAG = "PaycoLoginInstance";

    public static PaycoLoginInstance getInstance() {
        if (paycoLoginInstance == null) {
            synchronized (PaycoLoginInstance.class) {
                // This second check, inside the lock, stops two threads that both saw null from
                // each creating an instance.
                if (paycoLoginInstance == null) {
                    paycoLoginInstance = new PaycoLoginInstance();
                }
            }
        }

        return paycoLoginInstance;
    }

    /**
     * 내부 로그인 정보를 clear하는 메소드
     */
    void clearLoginInfo() {
        accessToken = "";
        expiresIn = 0;
        id = "";
        version = "";
        extraInfo = "";

        // Also wipes the persisted copies, so init in a later process will not restore this
        // session.
        UserPreference.get().clear();
    }

    /**
     * Every path through this method ends in exactly one listener callback.
     */
    void logoutByApi(final OnLogoutListener listener) {
        if (StringUtils.isBlank(PaycoLoginConfig.getClientId()) ||
                StringUtils.isBlank(PaycoLoginConfig.getClientSecret()) ||
                StringUtils.isBlank(getAccessToken())) {
            // Only the client id is logged in full; the secret and the token appear only as blank
            // or not blank.
            Logger.e(TAG, "[doLogoutByApi()]" + "AuthApi.logout() API params blank error:"
                    + "clientId="
                    + (StringUtils.isBlank(PaycoLoginConfig.getClientId()) ? "blank"
                    : PaycoLoginConfig.getClientId())
                    + "|clientSecret="
                    + (StringUtils.isBlank(PaycoLoginConfig.getClientSecret()) ? "blank" : "not blank")
                    + "|accessToken="
                    + (StringUtils.isBlank(getAccessToken()) ? "blank" : "not blank"));

            // 내부에서 갖고 있는 로그인 관련 정보 삭제
            clearLoginInfo();
            // Called directly on the current thread, whereas the other paths post to the UI
            // thread.
            listener.onLogout();
            return;
        }

        AuthApi.logout(PaycoLoginConfig.getClientId(),
                PaycoLoginConfig.getClientSecret(),
                getAccessToken(),
                new HttpExecutor.OnResponseListener<JSONObject>() {
                    @Override
                    public void onSuccess(@NonNull ApiResult<JSONObject> result) {
                        try {
                            // Any exception while parsing, such as missing data, falls to the
                            // catch below, which still logs the user out locally.
                            UserLogout userLogout = new UserLogout(result.getData());
                            // An unsuccessful result or a login status other than "0" is only
                            // logged; local data is cleared and onLogout reported regardless.
                            if (!userLogout.isSuccess() || !userLogout.getUserLogoutReturnData().getLoginStatus().equals("0")) {
                                PaycoLoginLoggerUtils.printError(TAG
                                        , result.getData()
                                        , "MemberApi.setOnetimeCodeByToken() API call not success:"
                                                + "clientId=" + PaycoLoginConfig.getClientId()
                                                + "|accessToken="
                                                + (StringUtils.isBlank(getAccessToken()) ? "blank" : "not blank")
                                                + "|response=");
                            }
                            // 내부에서 갖고 있는 로그인 관련 정보 삭제
                            clearLoginInfo();
                            callLogoutSuccessListenerOnUiThread(listener);
                        } catch (Exception e) {
                            Logger.e(TAG, e.getMessage(), e);

                            // 내부에서 갖고 있는 로그인 관련 정보 삭제
                            clearLoginInfo();
                            callLogoutSuccessListenerOnUiThread(listener);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull final Exception e) {
                        // On an IOException the stored token is kept and onFail is reported, so a
                        // later retry can still send it; any other failure is treated as logged
                        // out.
                        if (e instanceof IOException) {
                            // 네트워크 관련 오류인 경우에만 giveup
                            UiThreadHelper.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFail(new PaycoLoginError(e.getLocalizedMessage()));
                                }
                            });
                        } else {
                            Logger.e(TAG, "AuthApi.logout() API call onFailure(): " + e.getLocalizedMessage());
                            // 내부에서 갖고 있는 로그인 관련 정보 삭제
                            clearLoginInfo();
                            callLogoutSuccessListenerOnUiThread(listener);
                        }
                    }
                });
    }

    public String getAccessToken() {
        return accessToken;
    }

    long getExpiresIn() {
        return expiresIn;
    }

    String getId() {
        return id;
    }

    String getExtraInfo() {
        return extraInfo;
    }

    public Context getAppContext() {
        return applicationContext;
    }

    public String getVersion() {
        return version;
    }

    void setAccessToken(String token) {
        accessToken = token;
        UserPreference.get().setAccessToken(token);
    }

    void setExpiresIn(long time) {
        expiresIn = time;
    }

    /**
     * Replaces the context and reloads token, id, version and extra info from preferences,
     * overwriting whatever the setters put in memory.
     */
    public synchronized void init(Context context) {
        applicationContext = context;
        accessToken = UserPreference.get().getAccessToken();
        id = UserPreference.get().getId();
        version = UserPreference.get().getVersion();
        extraInfo = UserPreference.get().getExtraInfo();
    }

    /**
     * Needs both a token and an id, so a token saved without setId does not count as logged in.
     */
    protected boolean isLogin() {
        return StringUtils.isNotBlank(getAccessToken()) && StringUtils.isNotBlank(getId());
    }

    void setExtraInfo(String serviceExtra) {
        extraInfo = serviceExtra;
        UserPreference.get().setExtraInfo(serviceExtra);
    }

    void setId(String userIdo) {
        id = userIdo;
        UserPreference.get().setId(userIdo);
    }

    /**
     * Writes token, expiry and id, then stamps a fixed version string. Every setter here except
     * setExpiresIn also persists its value.
     */
    void saveLoginData(String accessToken, long expiresIn, String selfIdp) {
        setAccessToken(accessToken);
        setExpiresIn(expiresIn);
        setId(selfIdp);

        setVersion("1.5.15");
    }

    void setVersion(String version) {
        PaycoLoginInstance.version = version;
        UserPreference.get().setVersion(version);
    }

    /**
     * {@link OnLogoutListener} 의 {@link OnLogoutListener#onLogout()} 이벤트를 UI Thread 에서 호출한다.
     *
     * @param onLogoutListener 로그아웃 이벤트를 감지할 Listener
     */
    private void callLogoutSuccessListenerOnUiThread(final OnLogoutListener onLogoutListener) {
        // Posts the callback so onLogout runs on the UI thread whatever thread invoked this
        // method.
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLogoutListener.onLogout();
            }
        });
    }
}
