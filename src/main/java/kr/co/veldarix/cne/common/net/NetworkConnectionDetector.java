/*
 * Keeps the last known connectivity state in a lazily created shared instance. setNetworkStatus
 * asks ConnectivityManager for the active network and records whether it is connected and whether
 * it is Wi-Fi, mobile or disconnected. Until the first setNetworkStatus call the state reads as
 * connected with a null type.
 */
package kr.co.veldarix.cne.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnectionDetector {

    /**
     * Starts true, so isNetworkConnected reports connected before any check has run.
     */
    private boolean networkConnected = true;

    public enum NETWORK_TYPE {
        WIFI, MOBILE, DISCONNECTED
    }
    /**
     * Null until the first check. It is also null for a connected network that is neither Wi-Fi
     * nor mobile.
     */
    private NETWORK_TYPE networkType = null;


    private static NetworkConnectionDetector instance;
    public static NetworkConnectionDetector getInstance() {
        if (instance == null) {
            instance = new NetworkConnectionDetector();
        }
        return instance;
    }

    private NetworkConnectionDetector() {

    }

    public void setNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No connected active network means disconnected.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                setNetworkType(NETWORK_TYPE.WIFI);
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                setNetworkType(NETWORK_TYPE.MOBILE);
            } else {
                // Another transport is flagged connected but gets a null type, so callers that
                // switch on the type must handle null.
                setNetworkType(null);
            }
            setNetworkConnected(true);
        } else {
            setNetworkConnected(false);
            setNetworkType(NETWORK_TYPE.DISCONNECTED);
        }
    }

    public boolean isNetworkConnected() {
        return networkConnected;
    }
    public void setNetworkConnected(boolean networkConnected) {
        this.networkConnected = networkConnected;
    }

    public NETWORK_TYPE getNetworkType() {
        return networkType;
    }
    public void setNetworkType(NETWORK_TYPE networkType) {
        this.networkType = networkType;
    }
}
