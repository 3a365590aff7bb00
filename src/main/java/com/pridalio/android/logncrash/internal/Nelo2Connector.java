package com.pridalio.android.logncrash.internal;

/**
 * NeloEvent를 nelo 서버로 전달하는 인터페이스입니다.
 */
public interface Nelo2Connector {

    /**
     * HttpsConnector uses retry only to decide on extra logging.
     */
    void send(NeloEvent event, boolean retry);
    
    boolean isConnected();

    void scheduleClose();

    void close();

}

/* EOF. Do not add empty line. */
