/*
 * Shows the stored simple-login accounts as a list and lets the user log in with one, delete one,
 * or add another through web login. Parameters arrive in the fragment arguments, are kept in
 * fields, and are passed on unchanged to the web login screens through the host AuthLoginActivity.
 * Each resume rebuilds the list, or switches straight to web login when no simple account is
 * stored. Tapping an id asks for a one-time code using that account's stored token, through
 * OnetimeCodeResponseListener. Deleting calls the token removal API and then drops the local
 * account whatever the server replies, except when the request failed with no data connection.
 */
package com.pridalio.android.paycologin.auth;

import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.account.AccountHelper;
import com.pridalio.android.paycoid.api.MemberApi;
import com.pridalio.android.paycoid.auth.AuthCallbackResultCodeOffset;
import com.pridalio.android.paycoid.auth.PaycoIdConfig;
import com.pridalio.android.paycoid.http.HttpExecutor;
import com.pridalio.android.paycoid.http.api.result.ApiResult;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.model.user.TokenRemoveResponse;
import com.pridalio.android.paycoid.util.ActivityUtils;
import com.pridalio.android.paycoid.util.AuthLocaleUtils;
import com.pridalio.android.paycoid.util.JsonUtils;
import com.pridalio.android.paycoid.util.PaycoIdLoggerUtils;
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

public class AuthLoginSimpleFragment extends AuthLoginBaseFragment {
    /**
     * Package-visible so that OnetimeCodeResponseListener logs under this fragment's tag.
     */
    static final String TAG = AuthLoginSimpleFragment.class.getSimpleName();

    /**
     * Kept from onCreateView so that displaySimpleIdsInfo can inflate one row per account later.
     */
    private LayoutInflater inflater;

    private View rootView;

    private TitleMenuView titleMenuView;
    private PaycoIdAddView paycoIdAddView;
    private TextView maxIdCntTextMsg;

    /**
     * Login parameters copied from the arguments by initParams and forwarded unchanged to the web
     * login screens. When the fragment has no arguments they stay empty and langType stays KOREAN.
     */
    private String serviceProviderCode = "";
    private String clientId = "";
    private String clientPackageName = "";
    private String appName = "";
    private String paycoLoginSdkVersion = "";
    /**
     * Package-visible because the response listener and the auth-fail dialog read it to localize
     * their messages.
     */
    LangType langType = LangType.KOREAN;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The arguments are read before inflating so that initView can already apply langType.
        initParams();

        this.inflater = inflater;
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        this.rootView = inflater.inflate(R.layout.com_pridalio_android_paycoid_simple_login, container, false);

        initView();

