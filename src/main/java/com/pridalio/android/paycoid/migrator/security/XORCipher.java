/*
 * XORs each value byte with the key byte at the same index modulo key length, so a short key
 * repeats.
 */
package com.pridalio.android.paycoid.migrator.security;

import androidx.annotation.NonNull;

/**
 * XOR 연산
 */
public class XORCipher {
    @NonNull
    public static byte[] xor(@NonNull byte[] value, @NonNull byte[] key) {
        int value_length = value.length;
        int key_length = key.length;
        byte[] out = new byte[value_length];
        for (int i = 0; i < value_length; i++) {
            // An empty key with a non-empty value causes division by zero here.
            out[i] = (byte) (value[i] ^ key[i % key_length]);
        }

        return out;
    }

}
