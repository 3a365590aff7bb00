/*
 * Holds the signed-in user's login state (tokens, id, login type, version, extra info) in static
 * fields behind a lazily created singleton, and writes most of them through to UserPreference.
 * init must run first: it binds the context and AccountManager, registers a listener that wipes
 * the login state when the matching account disappears, reloads the saved fields, and reads the
 * account type and SMS hash. Both logout paths call a remote API. On success, on a non-IO failure
 * or on a response-reading error, they clear the state and report completion on the UI thread; an
 * IOException is reported as a failure and local state is kept. removeTokensByAccountManager
 * deletes one account's tokens and clears local state only when that account is the signed-in one.
 */
package com.pridalio.android.paycoid.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.pridalio.android.paycoid.OnLogoutListener;
import com.pridalio.android.paycoid.PaycoIdError;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.account.AccountHelper;
import com.pridalio.android.paycoid.api.AuthApi;
import com.pridalio.android.paycoid.api.MemberApi;
import com.pridalio.android.paycoid.http.HttpExecutor;
import com.pridalio.android.paycoid.http.api.result.ApiResult;
import com.pridalio.android.paycoid.log.InLogger;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.model.auth.UserLogout;
import com.pridalio.android.paycoid.model.user.TokenRemoveResponse;
import com.pridalio.android.paycoid.preference.UserPreference;
import com.pridalio.android.paycoid.util.AppSignatureHelper;
import com.pridalio.android.paycoid.util.JsonUtils;
import com.pridalio.android.paycoid.util.PaycoIdLoggerUtils;
import com.pridalio.android.paycoid.util.StringUtils;
import com.pridalio.android.paycoid.util.UiThreadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * 페이코 ID SDK의 인스턴스를 담당하는 클래스.
 */
public class PaycoIdInstance {

    private static final String TAG = PaycoIdInstance.class.getSimpleName();

    // Service
    private static Context applicationContext;
    /**
     * Created once by the first init and reused by later calls, so the updates listener is always
     * registered on the same manager.
     */
    private static AccountManager accountManager;

    // variable

    /**
     * 유저의 accessToken 정보
     */
    private static String accessToken = "";
    /**
     * 유저의 Account Manager 생성 시간
     */
    private static String amCreated = "";
    /**
     * Neither this value nor refreshToken is written to UserPreference or reloaded in init, so
     * after a process restart both stay at their defaults (0 and "") until saveLoginInfo runs
     * again.
     */
    private static long expiresIn;
    /**
     * 로그인 시 기타 정보를 넘기기 위한 정보를 담는 JSON
     */
    private static String extraInfo = "";
    /**
     * 유저의 간편로그인 아이디
     */
    private static String id = "";
    /**
     * 유저의 로그인 타입
     */
    private static String loginType = "simple";
    /**
     * 유저의 정보를 갱신시키기 위한 Token
     */
    private static String refreshToken = "";

    /**
     * 로그인 정보를 저장한 SDK 버전
     */
    private static String version = "";

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly built object.
     */
    private static volatile PaycoIdInstance paycoIdInstance;
    /**
     * SimpleAuth 사용시 필요한 해쉬값
     */
    private String mSmsHash = "";

    /**
     * 로그인 계정이 삭제되면 로그인 정보를 지우는 Listener
     */
    OnAccountsUpdateListener accountsUpdateListener = new OnAccountsUpdateListener() {
        @Override
        public void onAccountsUpdated(Account[] accounts) {
            // Called with the full account list on every change. If no account is both named after
            // the stored id and of ACCOUNT_TYPE, in-memory and saved login state are wiped; the
            // device accounts themselves are left alone.
            if (!checkLoginIdExist(accounts)) {
                clearLoginState();
            }
        }
    };

