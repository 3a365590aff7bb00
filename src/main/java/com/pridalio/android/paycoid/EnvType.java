package com.pridalio.android.paycoid;

/**
 * Server environment of the SDK. The constant names travel between apps in intents
 * (paycoLoginEnvType / paycoIdEnvType) and are read back with valueOf.
 */
public enum EnvType {
    REAL,
    ALPHA
}
