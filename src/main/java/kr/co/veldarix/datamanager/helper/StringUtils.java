/*
 * Returns true for any non-null, non-empty string, so whitespace-only strings count as not blank.
 */
package kr.co.veldarix.datamanager.helper;

public class StringUtils {

    public static boolean isNotBlank(String str) {
        return !(str == null || str.length() == 0);
    }
}
