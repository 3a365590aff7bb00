package com.cynovio.android.logger;

import java.util.HashMap;

/**
 * One log record: its fields by name. LogDataMapper turns it into the map a LoggingRequest sends.
 */
public class LogData extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
