/*
 * Turns raw secret bytes into a Base64 text key. getEncryptKey hashes the bytes with SHA-256, then
 * AES-encrypts the digest under itself through AESCipher's ECB path and Base64-encodes the result.
 * Any failure is logged and gives null.
 */
package com.pridalio.android.paycoid.migrator.security;

import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

/**
 * 데이터 암호화를 위해 Crypto 에서 사용될 키생성.
 */
public class CryptoKeyUtils {

    // Encrypt 시 사용될 Algorithm.
    private static final String ALGORITHM = "AES";
    private static final String TAG = "CryptoKeyUtils";

    @NonNull
    private String encrypt(@NonNull byte[] value, @NonNull byte[] key) {
        // Worked example: the 32-byte digest encrypted with PKCS5 padding gives 48 bytes, which is
        // 64 Base64 characters, and Base64.DEFAULT adds a trailing newline.
        return Base64.encodeToString(AESCipher.encrypt(value, key), Base64.DEFAULT);
    }

    // SHA-256 으로 해쉬.
    @Nullable
    private byte[] hash(@NonNull byte[] value) {
        byte[] encryptionKey = null;
        try {
            // SHA-256 gives 32 bytes, which is a valid AES-256 key length.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(value);
            encryptionKey = messageDigest.digest();
        } catch (NoSuchAlgorithmException exception) {
            Log.e(TAG, "hash:NoSuchAlgorithm", exception);
        }

        return encryptionKey;
    }

    @Nullable
    public String getEncryptKey(@NonNull byte[] secKey) {
        String encryptedKey = null;
        try {
            // 값 해쉬.
            byte[] hashValue = hash(secKey);
            if (hashValue == null) {
                return null;
            }

            // 키값 생성.
            Key encryptionKey = new SecretKeySpec(hashValue, ALGORITHM);

            // AES Encrypt 사용.
            encryptedKey = encrypt(encryptionKey.getEncoded(), hashValue);
        } catch (Exception e) {
            // This also catches a failure inside encrypt when AESCipher returns null.
            Log.e(TAG, "Failed to encrypt the key.", e);
            encryptedKey = null;
        }

        return encryptedKey;
    }
}
