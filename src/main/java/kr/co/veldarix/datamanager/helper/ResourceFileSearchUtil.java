/*
 * Flattens a URL's host and path into one underscore-joined name.
 */
package kr.co.veldarix.datamanager.helper;

import android.net.Uri;

public class ResourceFileSearchUtil {

    public static String getFileName(String url) {
        try {
            Uri uri = Uri.parse(url);
            // Host "a.b" with path "/c/d.png" gives "a_b_c_d_png"; a null host throws, which
            // yields "".
            return uri.getHost().replace(".", "_") + uri.getPath().replace(".", "_").replace("/", "_");
        } catch (Exception e) {
            return "";
        }
    }
}
