/*
 * Runs the logout screen, which shows the app name and one row for each saved simple-login
 * account. The logout button first calls the session's optional pre-logout listener. It then calls
 * doLogout, which sends the client id, client secret and access token to AuthApi.logout. Each
 * row's delete action asks for confirmation. For the logged-in id, removeTokens deletes every
 * given token, clears the login and closes the screen; for any other id, removeId deletes that one
 * token and hides its row. In every flow, only an IOException while no data connection is up
 * leaves the login state and the accounts untouched.
 */
package com.pridalio.android.paycoid.auth;

import android.accounts.Account;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.PaycoIdManager;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.account.AccountHelper;
import com.pridalio.android.paycoid.api.AuthApi;
import com.pridalio.android.paycoid.api.MemberApi;
import com.pridalio.android.paycoid.base.BaseActivity;
import com.pridalio.android.paycoid.http.HttpExecutor;
import com.pridalio.android.paycoid.http.api.result.ApiResult;
import com.pridalio.android.paycoid.log.InLogger;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.model.auth.UserLogout;
import com.pridalio.android.paycoid.model.user.TokenRemoveResponse;
import com.pridalio.android.paycoid.util.AppStateCheckHelper;
import com.pridalio.android.paycoid.util.AuthLocaleUtils;
import com.pridalio.android.paycoid.util.JsonUtils;
import com.pridalio.android.paycoid.util.PaycoIdLoggerUtils;
import com.pridalio.android.paycoid.util.ProgressDialogHelper;
import com.pridalio.android.paycoid.util.StringUtils;
import com.pridalio.android.paycoid.widget.PaycoIdAlertDialogBuilder;
import com.pridalio.android.paycoid.widget.PaycoIdButtonView;
import com.pridalio.android.paycoid.widget.PaycoIdTextLogoutView;
import com.pridalio.android.paycoid.widget.TitleMenuView;

import java.io.IOException;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Logout screen, which also lists the saved simple-login ids so they can be deleted.
 */
public class LogoutActivity extends BaseActivity {

    private static final String TAG = LogoutActivity.class.getSimpleName();
    private TitleMenuView titleMenuView;
    private PaycoIdButtonView logoutButtonView;
    private AppStateCheckHelper appStateCheckHelper = null;
    /**
     * Passed to setResult on every path that closes the screen after clearing the login, including
     * server errors and unreadable responses.
     */
    private int successResponseCode = AuthCallbackResultCodeOffset.VIEW_LOGOUT_SUCCESS.toResultCode();
    private int failResponseCode = AuthCallbackResultCodeOffset.VIEW_LOGOUT_FAIL.toResultCode();
    /**
     * Starts as KOREAN and is replaced by the configured language in onCreate, before any
     * localized text is built.
     */
    private LangType langType = LangType.KOREAN;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, because the title and sub message are localized with this
        // value.
        langType = PaycoIdConfig.getLangType();
        setContentView(R.layout.com_pridalio_android_paycoid_logout);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The helper is created in onResume under the same flag, so both lifecycle calls follow
        // one switch.
        if (PaycoIdConfig.isCheckAppState()) {
            appStateCheckHelper.callOnPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // finish() does not return from this method, so the list below is still rebuilt on this
        // pass.
        if (!PaycoIdInstance.getInstance().isLogin()) {
            finish();
        }
        // Runs on every resume, so the list is rebuilt from the account store each time the screen
        // comes back.
        displayLogoutInfo();
        if (PaycoIdConfig.isCheckAppState()) {
            // A new helper is built on each resume rather than reused.
            appStateCheckHelper = new AppStateCheckHelper(this);
            appStateCheckHelper.callOnResume();
        }

    }

    private void initView() {
        titleMenuView = findViewById(R.id.com_pridalio_android_paycoid_title_menu_view);
        logoutButtonView = findViewById(R.id.com_pridalio_android_paycoid_logout_btn);
        titleMenuView.setCenterTitle(AuthLocaleUtils.getStringLocaleLang(this, langType, R.string.com_pridalio_android_paycoid_logout));
        TextView logoutSubMessageTextView = findViewById(R.id.com_pridalio_android_paycoid_logout_sub_txt);
        logoutSubMessageTextView.setText(AuthLocaleUtils.getStringLocaleLang(this, langType, R.string.com_pridalio_android_paycoid_logout_sub_msg));
        attachEvents();
    }

