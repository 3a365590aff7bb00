/*
 * Holds the SDK's shared values: request parameter names, redirect URIs, service provider codes,
 * Y/N and on/off flags, server return codes and device details, plus a nested class of URL paths.
 * Most are static final, but a few strings are plain static fields that any code can reassign.
 * PaycoIdConfig returns several of them directly, and for others it picks between two of them by
 * environment type or by a configuration flag.
 */
package com.pridalio.android.paycoid.auth;

import android.os.Build;

/**
 * Constants used by the SDK.
 */
public class PaycoIdConstants {
    /**
     * These three and ACCOUNT_TYPE are not final, so their values can change at run time, unlike
     * the rest.
     */
    public static String AUTH_SMS_INFO_BY_PHONE_NUMBER_HOST = "getPhoneNumber";
    public static String AUTH_SMS_INFO_BY_SMS_AUTH_NUMBER_HOST = "getPaycoSmsAuthInfo";
    public static String AUTH_SMS_INFO_CALLBACK_KEY = "callback";


    /**
     * Plain ints; they match the platform's API levels 18 and 19.
     */
    public static final int    BUILD_VERSION_CODES_JELLYBEAN = 18;
    public static final int    BUILD_VERSION_CODES_KITKAT = 19;
    /**
     * Read from Build once, when this class is first loaded, not at each use.
     */
    public static final String OS_VERSION = Build.VERSION.RELEASE;
    public static final String OS_NAME = "Android";
    public static final String DEVICE_MODEL = Build.MODEL;
    public static final String DEFAULT_IP = "127.0.0.1";
    public static final int MAX_NUM_SIMPLE_ID = 3;
    public static final String KEY_TOKEN = "paycoid_token";
    public static final String KEY_CREATED = "paycoid_created";
    public static final String KEY_UPDATED = "paycoid_updated";
    public static final String KEY_VERSION = "paycoid_version";

    public static final String MEMBER_SERVER_API_VERSION = "1.0";

    /**
     * The account type string under which the token accounts are kept.
     */
    public static String ACCOUNT_TYPE = "com.pridalio.android.paycoaccount";	// paycoid token A/C 이름

    public static final String SERVICE_PROVIDER_CODE_FRIENDS = "FRIENDS";
    public static final String SERVICE_PROVIDER_CODE_BY_TICKETLINK = "TKLINK";


    /**
     * Holds the same text as SIMPLE_LOGIN_SERVICE_PROVIDER_CODE, which
     * PaycoIdConfig.getSimpleServiceProviderCode returns.
     */
    public static final String SERVICE_PROVIDER_CODE_EASYLOGIN = "EASYLOGIN";
    public static final String APPLOGIN_CODE_TYPE = "OAUTH_LOGIN_BY_EASYLOGIN";
    public static final String SIMPLE_LOGIN_SERVICE_PROVIDER_CODE = "EASYLOGIN";
    /**
     * PaycoIdConfig returns the REAL id and secret only when the environment type is REAL; any
     * other environment gets the ALPHA pair.
     */
    public static final String SIMPLE_LOGIN_ALPHA_CLIENT_ID = "YOUR_SIMPLE_LOGIN_ALPHA_CLIENT_ID";
    public static final String SIMPLE_LOGIN_REAL_CLIENT_ID = "YOUR_SIMPLE_LOGIN_REAL_CLIENT_ID";
    public static final String SIMPLE_LOGIN_ALPHA_CLIENT_SECRET = "YOUR_SIMPLE_LOGIN_ALPHA_CLIENT_SECRET";
    public static final String SIMPLE_LOGIN_REAL_CLIENT_SECRET = "YOUR_SIMPLE_LOGIN_REAL_CLIENT_SECRET";

    public static final String PARAM_STATE = "state";
    public static final String PARAM_AUTH_ACTION_TYPE = "authActionType";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_AUTH_GRANT_TYPE = "authorization_code";
    public static final String PARAM_AUTH_EXTRA_INFO = "authExtraInfo";
    public static final String PARAM_EXTRA_INFO = "serviceExtra";

