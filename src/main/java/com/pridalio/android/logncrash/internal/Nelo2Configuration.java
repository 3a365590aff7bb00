/*
 * Supplies log-and-crash settings by forwarding each option to a delegate, and falls back to
 * built-in defaults when the delegate is null. Only port checks a field of its own first,
 * serverPort, which at its initial -1 falls through. toString gathers the effective values into a
 * multi-line description.
 */
package com.pridalio.android.logncrash.internal;

import java.lang.annotation.Annotation;

/**
 * 설정 값을 제공하며, 위임 대상이 없으면 기본값을 반환합니다.
 */
public final class Nelo2Configuration implements LogNcrashOptions {
    private int retryCount = 0;
    private int connectTimeout = 0;
    private int bufferSize = 0;
    private String logType = null;
    /**
     * Overrides the delegate in port() only when above 0; the initial -1 defers to the delegate or
     * to the 10006 default.
     */
    private int serverPort = -1;
    private String logSource = null;
    private String collectorUrl = null ;
    private String appKey = null;
    private String appVersion = null;
    private ReportMode mode = null;
    private LogFilter sendMode = null;
    /**
     * May be null; every accessor except annotationType checks it on each call, so null means
     * defaults for those options.
     */
    private LogNcrashOptions delegate;


    /**
     * No null check is made here, since a null delegate is valid and selects the defaults.
     */
    public Nelo2Configuration(LogNcrashOptions delegate){
        this.delegate = delegate;
    }

    @Override
	public String host() {
    	if(this.delegate != null)
    		return delegate.host();
		return "collector.example";
	}

	@Override
	public Class<? extends Annotation> annotationType() {
		// Returns null with or without a delegate, unlike the other accessors.
		return null;
	}

	@Override
	public int port() {
    	// Example: serverPort 8080 returns 8080 without consulting the delegate, while serverPort
    	// -1 with no delegate returns 10006.
    	if(this.serverPort > 0)
    		return this.serverPort;
    	if(this.delegate != null)
    		return delegate.port();
		return 10006;
	}

	@Override
	public String appKey() {
    	if(this.delegate != null)
    		return delegate.appKey();
		return "__app_key__";
	}

	@Override
	public String appVersion() {
    	if(this.delegate != null)
    		return delegate.appVersion();
		return "1.0.0";
	}

	@Override
	public String logTypeKey() {
    	if(this.delegate != null)
    		return delegate.logTypeKey();
		return "logncrash-logType";
	}

	@Override
	public String logSourceKey() {
    	if(this.delegate != null)
    		return delegate.logSourceKey();
		return "logncrash-logSource";
	}

	@Override
	public ReportMode crashReportMode() {
    	if(this.delegate != null)
    		return delegate.crashReportMode();
		// Without a delegate, crash reports use ReportMode.SLIENT and sends use LogFilter.ALL.
		return ReportMode.SLIENT;
	}

	@Override
	public LogFilter neloSendMode() {
    	if(this.delegate != null)
    		return delegate.neloSendMode();
		return LogFilter.ALL;
	}

	@Override
	public int dialogIcon() {
    	if(this.delegate != null)
    		return delegate.dialogIcon();
		// The default icon is the platform alert drawable; title and text default to 0, which is
		// not a valid resource id.
		return android.R.drawable.ic_dialog_alert;
	}

	@Override
	public int dialogTitle() {
    	if(this.delegate != null)
    		return delegate.dialogTitle();
		return 0;
	}

	@Override
	public int dialogText() {
    	if(this.delegate != null)
    		return delegate.dialogText();
		return 0;
	}

	@Override
	public boolean neloEnable() {
    	if(this.delegate != null)
    		return delegate.neloEnable();

		// Without a delegate, neloEnable, neloDebug, sendInitLog and showDialog are off, while
		// sendCrashLog defaults to true.
		return false;
	}

	@Override
	public boolean neloDebug() {
    	if(this.delegate != null)
    		return delegate.neloDebug();
		return false;
	}

	@Override
	public boolean sendInitLog() {
    	if(this.delegate != null)
    		return delegate.sendInitLog();
		return false;
	}

	@Override
	public boolean showDialog() {
    	if(this.delegate != null)
    		return delegate.showDialog();
		return false;
	}

	@Override
	public boolean sendCrashLog() {
    	if(this.delegate != null)
    		return delegate.sendCrashLog();

		return true;
	}

    @Override
    public String toString() {
        // Each accessor is called, so the text shows delegate values or defaults rather than the
        // private fields.
        StringBuilder builder = new StringBuilder();
        builder.append("Nelo2Configuration{\n");
        builder.append("collectorUrl='")
               .append(this.host()).append("'");
        builder.append(", serverPort=")
               .append(this.port());
        builder.append(", projectName='")
               .append(this.appKey()).append("'");
        builder.append(", projectVersion='")
               .append(this.appVersion()).append("'");
        builder.append(", logType='")
               .append(this.logTypeKey()).append("'");
        builder.append(", logSource='")
               .append(this.logSourceKey()).append("'");
        builder.append(", mode=")
               .append(this.crashReportMode());
        builder.append(", sendMode=")
               .append(this.neloSendMode());
        builder.append(", resDialogIcon=")
               .append(this.dialogIcon());
        builder.append(", resDialogText=")
               .append(this.dialogTitle());
        builder.append(", resDialogTitle=")
               .append(this.dialogText());
        builder.append(", enableSendLogCatMain=")
               .append(this.neloEnable());
        builder.append(", enableSendLogCatEvents=")
               .append(this.sendInitLog());
        builder.append(", enableSendLogCatRadio=")
               .append(this.neloDebug());
        builder.append(", debug=")
               .append(this.showDialog());
        builder.append(", sendInitLog=")
               .append(this.sendCrashLog());
        builder.append("\n}");
        return builder.toString();
    }
}

/* EOF. Do not add empty line. */
