package com.pridalio.android.paycologin;

/**
 * Language of the login screens: the code travels in intents (langCode), the server code goes to
 * the login pages.
 */
public enum LangType {
    KOREAN("ko", "ko_KR");

    private final String code;
    private final String serverCode;

    LangType(String code, String serverCode) {
        this.code = code;
        this.serverCode = serverCode;
    }

    public String getCode() {
        return code;
    }

    public String getServerCode() {
        return serverCode;
    }
}
