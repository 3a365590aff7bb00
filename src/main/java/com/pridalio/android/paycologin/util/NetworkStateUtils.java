package com.pridalio.android.paycologin.util;

/**
 * The paycoid SDK's NetworkStateUtils.
 */
public class NetworkStateUtils extends com.pridalio.android.paycoid.util.NetworkStateUtils {
}
