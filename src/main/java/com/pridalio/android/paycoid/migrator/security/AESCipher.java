/*
 * Wraps javax.crypto AES with PKCS5 padding: the two-argument encrypt and decrypt use ECB with no
 * IV, the three-argument ones use CBC with the given IV, and all four pass a transformation string
 * to private helpers that build the key spec and cipher. Failures are printed and turned into a
 * null return instead of being thrown. Keys come from generateKey or from the caller, and
 * generateIv supplies a 16-byte random block.
 */
package com.pridalio.android.paycoid.migrator.security;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES IV 사용 암호화, 복호화class
 */
public class AESCipher {

    /**
     * The algorithm name is used both for the key spec and as the first part of transformation
     * strings such as AES/CBC/PKCS5Padding.
     */
    private static final String ALGORITHM = "AES";
    private static final String ECB = "ECB";
    private static final String CBC = "CBC";

    @Nullable
    public static byte[] generateKey(int keyLength) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
            // The length is in bits, so 128 gives a 16-byte key.
            keyGenerator.init(keyLength);
            SecretKey secretKey = keyGenerator.generateKey();
            return secretKey.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static byte[] encrypt(@NonNull byte[] plainText, @NonNull byte[] key){
        String algorithm = ALGORITHM + "/" + ECB + "/PKCS5Padding";
        return encrypt(algorithm, plainText, key, null);
    }

    /**
     * The private encrypt overwrites the iv array with fresh random bytes, so after this call the
     * array holds the IV the caller must keep for decrypt.
     */
    @Nullable
    public static byte[] encrypt(@NonNull byte[] plainText, @NonNull byte[] key, @Nullable byte[] iv){
        String algorithm = ALGORITHM + "/" + CBC + "/PKCS5Padding";
        return encrypt(algorithm, plainText, key, iv);
    }

    @NonNull
    public static byte[] generateIv() {
        // 16 bytes matches the AES block size that a CBC IV must have.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);

        IvParameterSpec ivParams = new IvParameterSpec(iv);
        return ivParams.getIV();
    }

    @Nullable
    public static byte[] decrypt(@NonNull byte[] encText, @NonNull byte[] key){
        String algorithm = ALGORITHM + "/" + ECB + "/PKCS5Padding";
        return decrypt(algorithm, encText, key, null);
    }

    /**
     * Needs the same key and the same IV bytes that the matching encrypt call left in its array.
     */
    @Nullable
    public static byte[] decrypt(@NonNull byte[] encText, @NonNull byte[] key, @Nullable byte[] iv){
        String algorithm = ALGORITHM + "/" + CBC + "/PKCS5Padding";
        return decrypt(algorithm, encText, key, iv);
    }

    // 전달된 initialize 배열은 새 난수 IV로 채워진다.
    @Nullable
    private static byte[] encrypt(@NonNull String algorithm, @NonNull byte[] plainText, @NonNull byte[] key, @Nullable byte[] initialize){
        try{
            // The key must be 16, 24 or 32 bytes long; any other length makes cipher.init throw,
            // and the method returns null.
            Key secureKey = new SecretKeySpec(key, ALGORITHM);
            IvParameterSpec parameterSpec = null;
            if(initialize != null) {
                new SecureRandom().nextBytes(initialize);
                parameterSpec = new IvParameterSpec(initialize);
            }
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, secureKey,parameterSpec);

            return cipher.doFinal(plainText);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    private static byte[] decrypt(@NonNull String algorithm, @NonNull byte[] encText, @NonNull byte[] key, @Nullable byte[] initialize){
        try{
            Key secureKey = new SecretKeySpec(key, ALGORITHM);
            IvParameterSpec parameterSpec = null;
            if(initialize != null) {
                parameterSpec = new IvParameterSpec(initialize);
            }

            Cipher cipher = Cipher.getInstance(algorithm);
            // In CBC decrypt mode a null parameterSpec makes init throw, so a missing IV ends in a
            // null return.
            cipher.init(Cipher.DECRYPT_MODE, secureKey, parameterSpec);

            return cipher.doFinal(encText);

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
