/*
 * Sets up the app process at startup and holds login state and shared services for the whole
 * process. onCreate builds the DataManager with default request headers (user agent, access token,
 * theater number). It then configures the PAYCO login and ID SDKs, the Kakao SDK and push
 * notifications, and installs mock responses outside the real environment. Most getters and
 * setters pass straight through to CommonPreference, so their values persist, while scheme and the
 * other plain fields live only in memory. Login state comes from the stored theater token and
 * sports-club flag, with the PAYCO login token as the fallback.
 */
package kr.co.veldarix.cne;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.kakao.sdk.common.KakaoSdk;
import com.cynovio.android.push.CynoVioPush;
import com.cynovio.android.push.CynoVioPushConfiguration;
import com.cynovio.android.push.listener.OnClickListener;
import com.cynovio.android.push.listener.OnReceiveMessageListener;
import com.cynovio.android.push.message.CynoVioPushMessage;
import com.cynovio.android.push.notification.CynoVioNotification;
import com.pridalio.android.paycologin.EnvType;
import com.pridalio.android.paycologin.PaycoLoginManager;
import com.pridalio.android.paycologin.PaycoLoginManagerConfiguration;
import com.pridalio.android.paycoid.PaycoIdManager;
import com.pridalio.android.paycoid.PaycoIdManagerConfiguration;

import java.util.HashMap;
import java.util.Map;

import kr.co.veldarix.cne.common.TLLoginCheckerImpl;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.net.NetworkConnectionDetector;
import kr.co.veldarix.cne.constant.API_MOCK_RESPONSE;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.util.CommonPreference;
import kr.co.veldarix.cne.util.StringUtil;
import kr.co.veldarix.datamanager.DataManager;
import kr.co.veldarix.datamanager.VolleyWrapper;
import kr.co.veldarix.datamanager.dto.HttpMethod;

public class TLApplication extends Application {
    public static final String TAG = TLApplication.class.getSimpleName();
    public static final String HEADER_ACCESS_TOKEN = "accessToken";
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String HEADER_THEATER_NO = "theaterNo";
    private boolean useAdvertisement = false;
    private Uri scheme = null;
    protected DataManager dataManager;
    /**
     * Assigned in the constructor, so getInstance returns null only before the framework has
     * created this application object.
     */
    private static TLApplication instance;

    private int paycoPoint = 0;

    public TLApplication() {
        instance = this;
    }

    private void initMockResponses() {
        dataManager.setMockUrlResponseMap(API_MOCK_RESPONSE.MOCK_MAP);
    }

    public static TLApplication getInstance() {
        return instance;
    }

