/*
 * Lists the three values a report mode can take.
 */
package com.pridalio.android.logncrash.internal;

public enum ReportMode {

    SLIENT,
    DIALOG,
    NONE
}
