/*
 * AES encryption and decryption of byte arrays, plus random key and IV generation. The
 * two-argument encrypt and decrypt use ECB with no IV, and the three-argument ones use CBC with
 * one; both routes go through decryptWith and encryptWith, which build a fresh key spec and cipher
 * on each call. Failures print the stack trace and return null instead of throwing, so callers
 * must null-check every result.
 */
package lanvatia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    @Nullable
    public static byte[] decrypt(@NonNull byte[] data, @NonNull byte[] aesKey) {
        return decryptWith("AES/ECB/PKCS5Padding", data, aesKey, null);
    }

    @Nullable
    public static byte[] encrypt(@NonNull byte[] data, @NonNull byte[] aesKey) {
        return encryptWith("AES/ECB/PKCS5Padding", data, aesKey, null);
    }

    @NonNull
    public static byte[] generateIv() {
        // 16 bytes matches the AES block size, which is the IV length CBC requires.
        byte[] raw = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(raw);
        IvParameterSpec iv = new IvParameterSpec(raw);
        return iv.getIV();
    }

    @Nullable
    public static byte[] generateKey(int keySize) {
        try {
            KeyGenerator keyGen;
            keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(keySize);
            SecretKey secretKey = keyGen.generateKey();
            return secretKey.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static byte[] decrypt(@NonNull byte[] data, @NonNull byte[] aesKey, @Nullable byte[] iv) {
        return decryptWith("AES/CBC/PKCS5Padding", data, aesKey, iv);
    }

    @Nullable
    public static byte[] encrypt(@NonNull byte[] data, @NonNull byte[] aesKey, @Nullable byte[] iv) {
        // A missing IV yields null here before any cipher is built, while decrypt has no such
        // check and ends in the catch of decryptWith instead.
        if (iv == null) {
            return null;
        }
        return encryptWith("AES/CBC/PKCS5Padding", data, aesKey, iv);
    }


    // ==================================================================================================
    // Private Helper Methods
    // ==================================================================================================

    @Nullable
    private static byte[] decryptWith(String cipherTransformation, byte[] data, byte[] aesKey, @Nullable byte[] iv) {
        byte[] decrypted;

        try {
            // Any key length is accepted here, but cipher init throws for keys other than 16, 24
            // or 32 bytes, and that lands in the catch.
            SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");
            IvParameterSpec initializationVector = null;

            if (iv != null) {
                initializationVector = new IvParameterSpec(iv);
            }

            Cipher cipher;
            cipher = Cipher.getInstance(cipherTransformation);

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, initializationVector);
            decrypted = cipher.doFinal(data);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return decrypted;
    }

    @Nullable
    private static byte[] encryptWith(String cipherTransformation, byte[] data, byte[] aesKey, @Nullable byte[] iv) {
        byte[] encrypted;

        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");
            IvParameterSpec initializationVector = null;

            if (iv != null) {
                initializationVector = new IvParameterSpec(iv);
            }

            Cipher cipher;
            cipher = Cipher.getInstance(cipherTransformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, initializationVector);
            // PKCS5 padding rounds the output up to the next 16-byte multiple: 20 bytes of data
            // encrypt to 32, and exactly 16 bytes also encrypt to 32.
            encrypted = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return encrypted;
    }
}
