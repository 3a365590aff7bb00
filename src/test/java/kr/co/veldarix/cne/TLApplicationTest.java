/*
 * Checks TLApplication's startup. The login manager takes its client id from the payco_client_id
 * resource and the ALPHA environment. The DataManager headers start with a User-Agent of
 * "ExampleApp/" plus the version name, and have no accessToken or theaterNo. A theater token and
 * number are then stored and onCreate is run again, after which both appear in the headers.
 */
package kr.co.veldarix.cne;

import com.pridalio.android.paycologin.EnvType;
import com.pridalio.android.paycologin.PaycoLoginManager;
import com.pridalio.android.paycologin.PaycoLoginManagerConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.FreshProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TLApplicationTest {

    @Test
    public void startUpSetsUpLoginAndSendsTheStoredSessionInTheHeaders() {
        TLApplication app = (TLApplication) RuntimeEnvironment.getApplication();
        PaycoLoginManagerConfiguration login = PaycoLoginManager.getInstance().getPaycoLoginManagerConfiguration();
        assertEquals(app.getString(R.string.payco_client_id), login.getClientId());
        assertEquals(EnvType.ALPHA, login.getEnvType());
        Map<String, String> headers = app.getDataManager().getHeaders();
        // Only the part before the first space is compared, so anything the User-Agent appends
        // after it is ignored.
        assertEquals("ExampleApp/" + BuildConfig.VERSION_NAME, headers.get("User-Agent").split(" ")[0]);
        assertNull(headers.get("accessToken"));
        assertFalse(headers.containsKey("theaterNo"));

        // a theater member's session kept from the last run
        app.setTheaterAccessToken("theater-token");
        app.setTheaterNo(7);
        // FreshProcess's setup runs before onCreate so the headers are rebuilt from what the app
        // stored.
        new FreshProcess().onSetupApplicationState();
        app.onCreate();

        headers = app.getDataManager().getHeaders();
        assertEquals("theater-token", headers.get("accessToken"));
        // The theater number travels as the string "7".
        assertEquals("7", headers.get("theaterNo"));
    }
}
