package com.pridalio.android.logncrash.internal;

import android.content.Context;

import java.util.HashMap;

/**
 * The settings NeloTransport builds each event from: project, collector, user, session, device and
 * the custom messages set through NeloLog.putCustomMessage.
 */
final class EventData {

    Context context;
    String projectName;
    String projectVersion;
    String serverAddress;
    int serverPort;
    String userId;
    String sessionId;
    String deviceId;
    String logType;
    String logSource;
    int timeout;
    HashMap<String, String> customMessages;
}
