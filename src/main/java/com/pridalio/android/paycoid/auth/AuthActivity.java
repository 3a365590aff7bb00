/*
 * Hosts the authentication screen: reads an AuthActionType and extras from the launching intent,
 * copies them into a Bundle and installs the matching fragment. onCreate dispatches on the action
 * type. Each goWebView method rebuilds the bundle from the intent and installs an
 * AuthWebViewFragment, while the simple-login path installs AuthSimpleFragment under a fixed tag.
 * onActivityResult uses that tag to find the simple-login fragment and forward results to it.
 * Protected helpers let fragments later add or replace a web-view or simple-login fragment with a
 * bundle they build themselves.
 */
package com.pridalio.android.paycoid.auth;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.pridalio.android.paycoid.PaycoIdExtraInfo;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.base.BaseActivity;
import com.pridalio.android.paycoid.base.FragmentHelper;
import com.pridalio.android.paycoid.model.user.SimpleToken;

/**
 * 인증 화면입니다.<br>
 * {@link AuthActionType}에 따라 웹뷰 또는 간편로그인 fragment를 호출합니다.
 */
public class AuthActivity extends BaseActivity {
    private static final String TAG = AuthActivity.class.getSimpleName();
    /**
     * Used both by the methods that add AuthSimpleFragment and by onActivityResult to look it up,
     * so the two must use the same value for result forwarding to work.
     */
    private static final String AUTH_SIMPLE_FRAGMENT_TAG = "paycoid_auth_simple_fragment";

    /**
     * 처음 실행시 타입에 따른 웹페이지 호출 처리
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_pridalio_android_paycoid_base_frame);

        Intent intent = getIntent();

        // With a missing intent or a missing action type no fragment can be chosen, so the
        // activity finishes at once.
        if(intent != null) {
            AuthActionType authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");
            if(authActionType == null) {
                finish();
                return;
            }

            switch (authActionType) {
                case LOGIN:
                    goWebViewLogin(intent);
                    break;
                case JOIN:
                    goWebViewJoin(intent);
                    break;
                case FIND_ID:
                    goWebViewFindId(intent);
                    break;
                case FIND_PASSWORD:
                    goWebViewFindPassword(intent);
                    break;
                case SERVICE_AGREEMENT:
                    goWebViewAgreement(intent);
                    break;
                // VIEW_LOGOUT installs no fragment and does not finish, so the activity stays open
                // with only the base frame layout.
                case VIEW_LOGOUT:
                    break;
                case SIMPLE_LOGIN:
                    goSimpleLogin(intent);
                    break;
                case SIMPLE_ACCOUNT:
                    goWebViewSimpleAccount(intent);
                    break;
                // Any other action type value finishes the activity.
                default:
                    finish();
                    break;
            }
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the tagged simple-login fragment gets results forwarded. Web-view fragments are not
        // looked up here, and when no fragment carries the tag the result goes no further than the
        // super call.
        Fragment fragment = getFragmentManager().findFragmentByTag(AUTH_SIMPLE_FRAGMENT_TAG);
        if(fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 로그인 웹뷰 호출<br>
     * AuthActionType, PaycoIdExtraInfo 정보를 intent로 입력받아 fragment를 호출한다.
     * @param intent intent
     */
    private void goWebViewLogin(Intent intent) {
        Bundle bundle = new Bundle();

        // The action type is read again and passed on so the shared AuthWebViewFragment receives
        // the same value that selected this method.
        AuthActionType authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");
        PaycoIdExtraInfo extraInfo = (PaycoIdExtraInfo) intent.getSerializableExtra("authExtraInfo");

        bundle.putSerializable("authActionType", authActionType);
        // If the intent has no authExtraInfo, null is stored under the key, so the fragment has to
        // cope with a missing value.
        bundle.putSerializable("authExtraInfo", extraInfo);

        FragmentHelper.initFragment(this, new AuthWebViewFragment(), bundle);
    }

    /**
     * 회원가입 웹뷰 호출<br>
     * AuthActionType, PaycoIdExtraInfo 정보를 intent로 입력받아 fragment를 호출한다.
     * @param intent intent
     */
    private void goWebViewJoin(Intent intent) {
        Bundle bundle = new Bundle();

        AuthActionType authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");
        PaycoIdExtraInfo extraInfo = (PaycoIdExtraInfo) intent.getSerializableExtra("authExtraInfo");

        bundle.putSerializable("authActionType", authActionType);
        bundle.putSerializable("authExtraInfo", extraInfo);

        // Uses the same bundle keys as the login path; only the action type distinguishes this
        // flow for the fragment.
        FragmentHelper.initFragment(this, new AuthWebViewFragment(), bundle);
    }

