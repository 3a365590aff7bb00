/*
 * Static helpers that start AuthActivity, or LogoutActivity for logout, for a result. Each passes
 * an AuthActionType under "authActionType" plus either the extra info or a simple token. Login,
 * find-id and find-password share the LOGIN request code; join, agreement and logout each use
 * their own, so the caller's result handling must tell them apart by action.
 */
package com.pridalio.android.paycoid.auth;

import android.app.Activity;
import android.content.Intent;

import com.pridalio.android.paycoid.PaycoIdExtraInfo;
import com.pridalio.android.paycoid.model.user.SimpleToken;

/**
 * 페이코 ID 계정을 이용해서 웹 화면을 보여준다.
 */
public class PaycoIdNavigator {

    // TAG
    private static final String TAG = PaycoIdNavigator.class.getSimpleName();

    protected static void goSimpleLogin(Activity activity, PaycoIdExtraInfo extraInfo) {

        Intent intent = new Intent(activity, AuthActivity.class);
        // REORDER_TO_FRONT brings an existing AuthActivity in the task to the front instead of
        // stacking a new one; only this method and viewLogout set it.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("authActionType", AuthActionType.SIMPLE_LOGIN);
        intent.putExtra("authExtraInfo", extraInfo);
        activity.startActivityForResult(intent, AuthCallbackRequestCodeOffset.LOGIN.toRequestCode());
    }

    protected static void goWebViewAgreement(Activity activity, SimpleToken simpleToken) {
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra("authActionType", AuthActionType.SERVICE_AGREEMENT);
        // The agreement screen receives a simple token under "simpleToken" instead of the extra
        // info.
        intent.putExtra("simpleToken", simpleToken);
        activity.startActivityForResult(intent, AuthCallbackRequestCodeOffset.AGREEMENT.toRequestCode());
    }

    protected static void goWebViewFindId(Activity activity, PaycoIdExtraInfo extraInfo) {
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra("authActionType", AuthActionType.FIND_ID);
        intent.putExtra("authExtraInfo", extraInfo);
        // Shares the LOGIN request code, so the caller handles its result the same way as a login.
        activity.startActivityForResult(intent, AuthCallbackRequestCodeOffset.LOGIN.toRequestCode());
    }

    protected static void goWebViewFindPassword(Activity activity, PaycoIdExtraInfo extraInfo) {
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra("authActionType", AuthActionType.FIND_PASSWORD);
        intent.putExtra("authExtraInfo", extraInfo);
        // Shares the LOGIN request code, like find-id.
        activity.startActivityForResult(intent, AuthCallbackRequestCodeOffset.LOGIN.toRequestCode());
    }

    protected static void goWebViewJoin(Activity activity, PaycoIdExtraInfo extraInfo) {
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra("authActionType", AuthActionType.JOIN);
        intent.putExtra("authExtraInfo", extraInfo);
        // Join results come back under their own JOIN request code.
        activity.startActivityForResult(intent, AuthCallbackRequestCodeOffset.JOIN.toRequestCode());
    }

    /**
     * 로그인 화면 표시
     *
     * @param activity  현재 activity
     * @param extraInfo 연계정보
     */
    protected static void goWebViewLogin(Activity activity, PaycoIdExtraInfo extraInfo) {
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra("authActionType", AuthActionType.LOGIN);
        intent.putExtra("authExtraInfo", extraInfo);
        // Unlike goSimpleLogin, no reorder flag is set, so each call starts a new AuthActivity.
        activity.startActivityForResult(intent, AuthCallbackRequestCodeOffset.LOGIN.toRequestCode());
    }

    /**
     * 간편로그인 로그아웃 화면 표시
     *
     * @param activity 현재 activity
     */
    protected static void viewLogout(Activity activity) {
        // Logout uses LogoutActivity rather than AuthActivity and passes no extra info.
        Intent intent = new Intent(activity, LogoutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("authActionType", AuthActionType.VIEW_LOGOUT);
        activity.startActivityForResult(intent, AuthCallbackRequestCodeOffset.VIEW_LOGOUT.toRequestCode());
    }
}
