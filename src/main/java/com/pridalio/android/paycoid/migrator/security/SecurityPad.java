package com.pridalio.android.paycoid.migrator.security;

/**
 * Holds a one-element byte array as a public static constant.
 */
public class SecurityPad {
    public static final byte[] PAD = new byte[]{
            (byte) 0x00
    };
}
