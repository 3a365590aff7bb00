/*
 * Lists the simple-login accounts stored on the device and lets the user log in with one, delete
 * one, or move to a web view login. onCreateView reads the language and the extra-info argument
 * and wires the views; onResume either goes to web view login when no simple account exists or
 * rebuilds the id list. Tapping an id exchanges its stored token for a login token through the
 * member API, first resolving the third-party flag if the preference holds none. Failures lead to
 * alerts, the agreement screen or local removal of the account. Deletion asks for confirmation,
 * calls the remove API, then removes the account locally unless the device is offline.
 */
package com.pridalio.android.paycoid.auth;

import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.PaycoIdExtraInfo;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.account.AccountHelper;
import com.pridalio.android.paycoid.api.MemberApi;
import com.pridalio.android.paycoid.base.FragmentHelper;
import com.pridalio.android.paycoid.http.HttpExecutor;
import com.pridalio.android.paycoid.http.api.result.ApiResult;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.model.provider.ThirdPartyInfo;
import com.pridalio.android.paycoid.model.user.SimpleToken;
import com.pridalio.android.paycoid.model.user.Token;
import com.pridalio.android.paycoid.model.user.TokenRemoveResponse;
import com.pridalio.android.paycoid.model.user.TokenResponse;
import com.pridalio.android.paycoid.preference.ServiceProviderPreference;
import com.pridalio.android.paycoid.util.ActivityUtils;
import com.pridalio.android.paycoid.util.AidUtils;
import com.pridalio.android.paycoid.util.AuthLocaleUtils;
import com.pridalio.android.paycoid.util.JsonUtils;
import com.pridalio.android.paycoid.util.PaycoIdLoggerUtils;
import com.pridalio.android.paycoid.util.PaycoIdUtils;
import com.pridalio.android.paycoid.util.ProgressDialogHelper;
import com.pridalio.android.paycoid.util.StringUtils;
import com.pridalio.android.paycoid.util.UiThreadHelper;
import com.pridalio.android.paycoid.widget.PaycoIdAddView;
import com.pridalio.android.paycoid.widget.PaycoIdAlertDialogBuilder;
import com.pridalio.android.paycoid.widget.PaycoIdTextView;
import com.pridalio.android.paycoid.widget.TitleMenuView;

import java.io.IOException;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Uses the inherited doPostActions, checkThirdParty, isDataConnected and showMsgNetworkAvailable
 * to report results and to handle network problems.
 */
public class AuthSimpleFragment extends AuthBaseFragment {
    private static final String TAG = AuthSimpleFragment.class.getSimpleName();

    private View rootView;
    private TitleMenuView titleMenuView;

    /**
     * Stays null when the fragment has no arguments; it is forwarded unchanged in both web view
     * login bundles.
     */
    private PaycoIdExtraInfo paycoIdExtraInfo = null;
    private PaycoIdAddView paycoIdAddView;
    /**
     * Shown in place of the add view when no further simple account may be added; both views are
     * switched together.
     */
    private TextView maxIdCntTextMsg;

    /**
     * Package-visible so AuthFailAlertRunnable can localize its alert; it starts as Korean and is
     * replaced from the config in onCreateView.
     */
    LangType langType = LangType.KOREAN;

    /**
     * The left title action acts as back and the right one finishes the activity; each is skipped
     * when the activity is null or finishing.
     */
    private void attachEvents() {
        titleMenuView.setTitleClickListener(new TitleMenuView.TitleClickListener() {
            @Override
            public void onTitleClicked(TitleMenuView.TitleEventType titleEventType) {
                final Activity activity = getActivity();
                if (TitleMenuView.TitleEventType.LEFT.equals(titleEventType)) {
                    if (!ActivityUtils.activityNullOrFinishing(activity)) {
                        activity.onBackPressed();
                    }
                } else if (TitleMenuView.TitleEventType.RIGHT.equals(titleEventType)) {
                    if (!ActivityUtils.activityNullOrFinishing(activity)) {
                        activity.finish();
                    }
                }
            }
        });

        paycoIdAddView.setAddClickListener(new PaycoIdAddView.AddClickListener() {
            @Override
            public void onClicked() {
                // Goes through goOtherLogin so the account limit is checked before leaving for web
                // view login.
                goOtherLogin();
            }
        });
    }

