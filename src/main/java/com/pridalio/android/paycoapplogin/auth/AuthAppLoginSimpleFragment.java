/*
 * Lists the saved simple-login accounts and lets the user log in with one, delete one, or move to
 * web login. onCreateView reads the fragment arguments into fields, inflates the layout and wires
 * the title and add listeners. onResume then either hands off to the host activity's web login
 * when no simple account exists or rebuilds the account rows. Tapping a row requests a one-time
 * code with that account's token, and OnetimeCodeResponseListener calls back into
 * doPostActionsByAuthFail or the inherited doPostActions. Deleting asks for confirmation, calls
 * the token-removal API and then, unless the device is offline, drops the account locally and
 * updates the list.
 */
package com.pridalio.android.paycoapplogin.auth;

import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;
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
import com.pridalio.android.paycoid.auth.PaycoIdConfig;
import com.pridalio.android.paycoid.http.HttpExecutor;
import com.pridalio.android.paycoid.http.api.result.ApiResult;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.model.user.TokenRemoveResponse;
import com.pridalio.android.paycoid.util.ActivityUtils;
import com.pridalio.android.paycoid.util.AuthLocaleUtils;
import com.pridalio.android.paycoid.util.JsonUtils;
import com.pridalio.android.paycoid.util.PaycoIdLoggerUtils;
import com.pridalio.android.paycoid.util.StringUtils;
import com.pridalio.android.paycoid.util.UiThreadHelper;
import com.pridalio.android.paycoid.widget.PaycoIdAddView;
import com.pridalio.android.paycoid.widget.PaycoIdAlertDialogBuilder;
import com.pridalio.android.paycoid.widget.PaycoIdTextView;
import com.pridalio.android.paycoid.widget.TitleMenuView;

import java.io.IOException;
import java.util.HashSet;

import org.json.JSONObject;

public class AuthAppLoginSimpleFragment extends AuthAppLoginBaseFragment {
    /**
     * Built from the base class, so log lines from this fragment and from
     * OnetimeCodeResponseListener carry the base class's simple name.
     */
    static final String TAG = AuthAppLoginBaseFragment.class.getSimpleName();

    /**
     * These defaults stay in place when there are no arguments or the matching argument is blank;
     * the values are later forwarded unchanged in every bundle sent to the activity.
     */
    private String serviceProviderCode = "";
    private String clientId = "";
    private String token = "";
    private LangType langType = LangType.KOREAN;
    /**
     * Package-private so OnetimeCodeResponseListener can pass it to doPostActions.
     */
    String mode = "";

