package com.cynovio.android.push.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.push.CynoVioPushAgreement;
import com.cynovio.android.push.CynoVioPushTenant;
import com.cynovio.android.push.PushLog;
import com.cynovio.android.util.SecurePreferences;
import com.cynovio.android.util.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push 에서 사용되는 데이터를 SharedPreferences 에 보관한다.
 */
public final class PushPreferences {
    /**
     * Singleton holder; the first call to getPreferences creates it and later calls reuse it.
     */
    private static final String logTag = PushPreferences.class.getSimpleName();
    private static PushPreferences instance;

    private SecurePreferences securePreferences;
    /**
     * Caches one SecurePreferences per service type so each type's file is opened once. Access is
     * not synchronized.
     */
    private Map servicePreferences;

    /**
     * Runs the legacy migration once per process, and only for the "FCM" service type.
     */
    private PushPreferences(Context context) {
        this.securePreferences = new SecurePreferences(context, getDefaultPreferencesName());
        this.servicePreferences = new HashMap();

        migrateLegacyPreferences(context, "FCM");
    }

    /**
     * Creates the store for a type on first use and returns the same cached instance afterwards.
     */
    private SecurePreferences getServicePreferences(Context context, String serviceType) {
        if (!servicePreferences.containsKey(serviceType)) {
            servicePreferences.put(serviceType, new SecurePreferences(context, getServicePreferencesName(serviceType)));
        }

        return (SecurePreferences) servicePreferences.get(serviceType);
    }

    private String getDefaultPreferencesName() {
        return "com.pridalio.PushCore.Preferences";
    }

    /**
     * For example, "FCM" maps to "com.pridalio.PushCore.Preferences.FCM".
     */
    private String getServicePreferencesName(String serviceType) {
        return "com.pridalio.PushCore.Preferences." + serviceType;
    }

    /**
     * Copies token, country, language and agreement from the old per-user file. It does nothing
     * when a token is already stored, so once a token has been copied, later runs return early.
     * Only the per-service legacy file is cleared; "toast.pushsdk" keeps its appKey and uid.
     */
    private void migrateLegacyPreferences(Context context, String serviceType) {
        if (TextUtil.isEmpty(getToken(context, serviceType)) == false) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("toast.pushsdk", Context.MODE_PRIVATE);
        String appKey = preferences.getString("appKey", null);
        String userId = preferences.getString("uid", null);
        // Both values are needed to build the legacy file name; without either there is nothing to
        // locate.
        if (TextUtil.isEmpty(appKey) || TextUtil.isEmpty(userId)) {
            return;
        }

        // With appKey "abc" and uid "u1", this reads "toast.pushsdk.abc.u1@GCM".
        String formattedServiceType = "FCM".equals(serviceType) ? "GCM" : serviceType;
        // 레거시 Preferences 에서 FCM 서비스는 GCM 이름으로 저장되어 있으므로 GCM 접미사를 가진 Preferences 를 읽어온다.
        SharedPreferences servicePreferences = context.getSharedPreferences("toast.pushsdk." + appKey + "." + userId + "@" + formattedServiceType, Context.MODE_PRIVATE);
        String token = servicePreferences.getString("token", null);
        // Without a token nothing else is copied, so country, language and agreement stay in the
        // legacy file.
        if (TextUtil.isEmpty(token)) {
            return;
        }

        // Token
        putToken(context, serviceType, token);

        // Country
        String country = servicePreferences.getString("country", null);
        // Only null is skipped; an empty string is still copied.
        if (country != null) {
            putCountry(country);
        }

        // Language
        String language = servicePreferences.getString("language", null);
        if (language != null) {
            putLanguage(language);
        }

        // Agreement
        boolean isNotificationAgreement = servicePreferences.getBoolean("isNotificationAgreement", false);
        boolean isAdAgreement = servicePreferences.getBoolean("isAdAgreement", false);
        boolean isNightAdAgreement = servicePreferences.getBoolean("isNightAdAgreement", false);
        CynoVioPushAgreement pushAgreement = CynoVioPushAgreement.newBuilder(isNotificationAgreement)
                .setAllowAdvertisements(isAdAgreement)
                .setAllowNightAdvertisements(isNightAdAgreement)
                .build();

        // The legacy values are cleared only after every value above has been written.
        putAgreement(context, serviceType, pushAgreement);

        // Remove legacy values
        servicePreferences.edit().clear().apply();
    }

