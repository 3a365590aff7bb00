/*
 * Stores values encrypted in a private SharedPreferences file whose name each subclass supplies
 * through getPrefName. put turns any non-null value into its string form, encrypts it through
 * CryptoUtils with the byte key given to the constructor, and saves it. get reads the raw stored
 * value and decrypts it. Subclasses build named getters and setters on get, getString and put.
 */
package com.pridalio.android.paycoid.migrator.preference;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pridalio.android.paycoid.migrator.log.Logger;
import com.pridalio.android.paycoid.migrator.security.CryptoUtils;

public abstract class BasePreference {
    private static final String TAG = "BaseSharedPreference";

    @NonNull
    private final Context mContext;
    /**
     * The same key is used for reading and writing, so data written under one key reads back only
     * under that same key.
     */
    @NonNull
    private final byte[] mSignature;

    protected BasePreference(@NonNull Context context, @NonNull byte[] signature) {
        mContext = context;
        mSignature = signature;
    }

    @NonNull
    public abstract String getPrefName();

    /**
     * If decryption throws, the exception is logged and the stored text is returned as it is.
     */
    @Nullable
    private String decode(@NonNull String encoded) {
        try {
            return CryptoUtils.decrypt(encoded, mSignature);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
            return encoded;
        }
    }

    @Nullable
    private String encode(@NonNull String original) {
        try {
            return CryptoUtils.encrypt(original, mSignature);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
            return original;
        }
    }

    @NonNull
    private SharedPreferences getSharedPreferences() {
        // Looked up by name on every call, so whatever getPrefName returns decides which file is
        // used.
        return mContext.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
    }

    /**
     * Chooses the typed setter from the runtime class of value. Any other object is stored through
     * toString, and null goes to putString, which removes the key.
     */
    private void putData(@NonNull SharedPreferences.Editor editor, @NonNull String key, @Nullable Object value) {
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            if (value != null) {
                editor.putString(key, value.toString());
            } else {
                editor.putString(key, null);
            }
        }
    }

    public void clear() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.clear();
        // apply writes to disk in the background, but later reads in this process already see the
        // cleared file.
        editor.apply();
    }

    @Nullable
    public Object get(@NonNull String key, @Nullable Object defaultValue) {
        SharedPreferences prefs = getSharedPreferences();
        // getAll lets a value of any stored type be fetched without a type-specific getter, and
        // the result is always decoded as a string.
        Object encrypted = prefs.getAll().get(key);
        // Only an absent key gives the default here, because a present value is always decoded.
        if (encrypted == null) return defaultValue;

        Object decrypted = decode(encrypted.toString());

        return decrypted;
    }

    @Nullable
    public String getString(@NonNull String key, @Nullable String defaultValue) {
        Object decrypted = get(key, defaultValue);
        // Falls back to the default when decoding returned null.
        return decrypted != null ? decrypted.toString() : defaultValue;
    }

    public void put(@NonNull String key, @Nullable Object value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (value != null) {
            // Example: put("n", 5) stores the encryption of "5", so a later get returns the String
            // "5", not an Integer.
            putData(editor, key, encode(value.toString()));
        } else {
            putData(editor, key, null);
        }
        editor.apply();
    }
}