    /**
     * A null account, or an activity that is gone or finishing, does nothing. Otherwise a
     * confirmation dialog appears: cancel just dismisses it, and only the delete button starts
     * removeSimpleId.
     */
    private void deleteSimpleToken(final Account account, final View viewResId) {
        if (account != null) {
            Activity activity = getActivity();
            if (ActivityUtils.activityNullOrFinishing(activity)) {
                return;
            }

            new PaycoIdAlertDialogBuilder(activity).setMessage(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_simple_login_id_delete_msg))
                    .setNegativeButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_cancel), null)
                    .setPositiveButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_delete),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    removeSimpleId(account, viewResId);
                                }
                            }).create().show();
        }
    }

    /**
     * Runs on every resume, so it rebuilds the list from the current accounts. It also shows
     * either the add view or the limit message, depending on whether another simple account may be
     * added.
     */
    private void displaySimpleIdsInfo() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (AccountHelper.isPossibleAddSimpleAccount()) {
            paycoIdAddView.setVisibility(View.VISIBLE);
            maxIdCntTextMsg.setVisibility(View.GONE);

        } else {
            paycoIdAddView.setVisibility(View.GONE);
            maxIdCntTextMsg.setVisibility(View.VISIBLE);
        }

        LinearLayout idsWrapLayout = (LinearLayout) rootView.findViewById(R.id.com_pridalio_android_paycoid_ids_wrap);
        // Clearing first keeps repeated resumes from adding duplicate rows.
        idsWrapLayout.removeAllViews();

        Account[] simpleAccounts = AccountHelper.getSimpleAccounts();
        for (int id = 0; id < simpleAccounts.length; id++) {
            final Account account = simpleAccounts[id];
            final PaycoIdTextView idView = (PaycoIdTextView) activity.getLayoutInflater().inflate(R.layout.com_pridalio_android_paycoid_id_item, null);
            // The row id is the index plus 100, so the third account gets 102. That id travels
            // through the login flow so that a failed login can find and hide this row with
            // findViewById.
            idView.setId(id + 100);
            idView.setIdText(account.name);

            idView.setIdClickListener(new PaycoIdTextView.IdClickListener() {
                @Override
                public void onClicked(PaycoIdTextView.IdEventType idEventType) {
                    if (PaycoIdTextView.IdEventType.ID.equals(idEventType)) {
                        // A direct tap passes empty extra info; the retry after agreement passes
                        // the stored extra info instead.
                        goServiceLoginBySimpleToken(account.name, idView.getId(), "");

                    } else if (PaycoIdTextView.IdEventType.DELETE.equals(idEventType)) {
                        // Passes the row view itself, so the removal flow can hide it without a
                        // lookup.
                        deleteSimpleToken(account, idView);
                    }
                }
            });

            idsWrapLayout.addView(idView);
        }
    }

    /**
     * Reached from the auth-fail alert's confirm button, and posted to the UI thread because it
     * changes views. The count is read before removal, so currentCount - 1 is the number of
     * accounts left. With one account that gives 0, and the full web view login replaces this
     * screen. With three accounts, two remain: the row is hidden and the other-id login opens.
     */
    final void doPostActionsByAuthFail(final Account account, final int viewResId) {
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int currentCount = AccountHelper.getSimpleAccounts().length;
                removeSimpleToken(account);
                if (currentCount - 1 == 0) {
                    goWebViewLoginByCalling();
                } else {
                    // Hides only the failed row; the list is not rebuilt here.
                    rootView.findViewById(viewResId).setVisibility(View.GONE);
                    goWebViewLoginByOtherId();
                }
            }
        });
    }

    /**
     * Opens the other-id web view login only while another simple account may be added. Otherwise
     * it shows a non-cancelable notice whose confirm button has no action.
     */
    private void goOtherLogin() {
        if (AccountHelper.isPossibleAddSimpleAccount()) {
            goWebViewLoginByOtherId();
        } else {
            Activity activity = getActivity();
            if (ActivityUtils.activityNullOrFinishing(activity)) {
                return;
            }

            new PaycoIdAlertDialogBuilder(activity).setMessage(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_simple_id_max_msg))
                    .setCancelable(false)
                    .setPositiveButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_confirm), null)
                    .create().show();
        }
    }

    /**
     * Resolves the third-party flag before the actual login. A stored value is used directly,
     * while null triggers the inherited checkThirdParty request. A "Y" answer continues with true
     * and "N" with false. Any other value, a parse exception or a request failure hides the
     * progress dialog and reports LOGIN_FAIL.
     */
    private void goServiceLoginBySimpleToken(final String simpleId, final int viewResId, final String extraInfo) {
        // The flag is boxed; null is treated as unknown and fetched from the server.
        Boolean isThirdParty = ServiceProviderPreference.get().isThirdParty();
        if (isThirdParty == null) {
            checkThirdParty(new HttpExecutor.OnResponseListener<JSONObject>() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    ProgressDialogHelper.hideProcessingDialog();

                    Logger.e(TAG, "MemberApi.getTokenByOtherToken() API call onFailure():" + e.getLocalizedMessage());
                    doPostActions(AuthCallbackResultCodeOffset.LOGIN_FAIL.toResultCode());
                }

                @Override
                public void onSuccess(@NonNull ApiResult<JSONObject> result) {
                    try {
                        // Parsing may throw; the catch below then applies the same failure
                        // handling as an unrecognised flag.
                        ThirdPartyInfo thirdPartyInfo = new ThirdPartyInfo(result.getData());

                        if ("Y".equals(thirdPartyInfo.getThirdPartyYn())) {
                            goServiceLoginBySimpleToken(simpleId, viewResId, extraInfo, true);

                        } else if ("N".equals(thirdPartyInfo.getThirdPartyYn())) {
                            goServiceLoginBySimpleToken(simpleId, viewResId, extraInfo, false);

                        } else {
                            ProgressDialogHelper.hideProcessingDialog();

                            PaycoIdLoggerUtils.printError(TAG, result.getData(), "MemberApi.getTokenByOtherToken() API call not success:");
                            doPostActions(AuthCallbackResultCodeOffset.LOGIN_FAIL.toResultCode());
                        }

                    } catch (Exception e) {
                        ProgressDialogHelper.hideProcessingDialog();

                        PaycoIdLoggerUtils.printError(TAG, result.getData(), "MemberApi.getTokenByOtherToken() API call not success:");
                        doPostActions(AuthCallbackResultCodeOffset.LOGIN_FAIL.toResultCode());
                    }
                }
            });

        } else {
            // Unboxing happens only in this branch, where the flag is known to be non-null.
            goServiceLoginBySimpleToken(simpleId, viewResId, extraInfo, isThirdParty);
        }
    }

    /**
     * Packs the id, the stored simple token, the terms or provision token and the row id into a
     * SimpleToken, then opens the agreement web view with it. onActivityResult later reads this
     * object back to retry the login. The work is posted to the UI thread because this is called
     * from an API callback.
     */
    private void goWebViewAgreement(final String simpleId, final String simpleToken, final String termsToken, final int viewResId) {
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SimpleToken mergeSimpleToken = new SimpleToken();
                mergeSimpleToken.setSimpleId(simpleId);
                mergeSimpleToken.setSimpleToken(simpleToken);
                mergeSimpleToken.setTermsToken(termsToken);
                mergeSimpleToken.setViewResId(viewResId);

                Activity activity = getActivity();
                if (!ActivityUtils.activityNullOrFinishing(activity)) {
                    PaycoIdNavigator.goWebViewAgreement(activity, mergeSimpleToken);
                }
            }
        });
    }

    /**
     * Replaces this screen with the web view login, passing a LOGIN action and the original extra
     * info. Nothing happens when no AuthActivity host is returned.
     */
    private void goWebViewLoginByCalling() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("authActionType", AuthActionType.LOGIN);
        bundle.putSerializable("authExtraInfo", paycoIdExtraInfo);

        AuthActivity authActivity = FragmentHelper.getActivity(AuthSimpleFragment.this, AuthActivity.class);
        if (authActivity != null) {
            authActivity.replaceWebViewLogin(bundle);
        }
    }

    /**
     * Builds the same bundle as goWebViewLoginByCalling but hands it to the host's
     * goWebViewLoginByOther. It is used when simple accounts may remain, for example after a
     * failed or added login.
     */
    private void goWebViewLoginByOtherId() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("authActionType", AuthActionType.LOGIN);
        bundle.putSerializable("authExtraInfo", paycoIdExtraInfo);

        AuthActivity authActivity = FragmentHelper.getActivity(AuthSimpleFragment.this, AuthActivity.class);
        if (authActivity != null) {
            authActivity.goWebViewLoginByOther(bundle);
        }
    }

    /**
     * Arguments are optional; without them the extra info stays null.
     */
    private void initParams() {
        Bundle args = getArguments();
        if (args != null) {
            paycoIdExtraInfo = (PaycoIdExtraInfo) args.getSerializable("authExtraInfo");
        }
    }

    /**
     * Must run after rootView is inflated and after langType is set. Labels are localized only
     * while the activity is live, but events are wired in every case.
     */
    private void initView() {
        titleMenuView = (TitleMenuView) rootView.findViewById(R.id.com_pridalio_android_paycoid_title_menu_view);
        paycoIdAddView = (PaycoIdAddView) rootView.findViewById(R.id.com_pridalio_android_paycoid_add_id_view);
        maxIdCntTextMsg = (TextView) rootView.findViewById(R.id.com_pridalio_android_paycoid_max_text);

        paycoIdAddView.setLangType(langType);

        final Activity activity = getActivity();
        if (!ActivityUtils.activityNullOrFinishing(activity)) {
            titleMenuView.setCenterTitle(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_login));
            ((TextView) rootView.findViewById(R.id.com_pridalio_android_paycoid_simple_login_txt)).setText(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_simple_login_title));
            ((TextView) rootView.findViewById(R.id.com_pridalio_android_paycoid_max_text)).setText(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_simple_login_max_cnt));
        }

        attachEvents();
    }

    /**
     * Final local step of deletion. As in doPostActionsByAuthFail, the count is read before
     * removal. One account leaves 0 and switches to web view login. Otherwise the row is hidden,
     * and when fewer than 3 remain the add view returns; for example, 3 accounts before deletion
     * leave 2.
     */
    private void postActionByRemoveSimpleId(final Account account, final View viewResId) {
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int currentCount = AccountHelper.getSimpleAccounts().length;
                removeSimpleToken(account);
                if (currentCount - 1 == 0) {
                    goWebViewLoginByCalling();
                } else {
                    viewResId.setVisibility(View.GONE);

                    // This only re-shows the add view; with 3 or more remaining, the current
                    // toggle is left as it is.
                    if (currentCount - 1 < 3) {
                        paycoIdAddView.setVisibility(View.VISIBLE);
                        maxIdCntTextMsg.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Builds a delete list holding one account and asks the server to remove that token, sending
     * the account's own stored token with the request. If no token list can be built, the server
     * call is skipped and the account is removed locally at once. Every later outcome also ends in
     * local removal, except an IOException while offline.
     */
    private void removeSimpleId(final Account account, final View viewResId) {
        HashSet<Account> accountSet = new HashSet<>();
        accountSet.add(account);

        JsonArray tokenList = JsonUtils.getDeleteTokenListByJson(accountSet, false);
        if (tokenList == null) {
            Logger.e(TAG, "AuthSimpleFragment.removeSimpleId() API call onFailure(): tokenList is null");
            postActionByRemoveSimpleId(account, viewResId);
            return;
        }

        MemberApi.removeTokenByTokenList(PaycoIdConfig.getServiceProviderCode(), tokenList, false, AccountHelper.getToken(account.name),
                new HttpExecutor.OnResponseListener<JSONObject>() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Offline IO errors only show the network message, leaving the account and
                        // its row in place so the user can try again.
                        if (e instanceof IOException && !isDataConnected()) {
                            showMsgNetworkAvailable(langType);
                        } else {
                            Logger.e(TAG, "MemberApi.removeTokenByTokenList() API call onFailure():" + e.getLocalizedMessage());

                            postActionByRemoveSimpleId(account, viewResId);
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull ApiResult<JSONObject> apiResult) {
                        try {
                            TokenRemoveResponse response = new TokenRemoveResponse(apiResult.getData());
                            // A non-success response is only logged; the local removal still
                            // follows.
                            if (!response.isSuccess()) {
                                PaycoIdLoggerUtils.printError(TAG, apiResult.getData(), "MemberApi.removeTokenByTokenList() API call not success:");
                            }

                            postActionByRemoveSimpleId(account, viewResId);

                        } catch (Exception e) {
                            Logger.e(TAG, e.getMessage(), e);

                            postActionByRemoveSimpleId(account, viewResId);
                        }
                    }
                }
        );
    }

    /**
     * Removes the account locally only; no server call is made here.
     */
    private void removeSimpleToken(Account account) {
        AccountHelper.removeSimpleAccount(account.name, false);
    }

    /**
     * Hides the progress dialog first, then posts the failure alert to the UI thread. The alert's
     * confirm button later calls doPostActionsByAuthFail with this account and row id.
     */
    private void showAuthFailAlertAndDoPostAction(final Account account, final int viewResId) {
        ProgressDialogHelper.hideProcessingDialog();

        UiThreadHelper.runOnUiThread(new AuthFailAlertRunnable(AuthSimpleFragment.this, account, viewResId));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AuthCallbackRequestCodeOffset.AGREEMENT.toRequestCode()
                && resultCode == AuthCallbackResultCodeOffset.AGREEMENT_SUCCESS.toResultCode()) {
            // Expects the result intent to carry a serialized SimpleToken under "simpleToken".
            SimpleToken simpleToken = (SimpleToken) data.getSerializableExtra("simpleToken");
            goServiceLoginBySimpleToken(simpleToken.getSimpleId(), simpleToken.getViewResId(), simpleToken.getExtraInfo());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Set before initView, which uses it for the add view and every label.
        langType = PaycoIdConfig.getLangType();

        rootView = inflater.inflate(R.layout.com_pridalio_android_paycoid_simple_login, container, false);

        // rootView is already inflated here, which initView needs for its lookups.
        initParams();
        initView();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean exist = AccountHelper.isExistSimpleAccounts();
        if (!exist) {
            goWebViewLoginByCalling();

        } else {
            displaySimpleIdsInfo();
        }
    }

    /**
     * Exchanges the account's stored simple token for a login token. A gateway auth failure, or a
     * success without an access token, shows the auth-fail alert and then leads to removal of the
     * account. A success saves the login info and reports -1. Return code 430 opens the agreement
     * web view. Any other code or exception reports LOGIN_FAIL.
     */
    protected void goServiceLoginBySimpleToken(final String simpleId, final int viewResId, final String extraInfo, final boolean isThirdParty) {
        // Expects simpleId to name an existing account, because the result is dereferenced
        // immediately.
        final Account account = AccountHelper.getUserAccount(simpleId);
        final String simpleToken = AccountHelper.getToken(account.name);

        // A blank stored token stops here with a login-failure alert and a log entry; no server
        // call is made and no progress dialog is shown.
        if (!StringUtils.isNotBlank(simpleToken)) {
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (ActivityUtils.activityNullOrFinishing(activity)) {
                        return;
                    }

                    new PaycoIdAlertDialogBuilder(activity).setMessage(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_auth_login_fail_msg))
                            .setCancelable(false)
                            .setPositiveButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_confirm), null)
                            .show();
                }
            });

            Logger.e(TAG, "Error occurred SecurityException:AccountHelper.getToken() simpleToken is blank|check keystore file");
            return;
        }

        // Every path below calls hideProcessingDialog, directly or through
        // showAuthFailAlertAndDoPostAction, before it finishes.
        ProgressDialogHelper.showProcessingDialog(getActivity(), langType);
        MemberApi.getTokenByOtherTokenWithSignature(PaycoIdConfig.getServiceProviderCode(), PaycoIdConfig.getSimpleClientId(),
                PaycoIdConfig.getSimpleClientSecret(), simpleToken, PaycoIdConfig.getClientId(), isThirdParty, true,
                new HttpExecutor.OnResponseListener<JSONObject>() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Offline IO errors show the network message and report nothing, so the
                        // user stays on this screen.
                        if (e instanceof IOException && !isDataConnected()) {
                            ProgressDialogHelper.hideProcessingDialog();

                            showMsgNetworkAvailable(langType);
                        } else {
                            ProgressDialogHelper.hideProcessingDialog();

                            Logger.e(TAG, "MemberApi.getTokenByOtherToken() API call onFailure():" + e.getLocalizedMessage());
                            doPostActions(AuthCallbackResultCodeOffset.LOGIN_FAIL.toResultCode());
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull ApiResult<JSONObject> apiResult) {
                        try {
                            // The gateway auth failure is checked before the token response is
                            // parsed, and it leads to the alert and removal of this simple
                            // account.
                            if (PaycoIdUtils.getApiGwResponse(apiResult.getData()).isAuthFail()) {
                                PaycoIdLoggerUtils.printError(TAG, apiResult.getData(), "Authentication failure.");

                                showAuthFailAlertAndDoPostAction(account, viewResId);
                                return;
                            }

                            TokenResponse tokenResponse = new TokenResponse(apiResult.getData());
                            if (tokenResponse.isSuccess()) {
                                Token token = tokenResponse.getToken();
                                // A success that has no token, or an empty access token, is
                                // handled like an auth failure.
                                if (token == null || TextUtils.isEmpty(token.getAccessToken())) {
                                    PaycoIdLoggerUtils.printError(TAG, apiResult.getData(), "Authentication succeeded but no token information.");

                                    showAuthFailAlertAndDoPostAction(account, viewResId);
                                    return;
                                }

                                // Stores the session under simpleId together with the AmCreated
                                // value from AccountHelper and the extra info, then reports
                                // success.
                                PaycoIdInstance.getInstance().saveLoginInfo(token.getAccessToken(), token.getExpiresIn(), token.getRefreshToken(), simpleId);
                                PaycoIdInstance.getInstance().saveAmCreated(AccountHelper.getAmCreated(simpleId));
                                PaycoIdInstance.getInstance().setExtraInfo(extraInfo);

                                Activity activity = getActivity();
                                if (activity != null) {
                                    AidUtils.sendLogAid(activity);
                                }

                                ProgressDialogHelper.hideProcessingDialog();

                                // -1 equals Activity.RESULT_OK; it is passed to the inherited
                                // doPostActions as the success result.
                                doPostActions(-1);

                            } else {
                                ProgressDialogHelper.hideProcessingDialog();

                                // For code 430, the response token supplies the provision token
                                // when the flag is third-party, and otherwise the terms token, for
                                // the agreement screen.
                                if (tokenResponse.getReturnCode().equals("430")) {
                                    if (isThirdParty) {
                                        goWebViewAgreement(simpleId, simpleToken, tokenResponse.getToken().getProvisionToken(), viewResId);
                                    } else {
                                        goWebViewAgreement(simpleId, simpleToken, tokenResponse.getToken().getTermsToken(), viewResId);
                                    }

                                } else {
                                    PaycoIdLoggerUtils.printError(TAG, apiResult.getData(), "MemberApi.getTokenByOtherToken() API call not success:");
                                    doPostActions(AuthCallbackResultCodeOffset.LOGIN_FAIL.toResultCode());
                                }
                            }

                        } catch (Exception e) {
                            // Any exception in the branches above, parsing included, ends as
                            // LOGIN_FAIL after the dialog is hidden.
                            Logger.e(TAG, e.getMessage(), e);

                            ProgressDialogHelper.hideProcessingDialog();
                            doPostActions(AuthCallbackResultCodeOffset.LOGIN_FAIL.toResultCode());
                        }
                    }
                }
        );
    }
}
