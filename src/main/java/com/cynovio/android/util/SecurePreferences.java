/*
 * Keeps string values in a named preference file as Base64 of a 16-byte IV followed by the AES
 * ciphertext, using a key from a second file whose name adds ".key". The constructor loads the key
 * once. putString writes the IV in front of the ciphertext so that getString can split it off
 * again.
 */
package com.cynovio.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

import lanvatia.AesCrypto;
import lanvatia.AesKeys;

/**
 * SharedPreferences whose values are stored AES encrypted (CBC, a fresh IV per value). The key is
 * made on first use and kept in a file of its own beside the data.
 */
public class SecurePreferences {
    /**
     * Both methods split the stored bytes at this offset; putString copies exactly this many bytes
     * from the IV that AesCrypto.generateIv returns.
     */
    private static final int IV_LENGTH = 16;

    private final SharedPreferences preferences;
    private final byte[] key;

    public SecurePreferences(@NonNull Context context, @NonNull String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        SharedPreferences keyPreferences = context.getSharedPreferences(name + ".key", Context.MODE_PRIVATE);
        String encodedKey = keyPreferences.getString("key", null);
        // No key is stored yet, so one is made and saved. apply writes in the background, and the
        // key is decoded from the local string, so it can be used at once.
        if (encodedKey == null) {
            encodedKey = Base64.encodeToString(AesKeys.generateKey(), Base64.NO_WRAP);
            keyPreferences.edit().putString("key", encodedKey).apply();
        }
        key = Base64.decode(encodedKey, Base64.NO_WRAP);
    }

    /**
     * Null when the key is absent or its value can't be decrypted.
     */
    @Nullable
    public String getString(@NonNull String name) {
        String stored = preferences.getString(name, null);
        if (stored == null) {
            return null;
        }

        byte[] data = Base64.decode(stored, Base64.NO_WRAP);
        // A value needs the 16 IV bytes plus at least one ciphertext byte, so 16 or fewer decoded
        // bytes give null.
        if (data.length <= IV_LENGTH) {
            return null;
        }
        byte[] iv = new byte[IV_LENGTH];
        byte[] encrypted = new byte[data.length - IV_LENGTH];
        System.arraycopy(data, 0, iv, 0, IV_LENGTH);
        System.arraycopy(data, IV_LENGTH, encrypted, 0, encrypted.length);

        // The same key, with the IV split off the front, undoes what putString did.
        byte[] decrypted = AesCrypto.decrypt(encrypted, key, iv);
        return decrypted != null ? new String(decrypted, StandardCharsets.UTF_8) : null;
    }

    public void putString(@NonNull String name, @NonNull String value) {
        // Each call draws a new IV, so the same value stored twice gives different stored text.
        byte[] iv = AesCrypto.generateIv();
        byte[] encrypted = AesCrypto.encrypt(value.getBytes(StandardCharsets.UTF_8), key, iv);
        // The IV goes in bytes 0-15 and the ciphertext from byte 16. For example, 32 ciphertext
        // bytes give a 48-byte array, which becomes 64 Base64 characters.
        byte[] data = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, data, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);

        preferences.edit().putString(name, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
    }

    public void remove(@NonNull String name) {
        preferences.edit().remove(name).apply();
    }
}
