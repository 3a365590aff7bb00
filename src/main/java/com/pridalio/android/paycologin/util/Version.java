package com.pridalio.android.paycologin.util;

import com.pridalio.android.paycologin.EnvType;

/**
 * The paycoid SDK's Version for the login SDK's environment.
 */
public class Version extends com.pridalio.android.paycoid.util.Version {

    public static String makeVersionAppendingByEnvType(String version, EnvType envType) {
        return makeVersionAppendingByEnvType(version, envType == null ? null : com.pridalio.android.paycoid.EnvType.valueOf(envType.name()));
    }
}
