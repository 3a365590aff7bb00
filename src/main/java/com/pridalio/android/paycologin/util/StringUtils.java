package com.pridalio.android.paycologin.util;

/**
 * isBlank / isNotBlank of commons-lang3 (null, empty or whitespace only).
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
