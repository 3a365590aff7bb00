/*
 * One shared entry point that forwards login, logout, token reads and activity results to one
 * PaycoLoginSessionManager. init comes first: it stores the configuration and sets up
 * UserPreference and PaycoLoginInstance with the application context. The host activity forwards
 * its onActivityResult here, and the session manager's boolean returns unchanged.
 */
package com.pridalio.android.paycologin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pridalio.android.paycologin.auth.PaycoLoginInstance;
import com.pridalio.android.paycologin.auth.PaycoLoginSessionManager;
import com.pridalio.android.paycologin.preference.UserPreference;

/**
 * Entry of the login SDK for the app: set-up, login, logout and the stored access token. The
 * work is done by PaycoLoginSessionManager.
 */
public class PaycoLoginManager {

    private static final PaycoLoginManager instance = new PaycoLoginManager();

    private final PaycoLoginSessionManager sessionManager = new PaycoLoginSessionManager();
    private PaycoLoginManagerConfiguration configuration;

    public static PaycoLoginManager getInstance() {
        return instance;
    }

    /**
     * Keeps the configuration and restores the stored login.
     */
    public void init(Context context, PaycoLoginManagerConfiguration configuration) {
        // Calling init again replaces the stored configuration.
        this.configuration = configuration;
        // The application context is passed on instead of the given one, so objects kept across
        // screens do not hold an activity alive.
        Context applicationContext = context.getApplicationContext();
        UserPreference.init(applicationContext);
        PaycoLoginInstance.getInstance().init(applicationContext);
    }

    public PaycoLoginManagerConfiguration getPaycoLoginManagerConfiguration() {
        return configuration;
    }

    /**
     * "" when logged out.
     */
    public String getAccessToken() {
        return sessionManager.getAccessToken();
    }

    public void login(Activity activity, OnLoginListener onLoginListener) {
        sessionManager.login(activity, onLoginListener);
    }

    public void logout(OnLogoutListener onLogoutListener) {
        sessionManager.logout(onLogoutListener);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return sessionManager.onActivityResult(activity, requestCode, resultCode, data);
    }
}
