package com.pridalio.android.paycoid.util;

import com.pridalio.android.paycoid.EnvType;

import java.util.Locale;

public class Version {

    /**
     * The version as is for REAL, else tagged with the environment: "1.5.15-alpha".
     */
    public static String makeVersionAppendingByEnvType(String version, EnvType envType) {
        if (envType == null || envType == EnvType.REAL) {
            return version;
        }
        return version + "-" + envType.name().toLowerCase(Locale.US);
    }
}
