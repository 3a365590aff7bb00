package com.pridalio.android.logncrash.internal;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 전송 로직을 담당하는 쓰레드입니다.
 */
final class LogSendThread extends Thread {

    /**
     * One settings thread is shared by every instance. Only the first constructor that finds
     * checked false fills its fields and starts it.
     */
    private static NetworkInsightsThread senderState = new NetworkInsightsThread();
    private LogQueue queue = null;
    private NeloTransport transport = null;
    private boolean sending = false;
    private boolean sendEnabled = true;
    private HashMap recentLogs = null;

    /**
     * LogSendThread생성자입니다.
     *
     * @param queue   큐 정보를 전달합니다.
     * @param transport 전송을 담당하는 클래스를 전달합니다.
     */
    public LogSendThread(LogQueue queue, NeloTransport transport) {
        recentLogs = new HashMap();
        this.queue = queue;
        this.transport = transport;

        if (!LogSendThread.senderState.checked) {
            // The settings host is the app's setting toast_logncrash_settings_url.
            Context context = transport.config.context;
            String baseUrl = context.getString(context.getResources().getIdentifier(
                    "toast_logncrash_settings_url", "string", context.getPackageName()));

            LogSendThread.senderState.serverUrl = NetworkInsightsThread.buildSettingsUrl(baseUrl);
            LogSendThread.senderState.urlQueue = new LinkedList<String>();
            LogSendThread.senderState.checked = true;
            LogSendThread.senderState.running = true;
            LogSendThread.senderState.fetchRequested = true;
            LogSendThread.senderState.urlCount = 0;
            LogSendThread.senderState.doneCount = 0;

            LogSendThread.senderState.start();
        }
    }

    public void setPaused(boolean paused) {
    }

    public void setSendEnabled(boolean sendEnabled) {
        this.sendEnabled = sendEnabled;
    }

    @Override
    public void run() {
        while (true) {
            try {
                NeloEvent log = null;

                // Polls once per second instead of blocking in take(), so the loop keeps running
                // while the queue is empty.
                if (this.queue.size() > 0 && !sending) {
                    log = this.queue.take();
                    sending = true;
                } else {
                    SystemClock.sleep(1000);
                }

                if (log == null) {
                    continue;
                }

                try {
                    // settingsLoaded is a one-shot signal from the settings thread. It is turned
                    // into the lasting initialized flag here.
                    if (LogSendThread.senderState.settingsLoaded) {
                        LogSendThread.senderState.settingsLoaded = false;
                        LogSendThread.senderState.initialized = true;
                    }

                    // Events taken before settings are initialized are not sent.
                    if (LogSendThread.senderState.initialized) {
                        String type = log.getLogType();
                        boolean send = false;

                        //크래시, 네트워크 인사이트, 세션 로그는 각 설정이 켜져 있으면 서버에 전송하도록
                        send = type == "CRASH" && LogSendThread.senderState.crashEnabled;

                        if (log.getLogType() == "NETWORKINSIGHTS" && LogSendThread.senderState.networkInsightsEnabled) {
                            send = true;
                        }

                        if (log.getLogType() == "SESSION" && LogSendThread.senderState.sessionEnabled) {
                            send = true;
                        }

                        // Ordinary logs are sent only when log sending is enabled. With
                        // sendEnabled true, a body and logLevel pair that repeats the last one
                        // seen is skipped.
                        if (log.getLogType() != "SESSION" && log.getLogType() != "NETWORKINSIGHTS" && log.getLogType() != "CRASH") {
                            if (LogSendThread.senderState.logEnabled) {
                                if (this.sendEnabled) {
                                    //디바운스 체크
                                    String id = log.getBody() + log.getField("logLevel");
                                    // recentLogs holds only the last pair, so a pair goes out
                                    // again once another log came between.
                                    if (id != null && this.recentLogs != null && !id.isEmpty()) {
                                        if (!this.recentLogs.containsKey(id)) {
                                            String body = log.getBody();
                                            recentLogs.clear();
                                            //디바운스에 저장
                                            if (this.recentLogs != null && !id.isEmpty() && !body.isEmpty()) {
                                                // A log with an empty body is not remembered but is
                                                // still sent, so it goes out every time.
                                                recentLogs.put(id, body);
                                            }
                                            send = true;
                                        }
                                    }
                                } else {
                                    //디바운스를 하지 않는 상태이므로 그대로 전송한다.
                                    send = true;
                                }
                            }
                        }

                        //최종적으로 send 값이 true가 되면 서버에 전송
                        if (send) {
                            // The retry flag is always true from this thread.
                            transport.sendEvent(log, true);
                        }
                    }
                } catch (Exception e) {
                    // A failure on one event is logged and the loop goes on to the next.
                    Log.e("nelo", "[LogSendThread] transport.sendThriftEvent(log) error occur : " + e);
                }
                // Done with this event, sent or not, so the next one can be taken.
                this.sending = false;
            } catch (Exception e) {
                Log.e("nelo", "[LogSendThread] run() error occur : " + e);
            }
        }
    }
}

/* EOF. Do not add empty line. */
