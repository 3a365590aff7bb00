package com.pridalio.android.paycologin.util;

/**
 * The paycoid SDK's AuthStateUtils.
 */
public class AuthStateUtils extends com.pridalio.android.paycoid.util.AuthStateUtils {
}
