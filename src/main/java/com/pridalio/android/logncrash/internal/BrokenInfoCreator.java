/*
 * Rebuilds a BrokenInfo from a parcel written by BrokenInfo.writeToParcel, and makes typed arrays
 * for the Parcelable framework.
 */
package com.pridalio.android.logncrash.internal;

import android.os.Parcel;
import android.os.Parcelable;

final class BrokenInfoCreator implements Parcelable.Creator<BrokenInfo>
{

    @Override
    public final BrokenInfo createFromParcel(Parcel parcel)
    {
        // Each read must match the position of the corresponding write. A mismatch shows up as a
        // ClassCastException on a cast, or as ints landing in the wrong fields.
        BrokenInfo brokenInfo = new BrokenInfo();
        // A value written as null comes back as null, and the cast keeps it null, so unset fields
        // stay unset.
        brokenInfo.setThrowable((Throwable)parcel.readSerializable());
        brokenInfo.setDialogIcon(parcel.readInt());
        brokenInfo.setDialogTitle(parcel.readInt());
        brokenInfo.setDialogText(parcel.readInt());
        brokenInfo.setCrashReportMode((ReportMode)parcel.readSerializable());
        brokenInfo.setNeloSendMode((LogFilter)parcel.readSerializable());
        brokenInfo.setNeloEnable((Boolean)parcel.readSerializable());
        brokenInfo.setNeloDebug((Boolean)parcel.readSerializable());
        brokenInfo.setMaxFileSize(parcel.readInt());
        brokenInfo.setSendInitLog((Boolean)parcel.readSerializable());
        return brokenInfo;
    }

    @Override
    public final BrokenInfo[] newArray(int len)
    {
        return new BrokenInfo[len];
    }
}
