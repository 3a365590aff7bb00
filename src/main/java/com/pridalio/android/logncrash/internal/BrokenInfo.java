/*
 * Carries one crash report's dialog settings, report options and Throwable across an Android
 * Parcel. Callers fill it through the setters. writeToParcel flattens it, and BrokenInfoCreator
 * builds a new instance by reading the same ten values back in the same order.
 */
package com.pridalio.android.logncrash.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class BrokenInfo implements Parcelable {
	/**
	 * Parcelable requires this: Android looks up this static field by name to recreate instances,
	 * so it must stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<BrokenInfo> CREATOR = new BrokenInfoCreator();

	/**
	 * The four int fields start at -1 and keep that value until a setter assigns another. The
	 * reference and Boolean fields start as null.
	 */
	public int					dialogIcon			= -1;
	public int					dialogTitle			= -1;
	public int					dialogText			= -1;
	public int					maxFileSize			= -1;
	public Throwable			throwable;
	public ReportMode			crashReportMode;
	public LogFilter			neloSendMode;
	/**
	 * These are boxed Booleans rather than booleans, so they can stay null when never set.
	 * writeSerializable and readSerializable carry that null through the parcel.
	 */
	public Boolean				neloEnable;
    public Boolean				neloDebug;
    public Boolean				sendInitLog;
	
	public final int getDialogIcon() {
		return dialogIcon;
	}
	
	public final int getDialogTitle() {
		return dialogTitle;
	}
	
	public final int getDialogText() {
		return dialogText;
	}
	
	public final Throwable getThrowable() {
		return throwable;
	}
	
	public final void setDialogIcon(int dialogIcon) {
		this.dialogIcon = dialogIcon;
	}
	
	public final void setDialogTitle(int dialogTitle) {
		this.dialogTitle = dialogTitle;
	}
	
	public final void setDialogText(int dialogText) {
		this.dialogText = dialogText;
	}
	
	public final void setMaxFileSize(int maxFileSize) {
		this.maxFileSize = maxFileSize;
	}
	
	public final void setCrashReportMode(ReportMode crashReportMode) {
		this.crashReportMode = crashReportMode;
	}
	
	public final void setNeloDebug(Boolean neloDebug) {
		this.neloDebug = neloDebug;
	}

	public final void setSendInitLog(Boolean sendInitLog) {
		this.sendInitLog = sendInitLog;
	}
	
	public final void setNeloSendMode(LogFilter sendNeloMode) {
		neloSendMode = sendNeloMode;
	}
	
	public final void setNeloEnable(Boolean neloEnable) {
		this.neloEnable = neloEnable;
	}
	
	public final void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	@Override
	public final int describeContents() {
		// Returns 0 because none of the written values is a file descriptor.
		return 0;
	}
	
	public final ReportMode getCrashReportMode() {
		return crashReportMode;
	}
	
	public final LogFilter getNeloSendMode() {
		return neloSendMode;
	}
	
	public final Boolean getNeloEnable() {
		return neloEnable;
	}
	
	public final Boolean getNeloDebug() {
		return neloDebug;
	}
	
	public final int getMaxFileSize() {
		return maxFileSize;
	}
	
	public final Boolean getSendInitLog() {
		return sendInitLog;
	}
	
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("BrokenInfo{");
		builder.append("throwable=");
		builder.append(throwable);
		// The labels for the three dialog fields carry a "res" prefix that the field names lack,
		// so search log output for resDialogIcon, not dialogIcon.
		builder.append(", resDialogIcon=");
		builder.append(dialogIcon);
		builder.append(", resDialogTitle=");
		builder.append(dialogTitle);
		builder.append(", resDialogText=");
		builder.append(dialogText);
		builder.append(", crashReportMode=");
		builder.append(crashReportMode);
		builder.append(", neloSendMode=");
		builder.append(neloSendMode);
		builder.append(", neloEnable=");
		builder.append(neloEnable);
		builder.append(", neloDebug=");
		builder.append(neloDebug);
		builder.append(", sendInitLog=");
		builder.append(sendInitLog);
		builder.append(", maxFileSize=");
		builder.append(maxFileSize);
		builder.append('}');
		return builder.toString();
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel format. BrokenInfoCreator.createFromParcel reads the same
		// ten values in exactly this order, so adding, removing or moving a field must be done in
		// both places, or every later value is read from the wrong slot.
		dest.writeSerializable(throwable);
		dest.writeInt(dialogIcon);
		dest.writeInt(dialogTitle);
		dest.writeInt(dialogText);
		dest.writeSerializable(crashReportMode);
		dest.writeSerializable(neloSendMode);
		dest.writeSerializable(neloEnable);
		dest.writeSerializable(neloDebug);
		dest.writeInt(maxFileSize);
		dest.writeSerializable(sendInitLog);
	}
}