        return this.rootView;
    }

    /**
     * Blank values fall back: serviceProviderCode to FRIENDS, paycoLoginSdkVersion to 1.0.2, and
     * the other strings keep "". These fallbacks apply only when a bundle exists; with null
     * arguments serviceProviderCode and the version stay empty.
     */
    private void initParams() {
        Bundle b = getArguments();
        if ( b != null ) {
            if ( StringUtils.isNotBlank(b.getString("serviceProviderCode")) ) {
                serviceProviderCode = b.getString("serviceProviderCode");
            } else {
                serviceProviderCode = "FRIENDS";
            }
            if ( StringUtils.isNotBlank(b.getString("clientId")) ) {
                clientId = b.getString("clientId");
            }

            if ( StringUtils.isNotBlank(b.getString("clientPackageName")) ) {
                clientPackageName = b.getString("clientPackageName");
            }

            if ( StringUtils.isNotBlank(b.getString("appName")) ) {
                appName = b.getString("appName");
            }

            if ( StringUtils.isNotBlank(b.getString("paycoLoginSdkVersion")) ) {
                paycoLoginSdkVersion = b.getString("paycoLoginSdkVersion");
            } else {
                paycoLoginSdkVersion = "1.0.2";
            }

            // A missing langType entry gives null, which is replaced by KOREAN below.
            langType = (LangType) b.getSerializable("langType");

            if (langType == null) {
                langType = LangType.KOREAN;
            }
        }
    }

    private void initView() {
        titleMenuView = (TitleMenuView) this.rootView.findViewById(R.id.com_pridalio_android_paycoid_title_menu_view);
        paycoIdAddView = (PaycoIdAddView) this.rootView.findViewById(R.id.com_pridalio_android_paycoid_add_id_view);
        maxIdCntTextMsg = (TextView) this.rootView.findViewById(R.id.com_pridalio_android_paycoid_max_text);

        titleMenuView.setBackgroundColor("#ffffff");
        paycoIdAddView.setLangType(langType);

        Activity activity = getActivity();
        // Localized titles are set only while the activity is alive; otherwise the texts from the
        // layout remain.
        if ( !ActivityUtils.activityNullOrFinishing(activity) ) {
            titleMenuView.setCenterTitle(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_login));

            TextView titleTxt = this.rootView.findViewById(R.id.com_pridalio_android_paycoid_simple_login_txt);
            titleTxt.setText(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_simple_login_title));

            TextView idCntTxt = this.rootView.findViewById(R.id.com_pridalio_android_paycoid_max_text);
            idCntTxt.setText(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_simple_login_max_cnt));
        }

        attachEvents();
    }

    private void attachEvents() {
        // LEFT behaves like the back key, while RIGHT closes the whole activity.
        this.titleMenuView.setTitleClickListener(new TitleMenuView.TitleClickListener() {
            @Override
            public void onTitleClicked(TitleMenuView.TitleEventType eventType) {
                Activity activity = getActivity();
                if (TitleMenuView.TitleEventType.LEFT.equals(eventType)) {
                    if ( !ActivityUtils.activityNullOrFinishing(activity) ) {
                        activity.onBackPressed();
                    }
                } else if (TitleMenuView.TitleEventType.RIGHT.equals(eventType)) {
                    if ( !ActivityUtils.activityNullOrFinishing(activity) ) {
                        activity.finish();
                    }
                }
            }
        });

        paycoIdAddView.setAddClickListener(new PaycoIdAddView.AddClickListener() {
            @Override
            public void onClicked() {
                goOtherLogin();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked again on every resume. With no stored simple account the fragment hands over to
        // web login; otherwise the list is rebuilt from AccountHelper.
        if (!AccountHelper.isExistSimpleAccounts()) {
            goAuthLoginWebView();
        } else {
            displaySimpleIdsInfo();
        }
    }

    private void displaySimpleIdsInfo() {
        // When no more accounts may be added, the add row is swapped for the max-count notice.
        if ( AccountHelper.isPossibleAddSimpleAccount() ) {
            paycoIdAddView.setVisibility(View.VISIBLE);
            maxIdCntTextMsg.setVisibility(View.GONE);
        } else {
            paycoIdAddView.setVisibility(View.GONE);
            maxIdCntTextMsg.setVisibility(View.VISIBLE);
        }

        LinearLayout wrap = (LinearLayout) rootView.findViewById(R.id.com_pridalio_android_paycoid_ids_wrap);
        // Cleared first because this runs on every resume; without it the rows would pile up.
        wrap.removeAllViews();

        final Account[] accounts = AccountHelper.getSimpleAccounts();

        for(int i=0; i<accounts.length; i++) {
            final Account account = accounts[i];

            final PaycoIdTextView idText = (PaycoIdTextView) inflater.inflate(R.layout.com_pridalio_android_paycoid_id_item, null);
            // Row ids start at 100, so the first account gets 100 and the third gets 102.
            // doPostActionsByAuthFail finds the row again through the viewId passed along with the
            // one-time code request.
            idText.setId(i+100);
            idText.setIdText(account.name);

            idText.setIdClickListener(new PaycoIdTextView.IdClickListener() {
                @Override
                public void onClicked(PaycoIdTextView.IdEventType eventType) {
                    if ( PaycoIdTextView.IdEventType.ID.equals(eventType) ) {
                        String userId = account.name;
                        // The token is looked up at click time, not when the row is built.
                        String token = AccountHelper.getToken(userId);

                        // The result intent is built from the fragment's parameters, and the
                        // failure result code is derived from paycoLoginSdkVersion.
                        getOnetimeCodeBySimpleToken(userId, token, clientId,
                                makeIntentByActivityResult(serviceProviderCode, clientId, clientPackageName, appName, paycoLoginSdkVersion),
                                account, idText.getId(),
                                AuthCallbackResultCodeOffset.LOGIN_FAIL.toResultCode(paycoLoginSdkVersion),
                                Activity.RESULT_OK);
                    } else if ( PaycoIdTextView.IdEventType.DELETE.equals(eventType) ) {
                        // This only asks for confirmation; nothing is removed until the dialog's
                        // delete button is pressed.
                        deleteSimpleToken(account, idText);
                    }
                }
            });

            wrap.addView(idText);
        }
    }

    /**
     * A null account or a dead activity means no dialog and no deletion. Cancel has no listener
     * and just closes the dialog.
     */
    private void deleteSimpleToken(final Account account, final View idText) {
        if ( account == null ) {
            return;
        }

        Activity activity = getActivity();
        if ( ActivityUtils.activityNullOrFinishing(activity) ) {
            return;
        }

        PaycoIdAlertDialogBuilder builder = new PaycoIdAlertDialogBuilder(activity);
        builder.setMessage(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_simple_login_id_delete_msg))
                .setNegativeButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_cancel), null)
                .setPositiveButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeSimpleId(account, idText);
                    }
                });

        builder.create().show();
    }

    private void removeSimpleId(final Account account, final View idText) {
        // The server removal call takes a set, which here holds only this one account.
        HashSet<Account> deleteAccounts = new HashSet<Account>();
        deleteAccounts.add(account);
        JsonArray tokenList = JsonUtils.getDeleteTokenListByJson(deleteAccounts, false);

        // Without a token list the server call is skipped and the account is removed locally only.
        if ( tokenList == null ) {
            // 기존 토큰 유무와 상관 없이 토큰을 지운다.
            Logger.e(TAG, "PaycoIdInstance.doLogoutByEasy() API call onFailure(): tokenList is null");

            postActionByRemoveSimpleId(account, idText);

            return;
        }

        MemberApi.removeTokenByTokenList(PaycoIdConfig.getServiceProviderCode(), tokenList, false,
                AccountHelper.getToken(account.name), new HttpExecutor.OnResponseListener<JSONObject>() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        // Only a network failure with no data connection keeps the account and
                        // shows a connectivity message, so the user can try again. Any other
                        // failure still removes the account locally.
                        if ( (exception instanceof IOException) && !isDataConnected() ) {
                            showMsgNetworkAvailable(langType);
                        } else {
                            // 기존 토큰 유무와 상관 없이 토큰을 지운다.
                            Logger.e(TAG, "MemberApi.removeTokenByTokenList() API call onFailure():" + exception.getLocalizedMessage());

                            postActionByRemoveSimpleId(account, idText);
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull ApiResult<JSONObject> response) {
                        // A rejected response or a parse error still leads to local removal; the
                        // server result is only logged.
                        try {
                            TokenRemoveResponse removeTokenRes = new TokenRemoveResponse(response.getData());
                            if (!removeTokenRes.isSuccess()) {
                                // 오류가 나도 기존 토큰 유무와 상관 없이 토큰을 지운다.
                                PaycoIdLoggerUtils.printError(TAG, response.getData(), "MemberApi.removeTokenByTokenList() API call not success:");
                            }

                            postActionByRemoveSimpleId(account, idText);
                        } catch (Exception e) {
                            Logger.e(TAG, e.getMessage(), e);

                            // 기존 토큰 유무와 상관 없이 토큰을 지운다.
                            postActionByRemoveSimpleId(account, idText);
                        }
                    }
                });
    }

    /**
     * Runs on the UI thread because it changes view visibility. idCnt is read before the removal,
     * so idCnt - 1 is the number left. From 1 account that is 0 and web login takes over. From 3
     * accounts it is 2, so the row is hidden and the add row returns because fewer than three
     * remain.
     */
    private void postActionByRemoveSimpleId(final Account account, final View idText) {
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int idCnt = AccountHelper.getSimpleAccounts().length;

                removeSimpleToken(account);

                if ((idCnt - 1) == 0) {
                    goAuthLoginWebView();
                } else {
                    // The row is hidden, not detached; the next resume rebuilds the whole list
                    // anyway.
                    idText.setVisibility(View.GONE);
                    if ((idCnt - 1) < 3) {
                        paycoIdAddView.setVisibility(View.VISIBLE);
                        maxIdCntTextMsg.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void removeSimpleToken(Account account) {
        // Removes the account on the device only; any server-side removal was already attempted by
        // removeSimpleId, and the auth-fail path makes none.
        AccountHelper.removeSimpleAccount(account.name, false);
    }

    /**
     * Replaces this fragment with web login and passes the same keys that initParams reads. The
     * host must be an AuthLoginActivity, or the cast fails.
     */
    private void goAuthLoginWebView() {
        Bundle pl = new Bundle();

        pl.putString("serviceProviderCode", serviceProviderCode);
        pl.putString("clientId", clientId);
        pl.putString("clientPackageName", clientPackageName);
        pl.putString("appName", appName);
        pl.putString("paycoLoginSdkVersion", paycoLoginSdkVersion);
        pl.putSerializable("langType", langType);

        Activity activity = getActivity();
        if ( !ActivityUtils.activityNullOrFinishing(activity) ) {
            ((AuthLoginActivity) activity).replaceWebViewLogin(pl);
        }
    }

    /**
     * Builds the same bundle as goAuthLoginWebView, but asks the host for the web login used to
     * add another id.
     */
    private void goAuthLoginWebViewByOtherId() {
        Bundle pl = new Bundle();

        pl.putString("serviceProviderCode", serviceProviderCode);
        pl.putString("clientId", clientId);
        pl.putString("clientPackageName", clientPackageName);
        pl.putString("appName", appName);
        pl.putString("paycoLoginSdkVersion", paycoLoginSdkVersion);
        pl.putSerializable("langType", langType);

        Activity activity = getActivity();
        if ( !ActivityUtils.activityNullOrFinishing(activity) ) {
            ((AuthLoginActivity) activity).goWebViewLoginByOtherId(pl);
        }
    }

    /**
     * The account limit is checked again at click time. At the limit, a non-cancelable notice
     * appears whose confirm button only closes it.
     */
    private void goOtherLogin() {
        if ( AccountHelper.isPossibleAddSimpleAccount() ) {
            goAuthLoginWebViewByOtherId();
        } else {
            Activity activity = getActivity();

            if ( !ActivityUtils.activityNullOrFinishing(activity) ) {
                PaycoIdAlertDialogBuilder builder = new PaycoIdAlertDialogBuilder(activity);
                builder.setMessage(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_simple_id_max_msg))
                        .setCancelable(false)
                        .setPositiveButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_confirm), null).show();
            }
        }
    }

    /**
     * Shows the processing dialog, then asks the server to exchange the account's simple token for
     * a one-time code for clientId. The listener carries the account, row id, user name, intent
     * and failCode so it can finish the login, report failCode or start the auth-fail flow. It
     * hides the dialog when the request fails and when authentication fails.
     */
    private void getOnetimeCodeBySimpleToken(final String userId, String token, String clientId, final Intent data, final Account account, final int viewId, final int failCode, final int okCode) {
        ProgressDialogHelper.showProcessingDialog(getActivity(), langType);

        // 해당 PaycoId 로 로그인을 시도한다.
        // 메서드 실행 결과로 콜백을 받는다.
        MemberApi.getOnetimeCodeByToken(PaycoIdConfig.getSimpleServiceProviderCode(),
                PaycoIdConfig.getSimpleClientId(),
                token, clientId,
                new OnetimeCodeResponseListener(this, account, viewId, userId, data, failCode));
    }

    /**
     * Called from AuthFailConfirmListener after the user acknowledges a rejected token. It removes
     * the local account and switches to web login if none remain. Otherwise it hides that
     * account's row, found by the viewId set in displaySimpleIdsInfo, and opens the web login for
     * another id.
     */
    final void doPostActionsByAuthFail(final Account account, final int viewId) {
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Counted before the removal, as in postActionByRemoveSimpleId, so idCnt - 1 is
                // the number of accounts left.
                int idCnt = AccountHelper.getSimpleAccounts().length;

                removeSimpleToken(account);

                if ( (idCnt - 1) == 0 ) {
                    goAuthLoginWebView();
                } else {
                    rootView.findViewById(viewId).setVisibility(View.GONE);
                    goAuthLoginWebViewByOtherId();
                }
            }
        });
    }
}
