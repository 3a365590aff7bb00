package com.pridalio.android.paycologin.util;

/**
 * The paycoid SDK's AidUtils.
 */
public class AidUtils extends com.pridalio.android.paycoid.util.AidUtils {
}
