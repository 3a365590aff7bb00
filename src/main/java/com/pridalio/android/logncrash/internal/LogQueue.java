package com.pridalio.android.logncrash.internal;

import android.util.Log;

import java.util.LinkedList;

/**
 * 로그를 내부 버퍼에 보관하는 큐 구현체입니다.
 */
final class LogQueue {

    private LinkedList queue = null;
    private static int maxSize = 20971520; // max number of queued events
    private boolean debug = false; // if true, log debug

    /**
     * LogQueue생성자입니다.
     */
    public LogQueue() {
        this.queue = new LinkedList();
    }


    /**
     * flush메소드는 아무 작업도 하지 않습니다.
     */
    public void flush() {
    }

    /**
     * put 메소드는 NeloEvent을 큐에 넣습니다.
     */
    public synchronized boolean put(NeloEvent event) {
        int size = this.queue.size();
        String msg = "[LogQueue] put : current / max > " + size + " / " + maxSize;
        if (debug) {
            Log.d("LOGNCRASH", msg);
        }

        // When the queue is full, the oldest event is dropped before the new one is added. This
        // happens even when the new event is null.
        if (size >= maxSize) {
            this.queue.poll();
        }

        if (event == null) {
            return false; // ignore null event.
        }

        this.queue.offer(event);
        // Wakes threads blocked in take().
        notifyAll();

        return true;
    }

    /**
     * take 메소드는 큐에 저장된 (head) NeloEvent객체를 제거하고, 동시에 큐에서 제거된 NeloEvent를 반환합니다.
     */
    public synchronized NeloEvent take() {
        // Blocks until an event is available. An interrupt is logged and the wait continues, so
        // this never returns null.
        NeloEvent event = (NeloEvent) queue.poll();

        while (event == null) {
            try {
                wait();
                event = (NeloEvent) queue.poll();
            } catch (InterruptedException e) {
                Log.e("LOGNCRASH",
                        "[LogQueue] get InterruptedException occured : " + e);
            }
        }

        return event;
    }

    public synchronized int size() {
        if( queue == null )
        {
            return -1;
        }
        return this.queue.size();
    }
}

/* EOF. Do not add empty line. */
