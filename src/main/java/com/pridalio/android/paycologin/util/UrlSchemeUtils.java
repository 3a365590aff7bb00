package com.pridalio.android.paycologin.util;

/**
 * The paycoid SDK's UrlSchemeUtils.
 */
public class UrlSchemeUtils extends com.pridalio.android.paycoid.util.UrlSchemeUtils {
}
