package com.pridalio.android.paycologin.util;

/**
 * The paycoid SDK's JsonUtils.
 */
public class JsonUtils extends com.pridalio.android.paycoid.util.JsonUtils {
}
