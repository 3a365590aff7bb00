package com.pridalio.android.paycoid.migrator.security;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 데이터 암호 & 복호 Util
 * 비밀번호 기반 암호화 기법 PBE방식을 이용해 AES Key를 Generate한다.
 * 암호문 뒤에 IV와 Salt를 같이 리턴하므로서 복호화시 키를 추가로 갖지 않을수 있게 설계함.
 */
public class CryptoUtils {

    // 문자 비밀번호 기반 암/복호 키 생성기 알고리즘을 정의.
    private static final String ALGORITHM = "AES";
    private static final String CBC = "CBC";
    private static final String TAG = "CrytoUtils";

    // 암/복호를 위해 유저 입력 기반 Key Generator Key.
    private static final int SALT_LENGTH = 8;
    private static final int PBE_KEY_ITERATION_COUNT = 1000; // key stretching => 적절하게 조절할 것.
    private static final int PBE_KEY_LENGTH = 128;  // length of key: 128-bit = 16 bytes

    public CryptoUtils(){
    }

    /**
     * AES algorithm 을 이용해서 문자열을 암호화한다.<br/>
     * 암호화 키는 secKey 로부터 생성되며, 복호화에도 같은 secKey 를 사용해야 한다.
     *
     * @param text 암호화 할 문자열
     * @return 암호화 된 문자열, 오류 발생 시 null 반환
     */
    @Nullable
    public synchronized static String encrypt (@NonNull String text, @NonNull byte[] secKey) {
        try {
            String encryptKey = new CryptoKeyUtils().getEncryptKey(secKey);
            if (encryptKey != null) {
                return encryptText(encryptKey.toCharArray(), text,"AES/CBC/PKCS5Padding");
            } else {
                Log.d(TAG, "Failed to encrypt the key.");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 이 암호화 시 생성된 키를 이용해서 암호화 된 문자열을 복호화한다.
     *
     * @param text
     *            복호화 할 문자열
     * @return 복호화 된 문자열, 오류 발생 시 null 반환
     */
    @Nullable
    public synchronized static String decrypt( @NonNull String text , @NonNull byte[] secKey) {
        try {
            String encryptKey = new CryptoKeyUtils().getEncryptKey(secKey);
            if (encryptKey != null) {
                return decryptText(encryptKey.toCharArray(), text, "AES/CBC/PKCS5Padding");
            } else {
                Log.d(TAG, "Failed to encrypt the key.");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * password 를 기반으로 text 암호화.<br/>
     *
     * @param password 문자기반의 비밀번호
     * @param text 암호화 할 문자열
     * @param cipherTransformation 암호화 알고리즘 정보.
     * @return 암호화 된 문자열, 오류 발생 시 null 반환
     */
    @SuppressLint("TrulyRandom")
    @Nullable
    public static String encryptText(@NonNull char[] password, @NonNull String text, @NonNull String cipherTransformation) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (password.length == 0 || text.length() == 0) {
            return null;
        }

        // generate random salt for each encryption
        byte[] salt = new byte[SALT_LENGTH];
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);

        //generate random IV for each encryption
        Cipher desCipher = Cipher.getInstance(cipherTransformation);
        byte[] ivBytes = new byte[desCipher.getBlockSize()];
        random.nextBytes(ivBytes);
        IvParameterSpec iv = new IvParameterSpec(ivBytes);

        // encrypt
        SecretKey key = generateKey(password, salt);
        desCipher.init(Cipher.ENCRYPT_MODE, key, iv);

        byte[] encrypted = desCipher.doFinal(text.getBytes("UTF-8"));

        return Base64.encodeToString(encrypted, Base64.NO_PADDING | Base64.NO_WRAP) + "]" + Base64.encodeToString(ivBytes, Base64.NO_PADDING | Base64.NO_WRAP) + "]" +  Base64.encodeToString(salt, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * password 를 기반으로 암호화 된 text (암호를 풀기 위한 모든 정보가 포함된) 를 복호화한다.
     *
     * @param password 문자기반의 비밀번호
     * @param encText 암호화 된 문자열
     * @param cipherTransformation 암호화 알고리즘 정보.
     * @return 복호화 된 문자열, 오류 발생 시 null 반환
     */

    @Nullable
    public static String decryptText( @NonNull char[] password, @NonNull String encText, @NonNull String cipherTransformation) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        if (password.length == 0 || encText.length() == 0) {
            return null;
        }
        String[] encDatas = encText.split("]");
        if(encDatas.length < 3) return null;

        byte[] encrypted = Base64.decode(encDatas[0], Base64.DEFAULT);
        byte[] ivBytes = Base64.decode(encDatas[1], Base64.DEFAULT);
        byte[] salt = Base64.decode(encDatas[2], Base64.DEFAULT);

        SecretKey key = generateKey(password, salt);
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        Cipher desCipher = Cipher.getInstance(cipherTransformation);
        desCipher.init(Cipher.DECRYPT_MODE, key, iv);

         byte[] decrypted = desCipher.doFinal(encrypted);

        return new String(decrypted, "UTF-8");
    }

    /**
     * 해시값을 반환해주는 알고리즘 프로바이더 생성.
     * @throws NoSuchAlgorithmException
     */
    @NonNull
    private static SecretKeyFactory getSecretKeyFactory() throws NoSuchAlgorithmException {
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1And8bit");
    }

    /**
     * 비밀번호를 기준으로 PBEKey 생성.
     * 생성된 키는 AES 키로 만들어진다.
     * @param password 비밀번호
     * @param salt salt값
     * @return 128 bit AES 키, 오류 발생 시 null 반환
     */
    @Nullable
    public static SecretKey generateKey(@NonNull char[] password, @NonNull byte[] salt) {
        if (password.length == 0 || salt.length == 0) {
            return null;
        }
        SecretKey key = null;
        try {
            key = getSecretKeyFactory().generateSecret(new PBEKeySpec(password, salt, PBE_KEY_ITERATION_COUNT, PBE_KEY_LENGTH));
            byte[] enCodeFormat = key.getEncoded();
            key = new SecretKeySpec(enCodeFormat, ALGORITHM);
        } catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
            key = null;
        } catch ( InvalidKeySpecException e) {
            e.printStackTrace();
            key = null;
        }

        return key;
    }
}
