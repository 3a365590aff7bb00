package com.pridalio.android.paycologin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ScratchProbeTest {
    @Test
    public void probe() throws Exception {
        try {
            SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1And8bit");
            System.out.println("PROBE pbkdf2 ok " + f.getProvider() + " " + f.generateSecret(new PBEKeySpec("ab".toCharArray(), new byte[8], 1000, 128)).getEncoded().length);
        } catch (Throwable t) {
            System.out.println("PROBE pbkdf2 fail " + t);
        }
        for (java.security.Provider p : java.security.Security.getProviders()) System.out.println("PROBE provider " + p);
        Context c = RuntimeEnvironment.getApplication();
        try {
            PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            System.out.println("PROBE signingInfo " + pi.signingInfo + " sigs " + pi.signatures);
            if (pi.signingInfo != null) System.out.println("PROBE signers " + pi.signingInfo.getApkContentsSigners().length);
        } catch (Throwable t) {
            System.out.println("PROBE sig fail " + t);
        }
        System.out.println("PROBE app " + c.getClass());
    }
}
