package com.pridalio.android.paycoid.migrator;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PidProbeTest {
    @Test
    public void probe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Signature sig = new Signature("308201a2a003020102");
        SigningInfo si = new SigningInfo(3, Collections.singletonList(sig), null, null);
        System.out.println("PIDPROBE direct " + Arrays.toString(si.getApkContentsSigners()));
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signingInfo = si;
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
        System.out.println("PIDPROBE same " + (pi.signingInfo == si) + " " + Arrays.toString(pi.signingInfo.getApkContentsSigners()));
    }
}
