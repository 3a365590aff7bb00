package com.pridalio.android.paycologin.log;

/**
 * The SDK's log: the migrator's Logger (d/i/w/e with a level prefix).
 */
public class Logger extends com.pridalio.android.paycoid.migrator.log.Logger {
}
