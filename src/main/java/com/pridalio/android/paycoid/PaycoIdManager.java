package com.pridalio.android.paycoid;

import android.content.Context;

import com.pridalio.android.paycoid.auth.PaycoIdInstance;
import com.pridalio.android.paycoid.auth.SessionManager;

/**
 * Entry point of the PAYCO ID SDK: init once with the app's configuration, then use the session
 * manager for login, logout and the member profile.
 */
public class PaycoIdManager {
    private static final PaycoIdManager instance = new PaycoIdManager();

    private PaycoIdManagerConfiguration configuration;
    private final SessionManager sessionManager = new SessionManager();

    private PaycoIdManager() {
    }

    public static PaycoIdManager getInstance() {
        return instance;
    }

    /**
     * The configuration is set first, because PaycoIdInstance.init reads the stored login through
     * it.
     */
    public void init(Context context, PaycoIdManagerConfiguration configuration) {
        this.configuration = configuration;
        sessionManager.setPaycoIdManagerConfiguration(configuration);
        PaycoIdInstance.getInstance().init(context.getApplicationContext());
    }

    public PaycoIdManagerConfiguration getPaycoIdManagerConfiguration() {
        return configuration;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
