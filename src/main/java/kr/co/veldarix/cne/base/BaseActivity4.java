package kr.co.veldarix.cne.base;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Screen base of the older screens: everything of BaseActivity plus the ad banner hooks they call.
 * No ad network is reachable here, so the banner container stays empty (a plain stand-in).
 */
public class BaseActivity4 extends BaseActivity {

    /**
     * Stand-in for the ad SDK's manager: it holds no ads, so there is nothing to release.
     */
    public static class AdlibManager {
        public void onDestroy(Activity activity) {
        }
    }

    protected AdlibManager adlibManager;

    /**
     * @param useAd false leaves the screen without an ad manager
     */
    protected void initializeAdlibAdvertisement(boolean useAd) {
        adlibManager = useAd ? new AdlibManager() : null;
    }

    protected void initializeAdlibAdvertisementForMypage(boolean useAd) {
        adlibManager = useAd ? new AdlibManager() : null;
    }

    /**
     * The banner would be added to the container; with no ad network the container stays empty.
     */
    protected void addAdvertisementView(ViewGroup container) {
        if (container == null || adlibManager == null) {
            return;
        }
        container.removeAllViews();
    }
}
