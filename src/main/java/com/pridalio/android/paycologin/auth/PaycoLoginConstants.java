/*
 * Shared constants for the login SDK: query and intent parameter names, result and error codes,
 * app intent actions, local redirect endpoints, and templates used to exchange data with login web
 * pages. Most are compile-time finals, but the device fields and the last group of callback
 * strings are evaluated once, when the class first loads.
 */
package com.pridalio.android.paycologin.auth;

import android.os.Build;

/**
 * PAYCO 로그인의 상수 관리가 필요한 부분 및 공통 사용되는 상수 값들을 모아놓은 곳
 */
public class PaycoLoginConstants {

    public static final String PAYCO_LOGIN_SDK_NAME = "PAYCOLOGINSDK";
    public static final String PAYCO_LOGIN_SDK_VERSION_1_0_2 = "1.0.2";

    /**
     * Groups relative page paths, each beginning with a slash.
     */
    public static class UrlPathForPermission {
        public static final String CERTIFY_PATH = "/certificate/mobile/certify.nhn";
        public static final String JOIN_MOBILE_PATH = "/joinMobile.nhn";
        public static final String JOIN_MOBILE_ID_FOR_PAY_PATH = "/joinMobileIdForPay.nhn";
        public static final String PHONE_OWNER_FIND_PWD_PATH = "/phoneOwnerFindPwd.nhn";
        public static final String DORMANT_CERTIFY_PATH = "/certificate/phoneOwner/certifyPreprocess.nhn";
    }

    public static final String CALL_CENTER_TELEPHONE_NUMBER = "00000000"; // PAYCO 고객센터 전화번호
    public static final String SERVICE_PROVIDER_CODE_BY_THIRD_PARTY = "FRIENDS";

    public static final String AUTH_SMS_CHECK_PREFIX = "[PAYCO]"; // 페이코 인증번호 확인 메시지 (소문자 X)

    /**
     * This is a format template with one positional argument. Formatting it with "123" yields
     * javascript:fillPhoneNumber("0", "+82123");, so the caller passes only what follows that
     * fixed prefix.
     */
    public static final String AUTH_SMS_INFO_BY_PHONE_NUMBER_JS_CALLBACK = "javascript:fillPhoneNumber(\"0\", \"+82%1$s\");";
    /**
     * Same pattern for the received code: formatting it with "123456" gives
     * javascript:fillSmsInfo("0", "123456");. The function names here match the callback values in
     * the URIs built at the end of this class.
     */
    public static final String AUTH_SMS_INFO_BY_SMS_AUTH_NUMBER_JS_CALLBACK = "javascript:fillSmsInfo(\"0\", \"%1$s\");";

    public static final String OS_NAME = "Android";
    public static final String PAYCO_SERVICE_NAME = "PAYCO";

    public static final String PARAM_AUTH_ACTION_TYPE = "authActionType";
    /**
     * Unlike its neighbours, this holds a value (the OAuth 2.0 authorization-code grant type)
     * rather than a parameter name.
     */
    public static final String PARAM_AUTH_GRANT_TYPE = "authorization_code";

    public static final String PARAM_STATE = "state";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_ERROR = "error";
    public static final String PARAM_ERROR_DESCRIPTION = "error_description";

    public static final String PARAM_PROVISION_TOKEN_INFO_OBJECT = "provisionTokenInfo";

    public static final String PAYCO_AUTH_LOGIN_ACTION_FOR_PAYCOAPP = "com.nhnent.payapp.action.AUTH_LOGIN";
    public static final String PAYCO_AUTH_JOIN_ACTION_FOR_PAYCOAPP = "com.nhnent.payapp.action.AUTH_JOIN";
    public static final String PAYCO_AUTH_APP_PACKAGE_NAME_FOR_PAYCOAPP = "com.nhnent.payapp";

    public static final String PAYCO_AUTH_LOGIN_ACTION_FOR_OTHERAPP = "com.nhnent.androidapp.action.PAYCO_AUTH_LOGIN";

    public static final String PARAM_EXTRA_INFO = "serviceExtra";

    /**
     * These keys for an error code and message are distinct from the error and error_description
     * names above.
     */
    public static final String PARAM_INTENT_ERROR_CODE = "pa_in_er_c";
    public static final String PARAM_INTENT_ERROR_MESSAGE = "pa_in_er_msg";

    /* local End Point */
    public static final String AUTH_REDIRECT_URI = "https://payco/oauth2.0/appCallback";
    public static final String AUTH_AGREEMENT_REDIRECT_URI = "https://payco/agreement/appCallback";

    public static final String AID_SID = "payco_app";
    /**
     * Starts with an ampersand, so it is valid only when appended to a URL that already has a
     * query string.
     */
    public static final String AID_TOAST_BID_PARAM = "&toast_bid=donotsetcookie";

    public static final String LOGIN_WEBVIEW_PARAM_SDK_VERSION_KEY = "sdkVersion";
    public static final String PARAM_WEBVIEW_HISTORY_FILTERING = "isBackButton";
    public static final String PARAM_WEBVIEW_HISTORY_FILTERING_VALUE = "false";

    public static final String RETURN_CODE_SUCCESS = "0";   // 성공

    public static final String INVALID = "N";
    public static final String VALID = "Y";

    public static final String API_ERROR_CODE_NOT_AGREEMENT = "430";
    public static final String API_ERROR_CODE_AUTH_FAIL = "024";


    /**
     * Read from the platform Build fields once, when this class is first loaded, and fixed for the
     * life of the process.
     */
    public static final String OS_VERSION = Build.VERSION.RELEASE;
    public static final String DEVICE_MODEL = Build.MODEL;

    public static final String MEMBER_SERVER_API_VERSION = "1.0";

    public static final String DEFAULT_IP = "127.0.0.1";

    public static final String DEFAULT_UI_COLOR = "#ffffff";

    /**
     * These fields are not final, but the two composed URIs below are built once at class
     * initialisation from the values held then. Reassigning a host or key later does not update
     * them. For example, the phone-number URI combines host getPhoneNumber with the query
     * callback=fillPhoneNumber.
     */
    public static String AUTH_SMS_INFO_BY_PHONE_NUMBER_HOST = "getPhoneNumber";
    public static String AUTH_SMS_INFO_BY_SMS_AUTH_NUMBER_HOST = "getPaycoSmsAuthInfo";
    public static String AUTH_SMS_INFO_CALLBACK_KEY = "callback";
    public static String AUTH_SMS_INFO_BY_PHONE_NUMBER = "payco://" + AUTH_SMS_INFO_BY_PHONE_NUMBER_HOST
            + "?" + AUTH_SMS_INFO_CALLBACK_KEY + "=fillPhoneNumber";
    public static String AUTH_SMS_INFO_BY_SMS_AUTH_NUMBER = "payco://" + AUTH_SMS_INFO_BY_SMS_AUTH_NUMBER_HOST
            + "?" + AUTH_SMS_INFO_CALLBACK_KEY + "=fillSmsInfo";

}
