package com.pridalio.android.logncrash.internal;

/**
 * Log levels, lowest first. An event is sent only when its level is not below the filter level;
 * name() is sent as the logLevel field.
 */
public enum LogLevel {
    DEBUG(0),
    INFO(1),
    WARN(2),
    ERROR(3),
    FATAL(4);

    private final int level;

    LogLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
