/*
 * Builds the launching URL by formatting the launching_url_format string resource, passing the
 * launchingKey resource as its single argument. Both are read through TLApplication's application
 * context.
 */
package kr.co.veldarix.cne.common.net;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;

public class TLLaunching {
    public static String getLaunchingURL() {
        String launchingUrl = String.format(TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.launching_url_format)
                , TLApplication.getInstance().getApplicationContext().getResources().getString(R.string.launchingKey));
        return launchingUrl;
    }
}
