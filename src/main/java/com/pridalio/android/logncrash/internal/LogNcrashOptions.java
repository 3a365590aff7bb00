/*
 * Declares the configuration annotation placed on a class. It is kept at runtime so it can be read
 * by reflection, and @Inherited lets subclasses of an annotated class report it too. Every element
 * has a default, so an empty annotation sets host, port, app key, version, log keys, report modes,
 * dialog resources and the boolean switches to the values below.
 */
package com.pridalio.android.logncrash.internal;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public abstract @interface LogNcrashOptions
{
    public abstract String host() default "log-collector.example";

    public abstract int port() default 10006;

    public abstract String appKey() default "__app_key__";

    public abstract String appVersion() default "1.0.0";

    public abstract String logTypeKey() default "logncrash-logType";

    public abstract String logSourceKey() default "logncrash-logSource";

    public abstract ReportMode crashReportMode() default ReportMode.SLIENT;

    /**
     * The default ALL is the filter under which NetworkUtils.isConnected accepts any connected
     * network type, not only the Wi-Fi check.
     */
    public abstract LogFilter neloSendMode() default LogFilter.ALL;

    public abstract int dialogIcon() default 17301543;

    public abstract int dialogTitle() default 0;

    public abstract int dialogText() default 0;

    public abstract boolean neloEnable() default false;

    public abstract boolean neloDebug() default false;

    public abstract boolean sendInitLog() default false;
    
    public abstract boolean showDialog() default false;
    
    public abstract boolean sendCrashLog() default false;
}