    /**
     * Both PAYCO SDKs get the same client id, secret and service provider code from resources. The
     * isReal flag picks the REAL or ALPHA environment and turns debug on exactly when the
     * environment is not real.
     */
    protected void initPaycoLogin() {
        Resources resources = getResources();

        boolean isReal = resources.getBoolean(R.bool.isReal);
        String clientId = resources.getString(R.string.payco_client_id);
        String clientSecret = resources.getString(R.string.payco_client_secret);
        String serviceProviderCode = resources.getString(R.string.payco_service_provider_code);

        PaycoLoginManagerConfiguration configuration = new PaycoLoginManagerConfiguration.Builder()
                .setClientId(clientId)
                .setClientSecret(clientSecret)
                .setServiceProviderCode(serviceProviderCode)
                .setAppName(resources.getString(R.string.app_name))
                .setEnvType(isReal ? EnvType.REAL : EnvType.ALPHA)
                .setDebug(!isReal)
                .build();

        PaycoLoginManager.getInstance().init(this, configuration);

        // The PAYCO ID SDK answers the login screens that other apps open in this app.
        PaycoIdManager.getInstance().init(this, new PaycoIdManagerConfiguration.Builder()
                .setClientId(clientId)
                .setClientSecret(clientSecret)
                .setServiceProviderCode(serviceProviderCode)
                .setAppName(resources.getString(R.string.app_name))
                .setEnvType(isReal ? com.pridalio.android.paycoid.EnvType.REAL : com.pridalio.android.paycoid.EnvType.ALPHA)
                .setDebug(!isReal)
                .build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * A non-empty stored theater token makes one of the two member checks true, so for example a
     * token "abc" is returned whatever the sports-club flag says. An empty or null theater token
     * falls back to the PAYCO login manager's token.
     */
    public String getAccessToken() {
        return (isTheaterMember() || isSportsClubMember())
                ? getTheaterAccessToken()
                : PaycoLoginManager.getInstance().getAccessToken();
    }

    public String getAndroidId() {
        return CommonPreference.getAndroidId();
    }

    public String getAppPushUse() {
        return CommonPreference.getAppPushUse();
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public String getEncryptedCi() {
        return CommonPreference.getEncryptedCi();
    }

    public String getHomeType() {
        return CommonPreference.getHomeType();
    }

    /**
     * Builds a new Member from preferences on each call, and an empty stored member id means no
     * member, so null is returned. Integer.parseInt throws NumberFormatException if the stored
     * member number is not an integer.
     */
    public Member getMember() {
        if(CommonPreference.getMemberId().isEmpty()) {
            return null;
        }

        return new Member(
                Integer.parseInt(CommonPreference.getMemberNo())
                , CommonPreference.getMemberId()
                , CommonPreference.getMemberName()
                , CommonPreference.getCellPhoneNo()
                , CommonPreference.getPhoneNo()
                , CommonPreference.getSex()
                , CommonPreference.getZipCode()
                , CommonPreference.getAddress()
                , CommonPreference.getAddressDetail()
                , CommonPreference.getBirthday()
                , CommonPreference.getEmail()
                , CommonPreference.getPaycoIdNo()
                , CommonPreference.getMemberTypeCode()
                , CommonPreference.getUnmaskedMemberId()
                , CommonPreference.getDrtourCookie()
        );
    }

    public Uri getScheme() {
        return scheme;
    }

    public int getSportsClubCategoryId() {
        return CommonPreference.getSportsClubCategoryId();
    }

    public int getTeamId() {
        return CommonPreference.getTeamId();
    }

    public String getTheaterAccessToken() {
        return CommonPreference.getTheaterAccessToken();
    }

    public int getTheaterNo() {
        return CommonPreference.getTheaterNo();
    }

    /**
     * With VERSION_NAME 3.6.9 this yields ExampleApp/3.6.9 followed by the OS release and device
     * model in parentheses.
     */
    public String getUserAgent() {
        return String.format("ExampleApp/%s (Android; Android %s; %s)"
                , BuildConfig.VERSION_NAME, Build.VERSION.RELEASE, Build.MODEL);
    }

    public boolean isLoggedIn() {
        return !StringUtil.isNullOrEmpty(getAccessToken());
    }

    /**
     * Sports-club and theater membership exclude each other: both need a non-empty theater token,
     * and the stored flag decides which of the two holds.
     */
    public boolean isSportsClubMember() {
        String theaterAccessToken = getTheaterAccessToken();
        boolean isSportsClubMember = CommonPreference.isSportsClubMember();

        return !StringUtil.isNullOrEmpty(theaterAccessToken) && isSportsClubMember;
    }

    public boolean isTheaterMember() {
        String theaterAccessToken = getTheaterAccessToken();
        boolean isSportsClubMember = CommonPreference.isSportsClubMember();

        return !StringUtil.isNullOrEmpty(theaterAccessToken) && !isSportsClubMember;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NetworkConnectionDetector.getInstance().setNetworkStatus(getApplicationContext());

        TLLog.d(TAG, "onCreate................................");

        VolleyWrapper.Settings settings = new VolleyWrapper.Settings(
                "test.mtr.service.example"
                , getString(R.string.l4_waiting_response)
                , null
                , new TLLoginCheckerImpl()
                , HttpMethod.POST
        );

        // Runs before the headers are built, because getAccessToken may read the token from the
        // PAYCO login manager.
        initPaycoLogin();

        // Any buildVariant resource value other than release switches DataManager into debug mode.
        boolean isDebug = !getResources().getString(R.string.buildVariant).equals("release");
        dataManager = new DataManager(this, settings, isDebug);

        // A DataManager with no headers yet gets a fresh map, which is filled below and installed
        // by one of the later setHeaders calls.
        Map<String, String> headers = dataManager.getHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }

        headers.put(HEADER_USER_AGENT, getUserAgent());

        // The access token header is added only when getAccessToken gives a non-empty value.
        if(isLoggedIn()) {
            headers.put(HEADER_ACCESS_TOKEN, getAccessToken());
        }

        // A value of -1 marks that no theater is stored, and then no theaterNo header is added.
        int theaterNo = getTheaterNo();
        if(theaterNo != -1) {
            headers.put(HEADER_THEATER_NO, String.valueOf(theaterNo));
            dataManager.setHeaders(headers);
        }

        // The token itself is not written to the log
        TLLog.d(TAG, "[" + HEADER_ACCESS_TOKEN + "]:" + (StringUtil.isNullOrEmpty(getAccessToken()) ? "(none)" : "(set)"));
        TLLog.d(TAG, "[" + HEADER_USER_AGENT + "]:" + getUserAgent());

        // When getHeaders returned null and no theater is stored, the map built above is installed
        // only here. Otherwise setHeaders was already called, or the entries were put into the map
        // getHeaders returned.
        if (dataManager.getHeaders() == null) {
            dataManager.setHeaders(headers);
        }

        // Mock URL responses are installed only when the isReal resource is false.
        if (!getResources().getBoolean(R.bool.isReal)) {
            initMockResponses();
        }

        KakaoSdk.init(this, getResources().getString(R.string.kakao_app_key));

        CynoVioPush.initialize(
                "FCM",
                CynoVioPushConfiguration.newBuilder(this, getResources().getString(R.string.cloud_push_appkey))
                .build()
        );
        CynoVioPush.setOnReceiveMessageListener(new OnReceiveMessageListener() {
            @Override
            public void onReceive(@NonNull CynoVioPushMessage pushMessage, boolean isForeground) {
            }
        });

        // A click_action extra is parsed into a Uri and kept as the scheme for later getScheme
        // callers. A message without that extra leaves the previous scheme in place.
        CynoVioNotification.setOnClickListener((new OnClickListener() {
            @Override
            public void onClick(@NonNull CynoVioPushMessage pushMessage) {
                String clickAction = (String) pushMessage.getExtras().get("click_action");
                if (clickAction != null) {
                    Uri uri = Uri.parse(clickAction);
                    setScheme(uri);
                }
            }
        }));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void setAndroidId(String androidId) {
        CommonPreference.setAndroidId(androidId);
    }

    public void setAppPushUse(String pushEnable) {
        CommonPreference.setAppPushUse(pushEnable);
    }

    public void setEncryptedCi(String encryptedCi) {
        CommonPreference.setEncryptedCi(encryptedCi);
    }

    public void setHomeType(String homeType) {
        CommonPreference.setHomeType(homeType);
    }

    public void setMember(Member member) {
        CommonPreference.setMember(member);
    }

    public void setPaycoPoint(int paycoPoint) {
        this.paycoPoint = paycoPoint;
    }

    public void setScheme(Uri scheme) {
        this.scheme = scheme;
    }

    public void setSportsClubCategoryId(int categoryId) {
        CommonPreference.setSportsClubCategoryId(categoryId);
    }

    /**
     * Only ever sets the flag to true, and membership still also depends on a non-empty theater
     * token.
     */
    public void setSportsClubMember() {
        CommonPreference.setSportsClubMember(true);
    }

    public void setTeamId(int teamId) {
        CommonPreference.setTeamId(teamId);
    }

    public void setTheaterAccessToken(String accessToken) {
        CommonPreference.setTheaterAccessToken(accessToken);
    }

    /**
     * Keeps the theaterNo request header in step with the persisted value. For example, 12 sets
     * the header to "12", while -1 removes the header if it is present. Needs dataManager, so
     * onCreate must have run first.
     */
    public void setTheaterNo(int theaterNo) {
        Map<String, String> headers = dataManager.getHeaders();
        if(theaterNo != -1) {
            headers.put(HEADER_THEATER_NO, String.valueOf(theaterNo));
            dataManager.setHeaders(headers);
        } else if(headers.containsKey(HEADER_THEATER_NO)) {
            headers.remove(HEADER_THEATER_NO);
            dataManager.setHeaders(headers);
        }

        CommonPreference.setTheaterNo(theaterNo);
    }

    public void setUseAdvertisement(boolean useAdvertisement) {
        this.useAdvertisement = useAdvertisement;
    }
}
