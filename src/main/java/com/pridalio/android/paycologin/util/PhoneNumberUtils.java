package com.pridalio.android.paycologin.util;

import java.util.Locale;

public class PhoneNumberUtils {

    /**
     * The number with the country's calling code: "01012345678" in KOREA gives "+821012345678".
     */
    public static String withCountryCallingCode(Locale locale, String number) {
        String e164 = android.telephony.PhoneNumberUtils.formatNumberToE164(number, locale.getCountry());
        return e164 == null ? number : e164;
    }
}