    /**
     * 아이디 찾기 웹뷰 호출<br>
     * AuthActionType, PaycoIdExtraInfo 정보를 intent로 입력받아 fragment를 호출한다.
     * @param intent intent
     */
    private void goWebViewFindId(Intent intent) {
        Bundle bundle = new Bundle();

        AuthActionType authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");
        PaycoIdExtraInfo extraInfo = (PaycoIdExtraInfo) intent.getSerializableExtra("authExtraInfo");

        bundle.putSerializable("authActionType", authActionType);
        bundle.putSerializable("authExtraInfo", extraInfo);

        FragmentHelper.initFragment(this, new AuthWebViewFragment(), bundle);
    }

    /**
     * 비밀번호 찾기 웹뷰 호출<br>
     * AuthActionType, PaycoIdExtraInfo 정보를 intent로 입력받아 fragment를 호출한다.
     * @param intent intent
     */
    private void goWebViewFindPassword(Intent intent) {
        Bundle bundle = new Bundle();

        AuthActionType authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");
        PaycoIdExtraInfo extraInfo = (PaycoIdExtraInfo) intent.getSerializableExtra("authExtraInfo");

        bundle.putSerializable("authActionType", authActionType);
        bundle.putSerializable("authExtraInfo", extraInfo);

        FragmentHelper.initFragment(this, new AuthWebViewFragment(), bundle);
    }

    /**
     * 서비스 동의 웹뷰 호출<br>
     * AuthActionType, SimpleToken 정보를 intent로 입력받아 fragment를 호출한다.
     * @param intent intent
     */
    private void goWebViewAgreement(Intent intent) {
        Bundle bundle = new Bundle();

        AuthActionType authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");
        // The agreement flow carries a SimpleToken under the simpleToken key instead of
        // authExtraInfo.
        SimpleToken simpleToken = (SimpleToken)intent.getSerializableExtra("simpleToken");

        bundle.putSerializable("authActionType", authActionType);
        bundle.putSerializable("simpleToken", simpleToken);

        FragmentHelper.initFragment(this, new AuthWebViewFragment(), bundle);
    }

    /**
     * 간편로그인 계정 웹뷰 호출<br>
     * AuthActionType 정보를 intent로 입력받아 fragment를 호출한다.
     * @param intent intent
     */
    private void goWebViewSimpleAccount(Intent intent) {
        Bundle bundle = new Bundle();

        // Only the action type is passed, so the fragment receives no extra info or token for this
        // flow.
        AuthActionType authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");

        bundle.putSerializable("authActionType", authActionType);

        FragmentHelper.initFragment(this, new AuthWebViewFragment(), bundle);
    }

    /**
     * Uses FragmentHelper's back-stack variant; the caller builds the bundle itself.
     */
    protected void goWebViewLoginByOther(Bundle bundle) {
        FragmentHelper.initFragmentByBackStack(this, new AuthWebViewFragment(), bundle);
    }

    protected void replaceWebViewLogin(Bundle bundle) {
        FragmentHelper.initFragmentReplace(this, new AuthWebViewFragment(), bundle);
    }

    /**
     * Replacement keeps the shared tag so onActivityResult still finds the new simple-login
     * fragment.
     */
    protected void replaceSimpleLogin(Bundle bundle) {
        FragmentHelper.initFragmentReplaceTag(this, new AuthSimpleFragment(), bundle, AUTH_SIMPLE_FRAGMENT_TAG);
    }

    private void goSimpleLogin(Intent intent) {
        Bundle bundle = new Bundle();

        AuthActionType authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");
        PaycoIdExtraInfo extraInfo = (PaycoIdExtraInfo) intent.getSerializableExtra("authExtraInfo");

        bundle.putSerializable("authActionType", authActionType);
        bundle.putSerializable("authExtraInfo", extraInfo);

        // Tagging the fragment here is what lets onActivityResult forward results to the
        // simple-login flow.
        FragmentHelper.initFragmentTag(this, new AuthSimpleFragment(), bundle, AUTH_SIMPLE_FRAGMENT_TAG);
    }
}
