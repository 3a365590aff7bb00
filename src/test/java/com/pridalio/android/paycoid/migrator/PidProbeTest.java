package com.pridalio.android.paycoid.migrator;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PidProbeTest {
    @Test
    public void probe() throws Exception {
        Application c = RuntimeEnvironment.getApplication();
        PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
        System.out.println("PIDPROBE signingInfo " + pi.signingInfo + " sigs " + java.util.Arrays.toString(pi.signatures));
        PackageInfo pi2 = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
        System.out.println("PIDPROBE sigs2 " + java.util.Arrays.toString(pi2.signatures));
        System.out.println("PIDPROBE providers " + java.util.Arrays.toString(c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_PROVIDERS).providers));
    }
}
