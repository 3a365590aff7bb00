package com.cynovio.android.push.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.push.message.CynoVioPushMessage;
import com.cynovio.android.util.UiThreadHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 푸시 수신 핸들러를 관리하는 클래스
 */
public class PushListenerManager {
    /**
     * Holds at most one listener per type; setting a type again replaces the earlier listener.
     * Reads and writes go through the synchronized methods.
     */
    private Map listeners = new HashMap();

    /**
     * The holder class defers creation until first use and relies on class initialisation for
     * thread safety.
     */
    public static PushListenerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private PushListenerManager() {
    }

    /**
     * 타입에 해당하는 리스너를 반환한다.
     *
     * @param type 리스너 타입
     * @return 리스너 객체
     */
    @Nullable
    public synchronized PushListener getListener(@NonNull PushListener.Type type) {
        return (PushListener) listeners.get(type);
    }

    /**
     * 리스너 타입에 해당하는 메서드를 호출한다.
     *
     * @param message 푸시 메시지
     */
    public void onClickNotification(@NonNull final CynoVioPushMessage message) {
        // The listener is looked up at call time and invoked later on the UI thread. A listener
        // removed in between still receives this message.
        final PushListener listener = getListener(PushListener.Type.CLICK_NOTIFICATION);
        if (listener != null) {
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((OnClickListener) listener).onClick(message);
                }
            });
        }
    }

    /**
     * 리스너 타입에 해당하는 메서드를 호출한다.
     *
     * @param action 푸시 액션 메시지
     */
    public void onReceiveAction(@NonNull final PushAction action) {
        final PushListener listener = getListener(PushListener.Type.RECEIVE_ACTION);
        if (listener != null) {
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((OnActionListener) listener).onAction(action);
                }
            });
        }
    }

    /**
     * 리스너 타입에 해당하는 메서드를 호출한다.
     *
     * @param message 푸시 메시지
     * @param isForeground 어플리케이션이 포그라운드 상태인지에 대한 여부
     */
    public void onReceiveMessage(@NonNull final CynoVioPushMessage message, final boolean isForeground) {
        final PushListener listener = getListener(PushListener.Type.RECEIVE_MESSAGE);
        if (listener != null) {
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((OnReceiveMessageListener) listener).onReceive(message, isForeground);
                }
            });
        }
    }

    /**
     * 리스너 타입에 해당하는 리스너를 설정한다.
     *
     * @param type 리스너 타입
     * @param listener 리스너 객체
     */
    public synchronized void setListener(@NonNull PushListener.Type type, @Nullable PushListener listener) {
        // Passing null unregisters the type.
        if (listener != null) {
            listeners.put(type, listener);
        } else {
            listeners.remove(type);
        }
    }

    private static class InstanceHolder {
        static final PushListenerManager INSTANCE = new PushListenerManager();
    }
}
