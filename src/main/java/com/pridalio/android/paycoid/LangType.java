package com.pridalio.android.paycoid;

/**
 * Language of the SDK screens: the code travels in intents (langCode), the server code goes to
 * the login pages (userLocale).
 */
public enum LangType {
    KOREAN("ko", "ko_KR"),
    ENGLISH("en", "en_US");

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

    /**
     * An unknown or null code gives KOREAN.
     */
    public static LangType getLangType(String code) {
        for (LangType langType : values()) {
            if (langType.code.equalsIgnoreCase(code)) {
                return langType;
            }
        }
        return KOREAN;
    }
}