    public static final String PARAM_AUTHTOKEN_TYPE = "authtokenType";
    public static final String PARAM_SIMPLE_TOKEN_OBJECT = "simpleToken";

    /**
     * Returned unchanged by PaycoIdConfig.getAuthAgreementRedirectUri and getAuthRedirectUri.
     */
    public static final String AUTH_AGREEMENT_REDIRECT_URI = "https://payco/agreement/appCallback";
    public static final String AUTH_REDIRECT_URI  = "https://payco/oauth2.0/appCallback";

    public static final String PAYCO_ID_SDK_NAME = "PAYCOIDSDK";
    public static final String PAYCO_SERVICE_NAME = "PAYCO";
    public static final String PAYCO_LOGIN_SDK_NAME = "PAYCOLOGINSDK";
    public static final String PAYCO_LOGIN_SDK_VERSION_1_0_2 = "1.0.2";

    public static final String ADDITIONAL_PARAM_FOR_3RD_SERVICE_CLIENT_ID_KEY = "serviceClientId";
    public static final String ADDITIONAL_PARAM_FOR_3RD_SERVICE_OFFER_YN_KEY = "serviceOfferYn";

    public static final String PARAM_HTTP_METHOD_POST = "POST";

    /**
     * Same base value that LogoutActivity adds to each row index when it sets row ids.
     */
    public static final int DEFAULT_VIEW_ID = 100;

    public static final String DEFAULT_UI_COLOR = "#ffffff";

    public static final String THIRD_PARTY_UI_COLOR = "#ffffff";

    /**
     * PaycoIdConfig.getTermsParamValue returns VALID ("Y") when service terms are on, else INVALID
     * ("N"); getSimpleTermsParamValue always returns "N".
     */
    public static final String INVALID = "N";

    public static final String VALID = "Y";

    public static final String ON = "on";

    public static final String OFF = "off";

    public static final String API_ERROR_CODE_NOT_AGREEMENT = "430";
    public static final String API_ERROR_CODE_AUTH_FAIL = "024";
    /**
     * Same text as the loginStatus that LogoutActivity compares against to treat a logout reply as
     * normal.
     */
    public static final String RETURN_CODE_SUCCESS = "0";

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final String LOGIN_TYPE_NORMAL = "normal";
    public static final String LOGIN_TYPE_SIMPLE = "simple";
    public static final String PARAM_WEBVIEW_HISTORY_FILTERING = "isBackButton";
    public static final String PARAM_WEBVIEW_HISTORY_FILTERING_VALUE = "false";


    public static final String AID_SID = "payco_app";
    /**
     * Begins with '&', so it is meant to follow an existing query parameter, not to start a query
     * string.
     */
    public static final String AID_TOAST_BID_PARAM = "&toast_bid=donotsetcookie";


    public static final String LOGIN_WEBVIEW_PARAM_SDK_VERSION_KEY = "sdkVersion";


    /**
     * Path parts only, without host or query; the Korean comments give each page's purpose.
     */
    public static class UrlPathForPermission {

        /** 회원가입 약관 URL */
        public static final String JOIN_MOBILE_PATH = "/joinMobile.nhn";

        /** 결제 회원가입 약관 URL */
        public static final String JOIN_MOBILE_ID_FOR_PAY_PATH = "/joinMobileIdForPay.nhn";
        /** 회원아이디 찾기 (본인인증) URL */
        public static final String CERTIFY_PATH = "/certificate/mobile/certify.nhn";
        /** 휴면회원 (본인인증) URL */
        public static final String DORMANT_CERTIFY_PATH = "/certificate/phoneOwner/certifyPreprocess.nhn";
        /** 비밀번호 변경 (본인인증) URL */
        public static final String PHONE_OWNER_FIND_PWD_PATH = "/phoneOwnerFindPwd.nhn";
    }
}
