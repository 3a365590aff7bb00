package com.pridalio.android.logncrash.internal;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * NeloConnector 하나를 생성합니다.
 */
public final class Nelo2ConnectorFactory {

    private Nelo2Connector connector = null;

    boolean debug = false; // if true, we write debug log.
    private String url;

    /**
     * Nelo2ConnectorFactory 생성자입니다.
     *
     * @param host      접속할 URL 정보입니다.
     * @param port      사용하지 않습니다.
     * @param charset   사용하지 않습니다.
     * @param timeoutMs 사용하지 않습니다.
     * @param authToken 사용하지 않습니다.
     */
    public Nelo2ConnectorFactory(String host, int port, Charset charset, int timeoutMs, String authToken) {
    	// Only host is kept, and it must be a full URL with its scheme. The other parameters are
    	// ignored.
    	this.url = host;
    }

    public synchronized Nelo2Connector getConnector() {
        // A connected connector is reused. Any other existing one is closed and replaced.
        if(this.connector != null && this.connector.isConnected())
        {
        	log("[Nelo2ConnectorFactory] getConnector : connector is not null");
        	return this.connector;
        }

        if(this.connector != null)
        {
            log("[Nelo2ConnectorFactory] getConnector : connector is null or closed > try to dispose");
            this.connector.close();
        }
        this.connector = null;

        String protocol = "";
        try {
            // A malformed URL leaves protocol empty, so no connector is built.
            protocol = new URL(url).getProtocol();
        } catch (MalformedURLException e) {
        }

        // Only http and https get a connector. Otherwise this returns null, which callers must
        // handle.
        if (("http".equals(protocol)) || ("https".equals(protocol))) {
            log("[Nelo2ConnectorFactory] getConnector : create HttpsConnector, " + protocol);
            this.connector = new HttpsConnector(url);
        }else{
            log("NO Connector: " + protocol);
        }
        return this.connector;
    }

    private void log(String msg) {
        if (this.debug) {
            Log.d("LOGNCRASH", msg);
        }
    }
}

/* EOF. Do not add empty line. */
