/*
 * Holds one log record: fixed header values (host, project, type, source, body, send time) plus a
 * map of extra string fields. Getters for host, type, source and body fall back to default text
 * through LifecycleCallbacks.stringOrDefault when unset, while project name and version come back
 * exactly as stored. The three field setters treat bad input differently: addField drops an empty
 * key or value, putField drops an empty key but keeps an empty value as "-", and setField stores
 * whatever it is given.
 */
package com.pridalio.android.logncrash.internal;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public final class NeloEvent implements Serializable {
    private String host = null;

    private String projectName = null;

    private String projectVersion = null;

    private String logType = null;

    private String logSource = null;

    private String body = null;

    /**
     * A negative value means the event has not been stamped yet.
     */
    private long sendTime = -1;

    /**
     * Raw map. Every put in this class stores String keys and values, which fieldsToString and
     * getField cast back.
     */
    private HashMap fields = null;

    /**
     * Each entry becomes one tab-indented line, wrapped between blank lines so it reads as a block
     * inside toString.
     */
    private String fieldsToString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        for (String key : (Set<String>) fields.keySet()) {
            sb.append("\t");
            sb.append("[ Key : " + key + " / Value : " + ((String) fields.get(key)));
            sb.append(" ]\n");
        }
        sb.append("\n");
        return sb.toString();
    }

    public final String getHost() {
        return LifecycleCallbacks.stringOrDefault(host, "localhost");
    }

    public final String getProjectName() {
        return this.projectName;
    }

    public final String getProjectVersion() {
        return this.projectVersion;
    }

    public final String getLogType() {
        return LifecycleCallbacks.stringOrDefault(logType, "nelo2-android");
    }

    public final String getLogSource() {
        return LifecycleCallbacks.stringOrDefault(logSource, "nelo2-android");
    }

    public final String getBody() {
        return LifecycleCallbacks.stringOrDefault(body, "Nelo Log");
    }

    /**
     * Stamps lazily. The first read while sendTime is negative fixes it to the current clock, and
     * later reads return that same value. A later setSendTime(-1) makes the next read stamp it
     * again.
     */
    public final long getSendTime() {
        if (sendTime < 0) {
            this.sendTime = System.currentTimeMillis();
        }
        return sendTime;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show up in this event.
     */
    public final HashMap getFields() {
        if (fields == null) {
            this.fields = new HashMap();
        }
        return fields;
    }

    public final void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public final void setProjectName(String val) {
        this.projectName = val;
    }

    public final void setProjectVersion(String val) {
        this.projectVersion = val;
    }

    public final void setLogType(String logType) {
        this.logType = logType;
    }

    public final void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    /**
     * Relies on fields being non-null, which the constructor guarantees.
     */
    public final boolean hasField(String field) {
        return fields.containsKey(field);
    }

    public final void removeField(String field) {
        if (fields.containsKey(field)) {
            fields.remove(field);
        }
    }

    public final String getField(String field) {
        return (String) fields.get(field);
    }

    public final void setHost(String val) {
        this.host = val;
    }

    /**
     * Example: addField("SessionID", null) stores nothing and leaves any earlier value for that
     * key in place.
     */
    public final void addField(String key, String val) {
        if (this.fields == null) {
            fields = new HashMap();
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
            return;
        }
        fields.put(key, val);
    }

    /**
     * An empty value is stored as the placeholder "-", so any non-empty key is present after the
     * call.
     */
    public final void putField(String key, String val) {
        if (this.fields == null) {
            fields = new HashMap();
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (TextUtils.isEmpty(val)) {
            fields.put(key, "-");
            return;
        }

        fields.put(key, val);
    }

    /**
     * Has no null or empty checks. A null value is stored as is, and getField then returns null
     * just as it does for a missing key.
     */
    public final void setField(String key, String val) {
        fields.put(key, val);
    }

    public NeloEvent() {
        this.fields = new HashMap();
    }

    /**
     * Prints the raw fields, not the defaulted getter values, so an unset host shows as null and
     * sendTime shows -1 until getSendTime has run.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NeloEvent{\n");
        sb.append("\thost='").append(host).append("',\n");
        sb.append("\tprojectName='").append(projectName).append("',\n");
        sb.append("\tprojectVersion='").append(projectVersion).append("',\n");
        sb.append("\tlogType='").append(logType).append("',\n");
        sb.append("\tlogSource='").append(logSource).append("',\n");
        sb.append("\tbody='").append(body).append("',\n");
        sb.append("\tsendTime=").append(sendTime).append(",\n");
        sb.append("\tfields=").append(fieldsToString()).append("}");
        return sb.toString();
    }

}