    /**
     * 로그아웃 완료를 알리는 리스너를 메인(UI) 쓰레드에서 수행되도록 한다.
     *
     * @param logoutListener 로그아웃 완료리스너
     */
    private void callLogoutSuccessListenerOnUiThread(final OnLogoutListener logoutListener) {
        // Logout results arrive on HTTP callback threads, so the listener is posted to the main
        // thread before the caller touches UI.
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logoutListener.onLogout();
            }
        });
    }

    /**
     * PaycoIdInstance 생성
     *
     * @return PaycoIdInstance
     */
    public static PaycoIdInstance getInstance() {
        // The first check skips locking once the instance exists, and the second check inside the
        // lock stops two racing threads from each creating one.
        if (paycoIdInstance == null) {
            synchronized (PaycoIdInstance.class) {
                if (paycoIdInstance == null) {
                    paycoIdInstance = new PaycoIdInstance();
                }
            }
        }
        return paycoIdInstance;
    }

    /**
     * 유저의 AccessToken 변경
     *
     * @param accessToken AccessToken
     */
    private void setAccessToken(String accessToken) {
        PaycoIdInstance.accessToken = accessToken;
        // The access token is persisted, so init can restore it and isLogin stays true across
        // restarts.
        UserPreference.get().setAccessToken(accessToken);
    }

    /**
     * AccessToken 만료 시간 변경
     *
     * @param expiresIn 만료시간
     */
    private void setExpiresIn(long expiresIn) {
        // Memory only; see the note on the field.
        PaycoIdInstance.expiresIn = expiresIn;
    }

    /**
     * SimpleId 변경
     *
     * @param id SimpleId
     */
    private void setId(String id) {
        PaycoIdInstance.id = id;
        UserPreference.get().setId(id);
    }

    /**
     * RefreshToken 변경
     *
     * @param refreshToken refreshToken
     */
    private void setRefreshToken(String refreshToken) {
        PaycoIdInstance.refreshToken = refreshToken;
    }

    /**
     * Resets every static login field, including loginType, which becomes "" rather than its
     * initial "simple". It then clears UserPreference; accounts in AccountManager are not touched
     * here.
     */
    void clearLoginState() {
        accessToken = "";
        expiresIn = 0L;
        refreshToken = "";
        amCreated = "";
        loginType = "";
        id = "";
        version = "";
        extraInfo = "";
        UserPreference.get().clear();
    }

    /**
     * Linear scan against the current id; returns false for an empty array. ACCOUNT_TYPE is
     * assigned in init, so this gives meaningful results only after init has run.
     */
    public boolean checkLoginIdExist(Account[] accounts) {

        for (Account account : accounts) {
            String name = account.name;
            String type = account.type;
            InLogger.d(TAG, "##Acccount:%s || id:%s", account.toString(), id);
            if (name.equals(id) && type.equals(PaycoIdConstants.ACCOUNT_TYPE)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 로그아웃 API를 통한 로그아웃
     *
     * @param listener 로그아웃 결과 리스너
     */
    void logoutByApi(final OnLogoutListener listener) {

        // If any request parameter is blank, no request is sent and the user is treated as logged
        // out: local state is cleared and the success callback fires.
        if (StringUtils.isBlank(PaycoIdConfig.getClientId())
                || StringUtils.isBlank(PaycoIdConfig.getClientSecret())
                || StringUtils.isBlank(getAccessToken())
        ) {
            Logger.e(TAG, "[doLogoutByApi()]AuthApi.logout() API params blank error:" + "clientId=" + (StringUtils.isBlank(PaycoIdConfig.getClientId()) ? "blank" : PaycoIdConfig.getClientId()) + "|" + "clientSecret=" + (StringUtils.isBlank(PaycoIdConfig.getClientSecret()) ? "blank" : "not blank") + "|" + "accessToken=" + (StringUtils.isBlank(getAccessToken()) ? "blank" : "not blank"));
            clearLoginState();
            callLogoutSuccessListenerOnUiThread(listener);
            return;
        }
        AuthApi.logout(PaycoIdConfig.getClientId(), PaycoIdConfig.getClientSecret(), getAccessToken(), new HttpExecutor.OnResponseListener<JSONObject>() {
            @Override
            public void onFailure(@NonNull final Exception e) {

                // An IOException counts as a network error, so the login state is kept and the
                // caller gets onFail and can retry.
                if (e instanceof IOException) {
                    UiThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(new PaycoIdError(e.getLocalizedMessage()));
                        }
                    });
                } else {
                    // 네트워크 오류가 아니면 로컬 로그인 정보를 삭제하고 로그아웃 완료 처리함.
                    Logger.e(TAG, "AuthApi.logout() API call onFailure(): " + e.getLocalizedMessage());
                    clearLoginState();
                    callLogoutSuccessListenerOnUiThread(listener);
                }
            }

            @Override
            public void onSuccess(@NonNull ApiResult<JSONObject> apiResult) {
                // 로그아웃 API 응답 처리
                try {

                    UserLogout logout = new UserLogout(apiResult.getData());
                    // Any response other than success with login status "0" is only logged; local
                    // state is cleared and success is reported either way.
                    if (!logout.isSuccess() || !logout.getUserLogoutReturnData().getLoginStatus().equals("0")) {
                        PaycoIdLoggerUtils.printError(TAG, apiResult.getData(),
                                "[doLogoutByApi()]AuthApi.logout() API call not success:" + "clientId=" + PaycoIdConfig.getClientId() + "|" + "accessToken=" + (StringUtils.isBlank(getAccessToken()) ? "blank" : "not blank") + "|" + "response=");
                    }

                    clearLoginState();
                    callLogoutSuccessListenerOnUiThread(listener);

                } catch (Exception exception) {
                    // An exception while reading the response also ends in a local clear and a
                    // success callback, so logout never hangs on a malformed reply.
                    Logger.e(TAG, exception.getMessage(), exception);
                    clearLoginState();
                    callLogoutSuccessListenerOnUiThread(listener);
                }
            }
        });
    }

    /**
     * 간편로그인 토큰 삭제를 통한 로그아웃
     *
     * @param logoutListener 로그아웃 결과 리스너
     */
    void logoutByEasy(final OnLogoutListener logoutListener) {
        // Looks up the device account for the stored id; the result may be null, which every
        // branch below guards before removing the account.
        final Account userAccount = AccountHelper.getUserAccount(this.getId());
        HashSet<Account> accountTokens = new HashSet<>();
        accountTokens.add(userAccount);
        JsonArray tokenList = JsonUtils.getDeleteTokenListByJson(accountTokens, true);

        // With no token list, nothing can be sent, so the account and local data are removed and
        // logout is reported as complete.
        if (tokenList == null) {

            Logger.e(TAG, "PaycoIdInstance.doLogoutByEasy() API call onFailure(): tokenList is null");
            if (userAccount != null) {
                AccountHelper.removeSimpleAccount(userAccount.name, false);
            }
            // 삭제할 토큰 목록이 없으면 LocalData는 전부 삭제 처리
            clearLoginState();
            callLogoutSuccessListenerOnUiThread(logoutListener);
            return;
        }

        // Unlike removeTokensByAccountManager, no per-account request token is sent here.
        MemberApi.removeTokenByTokenList(PaycoIdConfig.getServiceProviderCode(), tokenList, true, null, new HttpExecutor.OnResponseListener<JSONObject>() {
            @Override
            public void onFailure(@NonNull final Exception e) {
                // On a network error the account and login state are both kept and onFail is
                // delivered on the UI thread.
                if (e instanceof IOException) {
                    UiThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logoutListener.onFail(new PaycoIdError(e.getLocalizedMessage()));
                        }
                    });
                } else {
                    // 네트워크 오류가 아니면 로컬 로그인 정보를 삭제하고 로그아웃 완료 처리함.
                    Logger.e(TAG, "MemberApi.removeTokenByTokenList() API call onFailure(): " + e.getLocalizedMessage());
                    if (userAccount != null) {
                        AccountHelper.removeSimpleAccount(userAccount.name, false);
                    }
                    clearLoginState();
                    callLogoutSuccessListenerOnUiThread(logoutListener);
                }
            }

            @Override
            public void onSuccess(@NonNull ApiResult<JSONObject> apiResult) {
                try {

                    TokenRemoveResponse response = new TokenRemoveResponse(apiResult.getData());
                    if (!response.isSuccess()) {
                        PaycoIdLoggerUtils.printError(TAG, apiResult.getData(), "MemberApi.removeTokenByTokenList() API call not success:");
                    }

                    // The device account is removed before the login state is cleared, whether or
                    // not the server reported success.
                    if (userAccount != null) {
                        AccountHelper.removeSimpleAccount(userAccount.name, false);
                    }
                    // 간편로그인 토큰 삭제 API 응답을 받으면 LocalData는 전부 삭제 처리
                    clearLoginState();
                    callLogoutSuccessListenerOnUiThread(logoutListener);

                } catch (Exception exception) {
                    Logger.e(TAG, exception.getMessage(), exception);
                    if (userAccount != null) {
                        AccountHelper.removeSimpleAccount(userAccount.name, false);
                    }
                    // 응답 처리 중 오류가 나더라도 LocalData는 전부 삭제 처리
                    clearLoginState();
                    callLogoutSuccessListenerOnUiThread(logoutListener);
                }
            }
        });
    }

    String getId() {
        return id;
    }

    String getRefreshToken() {
        return refreshToken;
    }

    /**
     * 유저의 AccessToken 반환
     *
     * @return AccessToken
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * AccountManager 반환
     *
     * @return AccountManager
     */
    public AccountManager getAccountManager() {
        return accountManager;
    }

    /**
     * Account Manager 생성된 시간 반환
     *
     * @return AccountManager Create Time
     */
    public String getAmCreated() {
        return amCreated;
    }

    /**
     * 어플리케이션의 context 반환
     *
     * @return app Context
     */
    public Context getAppContext() {
        return applicationContext;
    }

    /**
     * 유저의 AccessToken 만료 시간 반환
     *
     * @return 만료시간
     */
    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * 로그인 시 전달된 기타 정보 반환
     *
     * @return ExtraInfo(Json String)
     */
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * 로그인 진행한 타입 반환
     * <pre>
     * {@code
     * simple : 간편로그인
     * }
     * </pre>
     *
     * @return 로그인 타입
     */
    public String getLoginType() {
        return loginType;
    }

    /**
     * SmsHash 반환
     *
     * @return SmsHash
     */
    public String getSmsHash() {
        return mSmsHash;
    }

    /**
     * SimpleAuth 버전 반환
     *
     * @return 버전
     */
    public String getVersion() {
        return version;
    }

    /**
     * 로그인 한 유저의 정보를 저장
     *
     * @param accessToken  AccessToken
     * @param expiresIn    만료 시간
     * @param refreshToken RefreshToken
     * @param id           유저의 아이디
     */
    void saveLoginInfo(String accessToken, long expiresIn, String refreshToken, String id) {
        // Every login stamps a fixed SDK version string and the "simple" login type. Only the
        // access token, id, version and login type are persisted.
        setAccessToken(accessToken);
        setExpiresIn(expiresIn);
        setRefreshToken(refreshToken);
        setId(id);
        setVersion("1.6.8");
        setLoginType("simple");
    }

    /**
     * 유저의 AccountManager Created 정보 저장
     *
     * @param amCreated AccountManager Created
     */
    void saveAmCreated(String amCreated) {
        // Thin wrapper; setAmCreated both stores and persists the value.
        setAmCreated(amCreated);
    }

    /**
     * 최초 초기화.
     *
     * @param context Application Context
     */
    public synchronized void init(Context context) {
        // Must run before any other method that needs the context, the account manager,
        // ACCOUNT_TYPE or the SMS hash.
        PaycoIdInstance.applicationContext = context;
        if (accountManager == null) {
            accountManager = AccountManager.get(context);
        }

        if (accountManager != null) {
            // Removing before adding keeps repeated init calls from registering the listener
            // twice. With updateImmediately true, the listener also fires at once with the current
            // accounts. A null handler makes AccountManager deliver callbacks on the main thread.
            accountManager.removeOnAccountsUpdatedListener(accountsUpdateListener);
            accountManager.addOnAccountsUpdatedListener(accountsUpdateListener, null, true);
        }

        // 초기화
        accessToken = UserPreference.get().getAccessToken();
        amCreated = UserPreference.get().getAccountManagerCreated();
        loginType = UserPreference.get().getLoginType();
        id = UserPreference.get().getId();
        version = UserPreference.get().getVersion();

        String accountType = context.getString(R.string.com_pridalio_android_paycoid_account_manager_auth_type);
        // ACCOUNT_TYPE is a shared static read by checkLoginIdExist and comes from a string
        // resource.
        PaycoIdConstants.ACCOUNT_TYPE = accountType;
        extraInfo = UserPreference.get().getExtraInfo();

        AppSignatureHelper helper = new AppSignatureHelper(context);
        ArrayList<String> hash = helper.getAppSignatures();
        InLogger.d(TAG, "##SMS Hash:%s ", hash.toString());
        // Only the first app signature hash is kept for SMS-based authentication.
        mSmsHash = helper.getAppSignatures().get(0);
    }

    /**
     * 로그인 유무
     *
     * @return 로그인 유무
     */
    protected boolean isLogin() {
        // Logged in means both an access token and an id are present; either one blank, for
        // example after clearLoginState, means logged out.
        return StringUtils.isNotBlank(getAccessToken()) && StringUtils.isNotBlank(getId());
    }

    /**
     * Asks the server to delete the tokens of one device account; the result is only logged and
     * local state is cleared when appropriate, with no caller callback.
     */
    public void removeTokensByAccountManager(@NonNull final Account userAccount) {

        HashSet<Account> accountTokens = new HashSet<>();
        accountTokens.add(userAccount);

        // 현재 로그인한 계정일 때만 로컬 로그인 정보를 삭제한다.
        boolean clearOnFail = (isLogin() && getId().equals(userAccount.name.trim())) ? true : false ;
        JsonArray tokenList = JsonUtils.getDeleteTokenListByJson(accountTokens, clearOnFail);
        // No token list means no request is sent; local state is cleared only if this is the
        // signed-in account.
        if (tokenList == null) {
            Logger.e(TAG, "PaycoIdInstance.removeTokensByAccountManager() API call Fail : token list is null.");
            if (clearOnFail) {
                clearLoginState();
            }
            return;
        }

        // The account's own stored token is sent with the request.
        String requestToken = AccountHelper.getToken(userAccount.name);
        MemberApi.removeTokenByTokenList(PaycoIdConfig.getServiceProviderCode(), tokenList, clearOnFail, requestToken, new HttpExecutor.OnResponseListener<JSONObject>() {
            @Override
            public void onFailure(@NonNull final Exception e) {
                // API 호출에 실패하더라도 로컬 로그인 정보는 삭제함.
                Logger.e(TAG, "AuthApi.logout() API call onFailure(): " + e.getLocalizedMessage());
                // Any failure, network or not, clears local state when this is the signed-in
                // account.
                if (clearOnFail) {
                    clearLoginState();
                }
            }

            @Override
            public void onSuccess(@NonNull ApiResult<JSONObject> apiResult) {

                // This handler has no try block, so an exception while reading the response leaves
                // this method before the clear below.
                TokenRemoveResponse response = new TokenRemoveResponse(apiResult.getData());
                if (!response.isSuccess()) {
                    PaycoIdLoggerUtils.printError(TAG, apiResult.getData(), "MemberApi.removeTokenByTokenList() API call not success:");
                }

                // Local state is cleared for the signed-in account whatever the server answered.
                if (clearOnFail) {
                    clearLoginState();
                }
            }
        });
    }

    /**
     * Setter for Account Manager Created Time
     *
     * @param amCreated AccountManager Created
     */
    public void setAmCreated(String amCreated) {
        // Like the other public setters below, updates the static field and persists it to
        // UserPreference so init can restore it.
        PaycoIdInstance.amCreated = amCreated;
        UserPreference.get().setAccountManagerCreated(amCreated);
    }

    /**
     * Setter for Extra Info
     *
     * @param extraInfo Extra Info
     */
    public void setExtraInfo(String extraInfo) {
        PaycoIdInstance.extraInfo = extraInfo;
        UserPreference.get().setExtraInfo(extraInfo);
    }

    /**
     * Setter for Login Type
     *
     * @param loginType Login Type
     */
    public void setLoginType(String loginType) {
        PaycoIdInstance.loginType = loginType;
        UserPreference.get().setLoginType(loginType);
    }

    /**
     * Setter for Version
     *
     * @param version Version
     */
    public void setVersion(String version) {
        PaycoIdInstance.version = version;
        UserPreference.get().setVersion(version);
    }
}
