/*
 * Takes a Base64-encoded JSON report through a static callback, parses it with Gson into an
 * AppGuardResponse and classifies it by its info type and data code. One lazily created instance
 * holds a single listener. When a listener is set, a report matching the rooting rule fires
 * onRootingDevice, and one matching the signing-key rule fires onInvalidSignedKey; any other
 * report is only logged.
 */
package kr.co.veldarix.cne.common.log;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kr.co.veldarix.cne.model.AppGuardResponse;

public class AppGuardDetector {

    private static final String TAG = AppGuardDetector.class.getSimpleName();


    private AppGuardDetectListener listener;

    /**
     * Created on the first getInstance call without locking, and it holds the one listener that
     * every report is checked against.
     */
    private static AppGuardDetector instance;
    public static AppGuardDetector getInstance() {
        if (instance == null) {
            instance = new AppGuardDetector();
        }
        return instance;
    }

    /**
     * Flag 0 is Base64.DEFAULT. The bytes become a String with the platform default charset before
     * Gson parses them.
     */
    public static void appGuardCallback(final String base64String) {
        Log.d(TAG, "[AppGuardDetector] " + new String(Base64.decode(base64String, 0)));

        String decodedStr = new String(Base64.decode(base64String, 0));

        Gson gson = new GsonBuilder().create();
        AppGuardResponse response = gson.fromJson(decodedStr, AppGuardResponse.class);

        // Example: type 2 with data "401" is false here and true on the next line, so only
        // onInvalidSignedKey fires.
        boolean isRootingDevice = getInstance().isRootingDevice(response.getInfo().getType(), response.getInfo().getData());
        boolean isDetectedInvalidSignedKey = getInstance().isDetectedInvalidSignedKey(response.getInfo().getType(), response.getInfo().getData());

        // With no listener registered, the report is parsed and then dropped.
        if (getInstance().getListener()!=null) {
            if (isRootingDevice) {
                getInstance().getListener().onRootingDevice();
            } else if (isDetectedInvalidSignedKey) {
                getInstance().getListener().onInvalidSignedKey();
            }
        }

    }

    /**
     * True only for type 2 with data exactly "300". A null data makes equals throw a
     * NullPointerException.
     */
    private boolean isRootingDevice(int type, String data) {
        if ( (type == 2) && (data.equals("300")) ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts type 2 or type 4 with data "401", so type 3 with "401" returns false.
     */
    private boolean isDetectedInvalidSignedKey(int type, String data) {
        if ( ( (type == 2) || (type ==4) ) && (data.equals("401")) ) {
            return true;
        } else {
            return false;
        }
    }

    public AppGuardDetectListener getListener() {
        return listener;
    }
    public void setListener(AppGuardDetectListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks run on whatever thread invoked appGuardCallback.
     */
    public interface AppGuardDetectListener {
        void onRootingDevice();
        void onInvalidSignedKey();
    }


}
