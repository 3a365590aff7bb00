package com.pridalio.android.paycologin.util;

/**
 * The paycoid SDK's logging of refused server calls.
 */
public class PaycoLoginLoggerUtils extends com.pridalio.android.paycoid.util.PaycoIdLoggerUtils {
}