    /**
     * Left title tap behaves like the back key; right title tap closes the screen directly.
     */
    private void attachEvents() {
        titleMenuView.setTitleClickListener(new TitleMenuView.TitleClickListener() {
            @Override
            public void onTitleClicked(final TitleMenuView.TitleEventType eventType) {
                if (TitleMenuView.TitleEventType.LEFT.equals(eventType)) {
                    onBackPressed();
                } else if (TitleMenuView.TitleEventType.RIGHT.equals(eventType)) {
                    finish();
                }
            }
        });

        logoutButtonView.setButtonClickListener(new PaycoIdButtonView.ButtonClickListener() {
            @Override
            public void onClicked() {
                SessionManager sessionManager = PaycoIdManager.getInstance().getSessionManager();
                // The listener runs synchronously before any logout work starts, while the login
                // state is still intact.
                if (sessionManager.sessionStatusCallback.preLogoutListener != null) {
                    InLogger.d(TAG, "## onPreLogoutListener.onPreconditionLogout()");
                    sessionManager.sessionStatusCallback.preLogoutListener.onPreconditionLogout();
                }
                doLogout();
            }
        });
    }

    /**
     * Logs out on the server if possible, then always clears local login and closes with the
     * success code, unless the network is unavailable.
     */
    private void doLogout() {

        // The dialog is shown here and hidden on each branch below.
        ProgressDialogHelper.showProcessingDialog(LogoutActivity.this, langType);
        // If any of the three values is blank, no request is made. The log prints the client id,
        // but the secret and token only as "blank" or "not blank".
        if (StringUtils.isBlank(PaycoIdConfig.getClientId()) ||
                StringUtils.isBlank(PaycoIdConfig.getClientSecret()) ||
                StringUtils.isBlank(PaycoIdInstance.getInstance().getAccessToken())) {
            Logger.e(TAG, "[doLogout()]" + "AuthApi.logout() API params blank error:"
                    + "clientId=" + (StringUtils.isBlank(PaycoIdConfig.getClientId()) ? "blank" : PaycoIdConfig.getClientId())
                    + "|clientSecret=" + (StringUtils.isBlank(PaycoIdConfig.getClientSecret()) ? "blank" : "not blank")
                    + "|accessToken=" + (StringUtils.isBlank(PaycoIdInstance.getInstance().getAccessToken()) ? "blank" : "not blank")
            );

            // The local login state is cleared even when the server logout cannot be called
            PaycoIdInstance.getInstance().clearLoginState();
            setResult(successResponseCode);
            ProgressDialogHelper.hideProcessingDialog();
            finish();
            return;
        }
        AuthApi.logout(PaycoIdConfig.getClientId(), PaycoIdConfig.getClientSecret(), PaycoIdInstance.getInstance().getAccessToken(), new HttpExecutor.OnResponseListener<JSONObject>() {

            @Override
            public void onFailure(@NonNull final Exception e) {
                // Only this case keeps the user logged in and the screen open, so the user can
                // press the button again once the connection returns.
                if (e instanceof IOException && !isDataConnected()) {
                    ProgressDialogHelper.hideProcessingDialog();
                    showMsgNetworkAvailable(langType);
                } else {
                    Logger.e(TAG, "AuthApi.logout() API call onFailure():" + e.getLocalizedMessage());
                    PaycoIdInstance.getInstance().clearLoginState();
                    setResult(successResponseCode);
                    ProgressDialogHelper.hideProcessingDialog();
                    finish();
                }
            }

            @Override
            public void onSuccess(@NonNull ApiResult<JSONObject> result) {
                try {
                    // A reply that is not a success, or whose loginStatus is not "0" (for example
                    // "1"), is only logged; the code below still clears the login.
                    UserLogout logoutResult = new UserLogout(result.getData());
                    if (!logoutResult.isSuccess() || !logoutResult.getUserLogoutReturnData().getLoginStatus().equals("0")) {
                        PaycoIdLoggerUtils.printError(TAG, result.getData(), "[doLogout()]" + "AuthApi.logout() API call not success:"
                                + "clientId=" + PaycoIdConfig.getClientId()
                                + "|accessToken=" + (StringUtils.isBlank(PaycoIdInstance.getInstance().getAccessToken()) ? "blank" : "not blank")
                                + "|response=");
                    }

                    PaycoIdInstance.getInstance().clearLoginState();
                    setResult(successResponseCode);
                    ProgressDialogHelper.hideProcessingDialog();
                    finish();
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage(), e);
                    PaycoIdInstance.getInstance().clearLoginState();
                    setResult(successResponseCode);
                    ProgressDialogHelper.hideProcessingDialog();
                    finish();
                }
            }
        });
    }


    /**
     * Fills the main message and rebuilds the account rows; the message string is a format pattern
     * that takes the app name as its argument.
     */
    private void displayLogoutInfo() {
        TextView logoutMsgTxt = findViewById(R.id.com_pridalio_android_paycoid_logout_main_txt);
        String mainMsgStr = AuthLocaleUtils.getStringLocaleLang(this, langType, R.string.com_pridalio_android_paycoid_logout_main_msg);
        logoutMsgTxt.setText(String.format(mainMsgStr, PaycoIdConfig.getAppName()));

        final LinearLayout idsWrap = findViewById(R.id.com_pridalio_android_paycoid_ids_wrap);
        // Clearing first keeps rows from piling up, since this runs on every resume.
        idsWrap.removeAllViews();

        Account[] simpleAccounts = AccountHelper.getSimpleAccounts();
        for (int i = 0; i < simpleAccounts.length; i++) {
            final Account account = simpleAccounts[i];
            // Inflated without a parent. Ids start at 100, so the first row gets 100 and the third
            // gets 102, unique within one build of the list.
            final PaycoIdTextLogoutView itemView = (PaycoIdTextLogoutView) getLayoutInflater().inflate(R.layout.com_pridalio_android_paycoid_logout_id_item, null);
            itemView.setId(100 + i);

            itemView.setIdText(account.name);
            // The listener captures this row's account and view, so a delete acts on this row
            // alone.
            itemView.setCheckClickListener(new PaycoIdTextLogoutView.CheckClickListener() {
                @Override
                public void onClicked() {
                    deleteSimpleToken(account, itemView);
                }
            });
            idsWrap.addView(itemView);
        }
    }

    /**
     * A null account does nothing. Cancel has no listener and only dismisses the dialog; Delete
     * goes on to removeSimpleId.
     */
    private void deleteSimpleToken(final Account account, final View view) {
        if (account != null) {
            new PaycoIdAlertDialogBuilder(this)
                    .setMessage(AuthLocaleUtils.getStringLocaleLang(this, langType, R.string.com_pridalio_android_paycoid_simple_login_id_delete_msg))
                    .setNegativeButton(AuthLocaleUtils.getStringLocaleLang(this, langType, R.string.com_pridalio_android_paycoid_cancel), null)
                    .setPositiveButton(AuthLocaleUtils.getStringLocaleLang(this, langType, R.string.com_pridalio_android_paycoid_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            removeSimpleId(account, view);
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Wraps the one account in a set, because both removal paths and the token-list builder take a
     * set.
     */
    private void removeSimpleId(final Account account, final View view) {
        final HashSet<Account> accounts = new HashSet<Account>();
        accounts.add(account);
        // Deleting the currently logged-in id logs out as well
        if (account.name.equals(PaycoIdInstance.getInstance().getId())) {
            removeTokens(accounts);
        } else {
            removeId(accounts, account, view);
        }
    }

    /**
     * Deletes one non-current account's token on the server and then removes it locally; the
     * request carries the account's own stored token as its last argument.
     */
    private void removeId(final HashSet<Account> accounts, final Account account, final View view) {
        final JsonArray tokenList = JsonUtils.getDeleteTokenListByJson(accounts, false);
        // With no token list there is nothing to send, so the local removal runs at once.
        if (tokenList == null) {
            Logger.e(TAG, "LogoutActivity.removeId() API call onFailure(): tokenList is null");
            postActionByRemoveSimpleId(account, view);
        } else {
            MemberApi.removeTokenByTokenList(PaycoIdConfig.getServiceProviderCode(), tokenList, false, AccountHelper.getToken(account.name), new HttpExecutor.OnResponseListener<JSONObject>() {
                @Override
                public void onFailure(@NonNull final Exception e) {
                    // As in doLogout, only a lost connection stops the deletion; the row and the
                    // account stay. Every other failure still removes the account locally.
                    if (e instanceof IOException && !isDataConnected()) {
                        ProgressDialogHelper.hideProcessingDialog();
                        showMsgNetworkAvailable(langType);
                    } else {
                        Logger.e(TAG, "MemberApi.removeTokenByTokenList() API call onFailure():" + e.getLocalizedMessage());
                        postActionByRemoveSimpleId(account, view);
                    }
                }

                @Override
                public void onSuccess(@NonNull ApiResult<JSONObject> result) {
                    try {
                        final TokenRemoveResponse tokenRemoveResponse = new TokenRemoveResponse(result.getData());
                        // A failed server reply is only logged; the local removal still happens.
                        if (!tokenRemoveResponse.isSuccess()) {
                            PaycoIdLoggerUtils.printError(TAG, result.getData(), "MemberApi.removeTokenByTokenList() API call not success:");
                        }
                        postActionByRemoveSimpleId(account, view);
                    } catch (Exception e) {
                        Logger.e(TAG, e.getMessage(), e);
                        postActionByRemoveSimpleId(account, view);
                    }
                }
            });
        }
    }

    /**
     * runOnUiThread runs the block at once on the UI thread (as on the null token-list path) and
     * otherwise posts it, so the view change happens on the UI thread whatever thread the callback
     * uses.
     */
    private void postActionByRemoveSimpleId(final Account account, final View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogHelper.hideProcessingDialog();
                removeSimpleToken(account);
                // The row is hidden, not removed from the layout.
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Deletes the tokens of the given accounts, including the logged-in one, and then logs out.
     * Unlike removeId, it passes true and no account token.
     */
    private void removeTokens(final HashSet<Account> accounts) {
        ProgressDialogHelper.showProcessingDialog(LogoutActivity.this, langType);
        JsonArray tokenList = JsonUtils.getDeleteTokenListByJson(accounts, true);
        // Without a token list, the local accounts and the login are still cleared and the screen
        // closes, with no request made.
        if (tokenList == null) {
            Logger.e(TAG, "LogoutActivity.removeTokens() API call onFailure(): tokenList is null");
            removeSimpleTokens(accounts);
            PaycoIdInstance.getInstance().clearLoginState();
            setResult(successResponseCode);
            ProgressDialogHelper.hideProcessingDialog();
            finish();
        } else {
            MemberApi.removeTokenByTokenList(PaycoIdConfig.getServiceProviderCode(), tokenList, true, null, new HttpExecutor.OnResponseListener<JSONObject>() {
                @Override
                public void onFailure(@NonNull final Exception e) {
                    // A lost connection leaves both the accounts and the login in place; the
                    // screen stays open with the message shown.
                    if (e instanceof IOException && !isDataConnected()) {
                        ProgressDialogHelper.hideProcessingDialog();
                        showMsgNetworkAvailable(langType);
                    } else {
                        Logger.e(TAG, "MemberApi.removeTokenByTokenList() API call onFailure():" + e.getLocalizedMessage());
                        // For any other failure, the local cleanup is the same as on success.
                        removeSimpleTokens(accounts);
                        PaycoIdInstance.getInstance().clearLoginState();
                        setResult(successResponseCode);
                        ProgressDialogHelper.hideProcessingDialog();
                        finish();
                    }
                }

                @Override
                public void onSuccess(@NonNull ApiResult<JSONObject> result) {
                    try {
                        final TokenRemoveResponse tokenRemoveResponse = new TokenRemoveResponse(result.getData());
                        // A failed server reply is only logged; the accounts and the login are
                        // still cleared below.
                        if (!tokenRemoveResponse.isSuccess()) {
                            PaycoIdLoggerUtils.printError(TAG, result.getData(), "MemberApi.removeTokenByTokenList() API call not success:");
                        }
                        removeSimpleTokens(accounts);
                        PaycoIdInstance.getInstance().clearLoginState();
                        setResult(successResponseCode);
                        ProgressDialogHelper.hideProcessingDialog();
                        finish();
                    } catch (Exception e) {
                        Logger.e(TAG, e.getMessage(), e);
                        removeSimpleTokens(accounts);
                        PaycoIdInstance.getInstance().clearLoginState();
                        setResult(successResponseCode);
                        ProgressDialogHelper.hideProcessingDialog();
                        finish();
                    }
                }
            });
        }
    }

    /**
     * An empty set does nothing, and null entries are skipped.
     */
    private void removeSimpleTokens(final HashSet<Account> accounts) {
        if (accounts.size() > 0) {

            for (Account account : accounts) {
                if (account != null) {
                    removeSimpleToken(account);
                }
            }
        }
    }

    private void removeSimpleToken(final Account account) {
        // Removes the locally stored simple-login account by name; no server call is made here.
        AccountHelper.removeSimpleAccount(account.name, false);
    }

}