    /**
     * Only the context from the first call is used to open the default store; contexts passed
     * later are ignored here.
     */
    public static synchronized PushPreferences getPreferences(@NonNull Context context) {
        if (instance == null) {
            instance = new PushPreferences(context);
        }

        return instance;
    }

    /**
     * 푸시 수신 동의 정보를 반환한다.
     *
     * @param context     어플리케이션 Context.
     * @param serviceType 푸시 서비스 타입
     * @return 푸시 수신 동의 객체
     */
    @Nullable
    public CynoVioPushAgreement getAgreement(@NonNull Context context, @NonNull String serviceType) {
        // Returns null when nothing is stored, when the JSON cannot be parsed, or when any of the
        // three keys is missing, because getBoolean throws JSONException.
        String agreementString = getServicePreferences(context, serviceType).getString("agreement");
        if (TextUtils.isEmpty(agreementString)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(agreementString);
            boolean isAllowNotifications = jsonObject.getBoolean("allow-notifications");
            boolean isAllowAdvertisements = jsonObject.getBoolean("allow-advertisements");
            boolean isAllowNightAdvertisements = jsonObject.getBoolean("allow-night-advertisements");

            return CynoVioPushAgreement.newBuilder(isAllowNotifications)
                    .setAllowAdvertisements(isAllowAdvertisements)
                    .setAllowNightAdvertisements(isAllowNightAdvertisements)
                    .build();
        } catch (JSONException e) {
            PushLog.e(logTag, "fail to get agreements from preferences", e);
        }

        return null;
    }

    /**
     * AppKey 값을 반환한다.
     *
     * @return App Key
     */
    @Nullable
    public String getAppKey() {
        return securePreferences.getString("app-key");
    }

    /**
     * 푸시 단말의 국가 코드를 반환한다.
     *
     * @return 국가 코드
     */
    @Nullable
    public String getCountry() {
        return securePreferences.getString("country");
    }

    /**
     * 디바이스 아이디를 반환한다.
     *
     * @return 디바이스 아이디
     */
    @Nullable
    public String getDeviceId() {
        return securePreferences.getString("did");
    }

    /**
     * 푸시 단말의 언어 코드를 반환한다.
     *
     * @return 언어 코드
     */
    @Nullable
    public String getLanguage() {
        return securePreferences.getString("language");
    }

    /**
     * 서비스 존을 반환한다.
     *
     * @return 서비스 존
     */
    @Nullable
    public ServiceZone getServiceZone() {
        String serviceZone = securePreferences.getString("service-zone");
        if (TextUtils.isEmpty(serviceZone)) {
            return null;
        }

        // Reads back the enum name written by putServiceZone. A name that does not match falls
        // back to REAL.
        return ServiceZone.toServiceZone(serviceZone, ServiceZone.REAL);
    }

    /**
     * 테넌트 식별자를 반환한다.
     *
     * @return 테넌트 식별자
     */
    @Nullable
    public CynoVioPushTenant getTenant() {
        String json = securePreferences.getString("tenant");
        if (TextUtil.isEmpty(json)) {
            return null;
        }

        try {
            // If either key is missing, getString throws and null is returned.
            JSONObject jsonObject = new JSONObject(json);
            String tenantId = jsonObject.getString("tenant-id");
            String tenantUserId = jsonObject.getString("tenant-user-id");

            return new CynoVioPushTenant.Builder(tenantId)
                    .setUserId(tenantUserId)
                    .build();
        } catch (JSONException e) {
            PushLog.e(logTag, "fail to get tenant from preferences", e);
        }

        return null;
    }

    /**
     * 푸시 토큰을 반환한다.
     *
     * @param context     어플리케이션 Context.
     * @param serviceType 푸시 서비스 타입
     * @return 푸시 토큰
     */
    @Nullable
    public String getToken(@NonNull Context context, @NonNull String serviceType) {
        return getServicePreferences(context, serviceType).getString("token");
    }

