/*
 * Keeps unsent NeloEvents in a disk-backed EntryQueue stored in one file per project name and
 * version under NeloLog's files directory. If setup fails, the queue stays null and the file is
 * deleted, and every public method then only logs and returns. checkExistingLog moves stored
 * events into NeloLog's in-memory log queue. saveNeloEventToDevice moves the in-memory queue to
 * disk along with an optional new event. appendNeloEvent stores just one event.
 */
package com.pridalio.android.logncrash.internal;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class NeloFileHandler {
    /**
     * Null whenever construction failed, which is why every method checks it before use.
     */
    public EntryQueue neloFileQueue = null;

    private final boolean debugEnabled;

    private void log(String logMessage) {
        if (debugEnabled) {
            Log.d("LOGNCRASH", logMessage);
        }
    }

    public NeloFileHandler(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        String filepath = null;
        try {
            // Missing or empty project name and version fall back to "nelo2" and "project". For
            // example, a null name and version "1.0" give files-dir/nelo2_1.0.nelocrash.
            filepath = NeloLog.getFilesDirPath() + File.separator + LifecycleCallbacks.stringOrDefault(NeloLog.getProjectName(), "nelo2") +"_"+LifecycleCallbacks.stringOrDefault(NeloLog.getProjectVersion(), "project") + ".nelocrash";
            Log.i("LOGNCRASH", "[FileHandler] path : " + filepath);
            File file = new File(filepath);
            neloFileQueue = new EntryQueue(file, new EventSerializer(this), debugEnabled);
            log("[FileHandler] queue Header : " + neloFileQueue.getQueue());
        } catch (Exception e) {
            Log.e("LOGNCRASH", "[FileHandler] init failed : " + e.toString() + " / message : " + e.getMessage());
            neloFileQueue = null;

            // filepath is null if building the path itself threw. Otherwise the file that failed
            // to open is deleted, so a later construction creates a new file instead of reopening
            // it.
            if (filepath != null) {
              try{
                  File file = new File(filepath);
                  if (file.exists()) {
                      if (file.delete()) {
                        log("[FileHandler] delete file success");
                      } else {
                        log("[FileHandler] delete file failed");
                      }
                  }
              } catch (Exception e2) {
                  Log.e("LOGNCRASH", "[FileHandler] init failed and failed to delete file : "+e2.getMessage());
              }
            }
        }
    }

    /**
     * Does nothing except log when the queue failed to initialize.
     */
    public final void setMaxFileSize(int maxSize) {
        if (neloFileQueue != null) {
            log("[FileHandler] setMaxFileSize : " + maxSize);
            neloFileQueue.setMaxFileSize(maxSize);
        } else {
            log("[FileHandler] neloFileQueue is null, Cann't set Max File Size");
        }
    }

    public final void checkExistingLog(Context context) {
        if(neloFileQueue != null && neloFileQueue.getSize() > 0) {
            int queueSize = neloFileQueue.getSize();
            Log.i("LOGNCRASH", "[FileHandler] checkExistingLog Queue Size : "+queueSize);

            // The size is captured once. An entry is removed only after put succeeds, so a failed
            // put leaves the head in place and the next iteration retries it. A null peek is a
            // record that can't be read back, and it is removed so the next one gets its turn.
            for (int i=0;i< queueSize; i++) {
                try {
                    NeloEvent neloEvent = neloFileQueue.peek();
                    if (neloEvent != null) {
                        // The stored event's host is replaced with the device's current IP address
                        // before it is requeued.
                        neloEvent.setHost(NetworkUtils.getIpAddress(context));
                        NeloLog.getLogQueue().put(neloEvent);
                        neloFileQueue.remove();

                        Log.e("LOGNCRASH", "[FileHandler] nelo File Queue : "+neloEvent.getProjectName());
                        Log.e("LOGNCRASH", "[FileHandler] nelo File Queue : "+NeloLog.getLogQueue().size());
                    } else {
                        Log.e("LOGNCRASH", "[FileHandler] nelo File Queue error occur : event null");
                        neloFileQueue.remove();
                    }
                } catch (NeloException e) {
                    Log.e("LOGNCRASH", "[FileHandler] checkExistingLog error occur : " + e.toString());
                }
            }
        } else {
            Log.w("LOGNCRASH", "[FileHandler] checkExistingLog neloFileQueue is not initialized or empty");
        }
    }

    /**
     * A null event skips only the add: the in-memory queue is still drained into the file until
     * its size reaches zero.
     */
    public final void saveNeloEventToDevice(NeloEvent event) {
        try {
            if (neloFileQueue == null) {
                Log.w("LOGNCRASH", "[FileHandler] saveNeloEventToDevice neloFileQueue is not initialized");
                return;
            }

            if (event != null) {
                neloFileQueue.add(event);
            }

            LogQueue baseQueue = NeloLog.getLogQueue();
            while(baseQueue.size() != 0) {
                NeloEvent baseEvent = baseQueue.take();
                neloFileQueue.add(baseEvent);
            }
            log("[saveNeloEventToDevice] queue : "+neloFileQueue.getQueue());
        } catch (NeloException e) {
            Log.e("LOGNCRASH", "[FileHandler] saveNeloEventToDevice error occur : " + e.toString());
        }
    }

    /**
     * Unlike saveNeloEventToDevice, this leaves NeloLog's in-memory queue untouched and stores
     * only the given event. A null event does nothing but log.
     */
    public final void appendNeloEvent(NeloEvent event) {
        try {
            if (neloFileQueue == null) {
                Log.w("LOGNCRASH", "[FileHandler] saveNeloEventToDevice neloFileQueue is not initialized");
                return;
            }

            if (event != null) {
                neloFileQueue.add(event);
            }

            log("[appendNeloEventToDevice] queue : "+neloFileQueue.getQueue());
        } catch (NeloException e) {
            Log.e("LOGNCRASH", "[FileHandler] saveNeloEventToDevice error occur : " + e.toString());
        }
    }

}
