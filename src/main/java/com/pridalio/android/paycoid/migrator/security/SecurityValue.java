package com.pridalio.android.paycoid.migrator.security;

/**
 * Holds a one-element byte array as a public static constant.
 */
public class SecurityValue {
    public static final byte[] VALUE = new byte[]{
            (byte) 0x00
    };
}
