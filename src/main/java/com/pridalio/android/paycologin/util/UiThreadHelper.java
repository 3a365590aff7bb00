package com.pridalio.android.paycologin.util;

/**
 * The paycoid SDK's UiThreadHelper.
 */
public class UiThreadHelper extends com.pridalio.android.paycoid.util.UiThreadHelper {
}
