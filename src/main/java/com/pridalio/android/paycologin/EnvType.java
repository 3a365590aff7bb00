package com.pridalio.android.paycologin;

/**
 * Server environment of the login SDK. The name travels to the PAYCO app (paycoLoginEnvType), which
 * reads it back with the paycoid EnvType of the same names.
 */
public enum EnvType {
    REAL,
    ALPHA
}
