/*
 * The host's process start (tests and the start command, registered in META-INF/services): each
 * run of the app begins as in a new process. Robolectric keeps one JVM for many runs, so the
 * account manager that the PAYCO ID SDK holds for the life of the process is dropped, with the
 * SDK's listener on it, before the app is created.
 */
package stubserver;

import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;

import com.pridalio.android.paycoid.auth.PaycoIdInstance;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field accountManager = PaycoIdInstance.class.getDeclaredField("accountManager");
            Field listener = PaycoIdInstance.class.getDeclaredField("accountsUpdateListener");
            accountManager.setAccessible(true);
            listener.setAccessible(true);
            AccountManager held = (AccountManager) accountManager.get(null);
            if (held != null) {
                held.removeOnAccountsUpdatedListener((OnAccountsUpdateListener) listener.get(PaycoIdInstance.getInstance()));
            }
            accountManager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