    private View rootView;
    private PaycoIdAddView paycoIdAddView;
    private TextView maxIdCntTextMsg;
    private LayoutInflater inflater;
    private TitleMenuView titleMenuView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Must run before initView, because initView reads langType to set the localized texts.
        initParams();
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.com_pridalio_android_paycoid_simple_login, container, false);
        initView();

        return rootView;
    }

    private void initParams() {
        final Bundle arg = getArguments();
        // Without arguments every field keeps its default.
        if (arg == null) {
            return;
        }

        if (StringUtils.isNotBlank(arg.getString("serviceProviderCode"))) serviceProviderCode = arg.getString("serviceProviderCode");

        // Unlike the fields around it, clientId is assigned without a blank check, so a missing
        // key leaves it null.
        clientId = arg.getString("clientId");
        if (StringUtils.isNotBlank(arg.getString("token"))) token = arg.getString("token");

        // A missing or null langType falls back to KOREAN.
        langType = (LangType) arg.getSerializable("langType");
        if (langType == null) {
            langType = LangType.KOREAN;
        }
        // Blank or missing mode becomes "", so mode is never null after this.
        mode = StringUtils.isBlank(arg.getString("mode")) ? "" : arg.getString("mode");
    }

    private void initView() {
        titleMenuView = rootView.findViewById(R.id.com_pridalio_android_paycoid_title_menu_view);
        paycoIdAddView = rootView.findViewById(R.id.com_pridalio_android_paycoid_add_id_view);
        maxIdCntTextMsg = rootView.findViewById(R.id.com_pridalio_android_paycoid_max_text);

        titleMenuView.setBackgroundColor("#ffffff");
        paycoIdAddView.setLangType(langType);

        final Activity activity = getActivity();
        // The localized texts are only set while an activity is attached and not finishing;
        // otherwise the layout's own texts remain.
        if (!ActivityUtils.activityNullOrFinishing(activity)) {
            titleMenuView.setCenterTitle(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_login));

            final TextView simpleLoginTxt = rootView.findViewById(R.id.com_pridalio_android_paycoid_simple_login_txt);
            simpleLoginTxt.setText(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_simple_login_title));

            // This looks up the same view id as maxIdCntTextMsg, so it sets the text of that same
            // view.
            final TextView maxCntTxt = rootView.findViewById(R.id.com_pridalio_android_paycoid_max_text);
            maxCntTxt.setText(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_simple_login_max_cnt));
        }

        attachEvents();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so the list reflects accounts that were added or removed
        // while another screen was shown.
        if (!AccountHelper.isExistSimpleAccounts()) {
            goAuthLoginWebView();
        } else {
            displaySimpleIdsInfo();
        }
    }

    private void attachEvents() {
        titleMenuView.setTitleClickListener(new TitleMenuView.TitleClickListener() {
                                                @Override
                                                public void onTitleClicked(TitleMenuView.TitleEventType type) {
                                                    final Activity activity = getActivity();
                                                    if (TitleMenuView.TitleEventType.LEFT.equals(type)) {
                                                        if (!ActivityUtils.activityNullOrFinishing(activity)) {
                                                            activity.onBackPressed();
                                                        }
                                                    } else if (TitleMenuView.TitleEventType.RIGHT.equals(type)) {
                                                        if (!ActivityUtils.activityNullOrFinishing(activity)) {
                                                            activity.finish();
                                                        }
                                                    }
                                                }
                                            }
        );

        paycoIdAddView.setAddClickListener(new PaycoIdAddView.AddClickListener() {
                    @Override
                    public void onClicked() {
                        goOtherLogin();
                    }
                }
        );
    }

    private void displaySimpleIdsInfo() {
        // Only one of the two is visible: the add button while another account can be added, the
        // limit message once it cannot.
        if (AccountHelper.isPossibleAddSimpleAccount()) {
            paycoIdAddView.setVisibility(View.VISIBLE);
            maxIdCntTextMsg.setVisibility(View.GONE);
        } else {
            paycoIdAddView.setVisibility(View.GONE);
            maxIdCntTextMsg.setVisibility(View.VISIBLE);
        }

        final LinearLayout ids = rootView.findViewById(R.id.com_pridalio_android_paycoid_ids_wrap);
        // The rows are cleared first, because this method runs again on each resume and would
        // otherwise append duplicate rows.
        ids.removeAllViews();

        final Account[] accounts = AccountHelper.getSimpleAccounts();
        for (int i = 0; i < accounts.length; i++) {
            final Account account = accounts[i];

            // Inflated without a parent; the row is attached to the container further down.
            final PaycoIdTextView idView = (PaycoIdTextView) inflater.inflate(R.layout.com_pridalio_android_paycoid_id_item, null);
            // row view ids start at 100 so a row can be looked up again by its id
            idView.setId(i + 100);
            idView.setIdText(account.name);
            idView.setIdClickListener(new PaycoIdTextView.IdClickListener() {
                @Override
                public void onClicked(PaycoIdTextView.IdEventType type) {
                    if (PaycoIdTextView.IdEventType.ID.equals(type)) {
                        // The token is looked up by account name at click time, and the row's id
                        // is passed along so the row can be hidden after an auth failure.
                        doAppLoginPostActionsBySimple(account, idView.getId(), AccountHelper.getToken(account.name), serviceProviderCode, clientId, token, langType);
                    } else if (PaycoIdTextView.IdEventType.DELETE.equals(type)) {
                        deleteSimpleToken(account, idView);
                    }
                }
            });

            ids.addView(idView);
        }
    }

    private void deleteSimpleToken(final Account account, final View idView) {
        // Nothing happens for a null account or when there is no live activity to show the dialog
        // on.
        if (account == null) return;

        final Activity activity = getActivity();
        if (ActivityUtils.activityNullOrFinishing(activity)) return;

        new PaycoIdAlertDialogBuilder(activity)
                .setMessage(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_simple_login_id_delete_msg))
                .setNegativeButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_cancel), null)
                .setPositiveButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the delete button acts; cancel has no listener and just closes the
                        // dialog.
                        removeSimpleId(account, idView);
                    }
                })
                .create()
                .show();
    }

    private void removeSimpleId(final Account account, final View idView) {
        // The token-list helper takes a set, so the single account is wrapped in one.
        final HashSet<Account> accountSet = new HashSet<>();
        accountSet.add(account);

        final JsonArray tokenList = JsonUtils.getDeleteTokenListByJson(accountSet, false);
        // Without a token list the API call is skipped, but the account is still removed locally.
        if (tokenList == null) {
            Logger.e(TAG, "AuthAppLoginSimpleFragment.removeSimpleId() API call onFailure(): tokenList is null");
            postActionByRemoveSimpleId(account, idView);
            return;
        }

        MemberApi.removeTokenByTokenList(PaycoIdConfig.getServiceProviderCode(), tokenList, false, AccountHelper.getToken(account.name), new HttpExecutor.OnResponseListener<JSONObject>() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // When the device is offline, only the network message is shown; the account and
                // its row are kept, so the user can try again.
                if (e instanceof IOException && !isDataConnected()) {
                    showMsgNetworkAvailable(langType);
                } else {
                    Logger.e(TAG, "MemberApi.removeTokenByTokenList() API call onFailure():" + e.getLocalizedMessage());
                    postActionByRemoveSimpleId(account, idView);
                }
            }

            @Override
            public void onSuccess(@NonNull ApiResult<JSONObject> apiResult) {
                try {
                    final TokenRemoveResponse response = new TokenRemoveResponse(apiResult.getData());
                    // A non-success result is only logged; the local removal goes ahead either
                    // way.
                    if (!response.isSuccess()) {
                        PaycoIdLoggerUtils.printError(TAG, apiResult.getData(), "MemberApi.removeTokenByTokenList() API call not success:");
                    }
                    postActionByRemoveSimpleId(account, idView);
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage(), e);
                    postActionByRemoveSimpleId(account, idView);
                }
            }
        });
    }

    private void postActionByRemoveSimpleId(final Account account, final View v) {
        // Posted to the UI thread because the block changes view visibility or replaces the
        // screen.
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The count is taken before the removal, so cnt - 1 is the number left afterwards;
                // with one account, cnt - 1 = 0 and the screen moves to web login.
                final int cnt = AccountHelper.getSimpleAccounts().length;
                removeSimpleToken(account);

                if (cnt - 1 == 0) {
                    goAuthLoginWebView();
                } else {
                    v.setVisibility(View.GONE);
                    // The add button comes back when fewer than 3 remain, e.g. deleting one of 3
                    // leaves 2, so the add view is shown and the limit message hidden.
                    if ((cnt - 1) < 3) {
                        paycoIdAddView.setVisibility(View.VISIBLE);
                        maxIdCntTextMsg.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void removeSimpleToken(final Account account) {
        // Removes the account locally by name; the false flag is passed through to AccountHelper.
        AccountHelper.removeSimpleAccount(account.name, false);
    }

    private void doAppLoginPostActionsBySimple(Account selectedAccount, final int removeViewId, final String inputOutToken, String serviceProviderCode,
                                         final String clientId, final String token, final LangType langType) {
        // The fixed simple client id from PaycoIdConfig goes with the account's token, while the
        // caller's own clientId and token are passed along too; the listener keeps this fragment,
        // the language, the account and the row id for its callbacks.
        MemberApi.setOnetimeCodeByToken(serviceProviderCode, PaycoIdConfig.getSimpleClientId(), inputOutToken, clientId, token, new OnetimeCodeResponseListener(this, langType, selectedAccount, removeViewId));
    }

    /**
     * Called by OnetimeCodeResponseListener after the user confirms the auth-failure dialog;
     * package-private for that reason.
     */
    final void doPostActionsByAuthFail(final Account selectedAccount, final int removeViewId) {
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same before-removal count as in postActionByRemoveSimpleId: the last account
                // leads to plain web login; otherwise its row is hidden and web login for another
                // id starts.
                final int cnt = AccountHelper.getSimpleAccounts().length;
                removeSimpleToken(selectedAccount);

                if (cnt - 1 == 0) {
                    goAuthLoginWebView();
                } else {
                    rootView.findViewById(removeViewId).setVisibility(View.GONE);
                    goAuthLoginWebViewByOtherId();
                }
            }
        });
    }

    /**
     * Reached from the add button; at the limit it shows a dialog that cannot be cancelled, and
     * its confirm button only closes it.
     */
    private void goOtherLogin() {
        if (AccountHelper.isPossibleAddSimpleAccount()) {
            goAuthLoginWebViewByOtherId();
        } else {
            final Activity activity = getActivity();
            if (ActivityUtils.activityNullOrFinishing(activity)) {
                return;
            }

            new PaycoIdAlertDialogBuilder(activity)
                .setMessage(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_simple_id_max_msg))
                .setCancelable(false)
                .setPositiveButton(AuthLocaleUtils.getStringLocaleLang(activity, langType, R.string.com_pridalio_android_paycoid_confirm), null)
                .show();
        }
    }

    /**
     * The bundle carries the same five values initParams read, so the web login gets the original
     * request parameters.
     */
    private void goAuthLoginWebView() {
        final Bundle bundle = new Bundle();
        bundle.putString("serviceProviderCode", serviceProviderCode);
        bundle.putString("clientId", clientId);
        bundle.putString("token", token);
        bundle.putSerializable("langType", langType);
        bundle.putString("mode", mode);

        final Activity activity = getActivity();
        if (ActivityUtils.activityNullOrFinishing(activity)) {
            return;
        }

        ((AuthAppLoginActivity) activity).replaceWebViewLogin(bundle);
    }

    /**
     * Builds the same bundle as goAuthLoginWebView and differs only in the activity method it
     * calls.
     */
    private void goAuthLoginWebViewByOtherId() {
        final Bundle bundle = new Bundle();
        bundle.putString("serviceProviderCode", serviceProviderCode);
        bundle.putString("clientId", clientId);
        bundle.putString("token", token);
        bundle.putSerializable("langType", langType);
        bundle.putString("mode", mode);

        final Activity activity = getActivity();
        if (ActivityUtils.activityNullOrFinishing(activity)) {
            return;
        }

        ((AuthAppLoginActivity) activity).goWebViewLoginByOtherId(bundle);
    }
}