    /**
     * 수신자 아이디를 반환한다.
     *
     * @return 수신자 아이디
     */
    @Nullable
    public String getUserId() {
        return securePreferences.getString("user-id");
    }

    /**
     * 푸시 수신 동의 정보를 저장한다.
     *
     * @param context         어플리케이션 Context.
     * @param serviceType     푸시 서비스 타입
     * @param pushAgreement 푸시 수신 동의 객체
     */
    public void putAgreement(@NonNull Context context, @NonNull String serviceType, @NonNull CynoVioPushAgreement pushAgreement) {
        boolean isAllowNotifications = pushAgreement.allowNotifications();
        boolean isAllowAdvertisements = pushAgreement.allowAdvertisements();
        boolean isAllowNightAdvertisements = pushAgreement.allowNightAdvertisements();

        JSONObject jsonObject;
        try {
            // On failure nothing is written and any previously stored agreement remains.
            jsonObject = new JSONObject()
                    .put("allow-notifications", isAllowNotifications)
                    .put("allow-advertisements", isAllowAdvertisements)
                    .put("allow-night-advertisements", isAllowNightAdvertisements);
        } catch (JSONException e) {
            PushLog.e(logTag, "fail to put agreements to preferences", e);
            return;
        }

        getServicePreferences(context, serviceType).putString("agreement", jsonObject.toString());
    }

    /**
     * AppKey 값을 저장한다.
     *
     * @param appKey App Key
     */
    public void putAppKey(@NonNull String appKey) {
        securePreferences.putString("app-key", appKey);
    }

    /**
     * 푸시 단말의 국가 코드를 저장한다.
     *
     * @param country 국가 코드
     */
    public void putCountry(@NonNull String country) {
        securePreferences.putString("country", country);
    }

    /**
     * 디바이스 아이디를 저장한다.
     *
     * @param did 디바이스 아이디
     */
    public void putDeviceId(@NonNull String did) {
        securePreferences.putString("did", did);
    }

    /**
     * 푸시 단말의 언어 코드를 저장한다.
     *
     * @param language 언어 코드
     */
    public void putLanguage(@NonNull String language) {
        securePreferences.putString("language", language);
    }

    /**
     * 서비스 존을 저장한다.
     *
     * @param serviceZone 서비스 존
     */
    public void putServiceZone(@NonNull ServiceZone serviceZone) {
        // Stored as name() so that getServiceZone can parse it back with toServiceZone.
        securePreferences.putString("service-zone", serviceZone.name());
    }

    /**
     * 테넌트 식별자를 저장한다.
     *
     * @param tenant 테넌트 식별자
     */
    public void putTenant(@Nullable CynoVioPushTenant tenant) {
        // Null clears the stored tenant, so getTenant returns null afterwards.
        if (tenant == null) {
            securePreferences.remove("tenant");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject()
                    .put("tenant-id", tenant.getId())
                    .put("tenant-user-id", tenant.getUserId());
            securePreferences.putString("tenant", jsonObject.toString());
        } catch (JSONException e) {
            PushLog.e(logTag, "fail to put tenant to preferences", e);
        }
    }

    /**
     * 푸시 토큰을 저장한다.
     *
     * @param context     어플리케이션 Context.
     * @param serviceType 푸시 서비스 타입
     * @param token       푸시 토큰
     */
    public void putToken(@NonNull Context context, @NonNull String serviceType, @Nullable String token) {
        SecurePreferences servicePreferences = getServicePreferences(context, serviceType);
        // Null removes the key, which leaves getToken empty and lets the migration check run
        // again.
        if (token == null) {
            servicePreferences.remove("token");
        } else {
            servicePreferences.putString("token", token);
        }
    }

    /**
     * 수신자 아이디를 저장한다.
     *
     * @param userId 수신자 아이디
     */
    public void putUserId(@Nullable String userId) {
        // Null removes the stored user id rather than storing an empty value.
        if (userId == null) {
            securePreferences.remove("user-id");
        } else {
            securePreferences.putString("user-id", userId);
        }
    }
}
