package com.pridalio.android.paycoid.base;

import android.app.Activity;
import android.content.Intent;

import com.pridalio.android.paycoid.EnvType;
import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.auth.PaycoIdConfig;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.util.NetworkStateUtils;
import com.pridalio.android.paycoid.util.PaycoIdUtils;
import com.pridalio.android.paycoid.util.StringUtils;

/**
 * PAYCO 아이디 내부에서 사용될 Activity Base Class 입니다.
 *
 */
public class BaseActivity extends Activity {

    /**
     * These keys name intent extras. isMatchedEnvType reads the login one.
     */
    protected static final String PAYCO_ID_ENV_TYPE_KEY = "paycoIdEnvType";
    protected static final String PAYCO_LOGIN_ENV_TYPE_KEY = "paycoLoginEnvType";
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * 데이터 접속 가능 여부를 확인합니다.
     *
     * @return true 접속 가능 <br>
     * false 접속 불가능
     */
    public boolean isDataConnected() {
        return NetworkStateUtils.isDataConnected(this);
    }

    /**
     * Returns true when the extra is absent or blank. Only a present value naming a different
     * EnvType gives false. EnvType.valueOf throws IllegalArgumentException for a name that is not
     * an EnvType constant.
     */
    public boolean isMatchedEnvType(Intent intent) {
        String loginEnvTypeName = intent.getStringExtra(PAYCO_LOGIN_ENV_TYPE_KEY);

        if (StringUtils.isNotBlank(loginEnvTypeName)) {
            EnvType paycoIdEnvType = PaycoIdConfig.getEnvType();
            EnvType paycoLoginEnvType = EnvType.valueOf(loginEnvTypeName);
            if (paycoIdEnvType != paycoLoginEnvType) {
                Logger.d(TAG, "EnvType does not match (PaycoId: " + paycoIdEnvType + ", PaycoLogin: " + paycoLoginEnvType + ").");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 네트워크 사용이 불가능함을 알리고 사용자가 네트워크 설정화면으로 갈 수 있도록 합니다.
     *
     * @param langType 이 SDK를 이용하는 앱의 지원언어 설정
     */
    public void showMsgNetworkAvailable(LangType langType) {
        // The message is shown on the UI thread, so this can be called from a background thread.
        PaycoIdUtils.showMsgNetworkAvailableOnUiThread(this, langType);
    }

}
