/*
 * The host's package manager (tests and the start command, through robolectric.properties):
 * Robolectric's, except that the app, as every installed app, has a signing certificate; the
 * PAYCO ID SDK keys its stored logins and SMS hashes by it.
 */
package stubserver;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageParser;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import static org.robolectric.Shadows.shadowOf;

@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class SignedPackageManager extends ShadowApplicationPackageManager {
    public static final Signature SIGNATURE = new Signature("308201a2a003020102");

    @Override
    public void addPackageInternal(PackageParser.Package appPackage) {
        super.addPackageInternal(appPackage);
        PackageInfo info = getInternalMutablePackageInfo(appPackage.packageName);
        info.signatures = new Signature[]{SIGNATURE};
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(info.signatures);
    }
}
