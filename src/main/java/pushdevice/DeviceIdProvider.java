/*
 * Returns a device id, computing it once and caching it in push preferences. The first call takes
 * the id from DeviceIdSource and, when the app manifest carries the salt meta-data entry, replaces
 * it with a name-based UUID of id and salt. Later calls return the stored value, so a salt changed
 * after that has no effect. The method is synchronized on the class, so two threads cannot derive
 * and store an id at once.
 */
package pushdevice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.cynovio.android.DeviceIdSource;
import com.cynovio.android.push.PushLog;
import com.cynovio.android.push.internal.PushPreferences;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceIdProvider {
    private static String readDeviceIdSalt(Context context) {
        final Context appContext = context.getApplicationContext();
        final ApplicationInfo appInfo;
        try {
            appInfo = appContext.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e) {
            // A missing package or meta-data bundle counts as no salt.
            return null;
        }

        if (appInfo.metaData == null) {
            return null;
        }

        return appInfo.metaData.getString("com.cynovio.sdk.push.deviceId.salt");
    }

    @NonNull
    public static synchronized String getDeviceId(@NonNull Context context) {
        final PushPreferences preferences = PushPreferences.getPreferences(context);
        String deviceId = preferences.getDeviceId();
        if (deviceId != null) {
            return deviceId;
        }

        deviceId = DeviceIdSource.getInstance().getDeviceId(context);
        final String deviceIdSalt = readDeviceIdSalt(context);
        if (deviceIdSalt != null) {
            // Salted ids are turned into a name-based UUID
            final String rawDeviceId = deviceId + "-" + deviceIdSalt;
            try {
                final byte[] mdBytes = rawDeviceId.getBytes("UTF-8");
                final UUID uuid = UUID.nameUUIDFromBytes(mdBytes);
                deviceId = uuid.toString();
            }
            catch (UnsupportedEncodingException e) {
                // On failure the unsalted id is kept and still stored.
                PushLog.e("DeviceId", "fail to create deviceId with salt", e);
            }
        }

        preferences.putDeviceId(deviceId);

        return deviceId;
    }
}
