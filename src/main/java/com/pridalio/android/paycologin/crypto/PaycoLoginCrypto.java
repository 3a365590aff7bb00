/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key derived from a password that
 * CryptoKeyUtils supplies. Each encryption draws a fresh random 8-byte salt and IV and returns one
 * string of three unpadded Base64 parts joined by ], which decryptText splits apart to rebuild the
 * same key and IV. The encrypt and decrypt wrappers turn any exception into a null result.
 */
package com.pridalio.android.paycologin.crypto;

import android.annotation.SuppressLint;
import android.util.Base64;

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

public class PaycoLoginCrypto
{
	private static final String TAG = "PaycoLoginCrypto";
	private static final String ALGORITHM = "AES";
	private static final String CBC = "CBC";
	
	/**
	 * Synchronized on the class, so encrypt and decrypt calls never overlap. Returns null for
	 * empty input, an empty password or any exception.
	 */
	public static synchronized String encrypt(String value)
	{
		String encryptedValue = null;

		try
		{
			CryptoKeyUtils cryptoKeyUtils = new CryptoKeyUtils();
			char[] password = cryptoKeyUtils.getKey().toCharArray();
			encryptedValue = encryptText(password, value, ALGORITHM + "/" + CBC + "/PKCS5Padding");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return encryptedValue;
	}
	
	public static synchronized String decrypt(String encryptedValue)
	{
		String value = null;

		try
		{
			CryptoKeyUtils cryptoKeyUtils = new CryptoKeyUtils();
			char[] password = cryptoKeyUtils.getKey().toCharArray();
			value = decryptText(password, encryptedValue, ALGORITHM + "/" + CBC + "/PKCS5Padding");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return value;
	}

    /**
     * 결과 형식: 암호문]IV]salt (각각 Base64)
     */
    @SuppressLint("TrulyRandom")
	public static String encryptText(char[] password, String text, String transformation) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        if (password == null || password.length == 0)
        	return null;

        if (text == null || text.length() == 0)
        	return null;

        // One generator supplies both salt and IV, so encrypting the same text twice yields
        // different output.
        final SecureRandom secureRandom = new SecureRandom();

        byte[] salt = new byte[8];
        secureRandom.nextBytes(salt);

        SecretKey secretKey = generateKey(password, salt);

        Cipher cipher = Cipher.getInstance(transformation);

        // The IV length follows the cipher's block size, which is 16 bytes for AES.
        byte[] iv = new byte[cipher.getBlockSize()];
        secureRandom.nextBytes(iv);

        IvParameterSpec ivParams = new IvParameterSpec(iv);

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParams);
        byte[] cipherText = cipher.doFinal(text.getBytes("UTF-8"));

        // Example: a 5-byte UTF-8 text pads to one 16-byte block and encodes to 22 characters,
        // followed by a 22-character IV and an 11-character salt, since padding characters are
        // dropped. Base64 never emits ], so the separators cannot clash with the data.
        return Base64.encodeToString(cipherText, Base64.NO_PADDING | Base64.NO_WRAP) +
                "]" +
                Base64.encodeToString(iv, Base64.NO_PADDING | Base64.NO_WRAP) +
                "]" +
                Base64.encodeToString(salt, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static String decryptText(char[] password, String encryptedText, String transformation) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        if (password == null || password.length == 0)
        	return null;

        if (encryptedText == null || encryptedText.length() == 0)
        	return null;

        // Only the first three parts are used; input with fewer than three returns null.
        String[] separatedEncrypt = encryptedText.split("]");

        if (separatedEncrypt == null || separatedEncrypt.length < 3) {
            return null;
        }

        // Default decode flags accept the unpadded, unwrapped parts written by encryptText.
        byte[] cipherText = Base64.decode(separatedEncrypt[0], 0);
        byte[] iv = Base64.decode(separatedEncrypt[1], 0);
        byte[] salt = Base64.decode(separatedEncrypt[2], 0);

        Cipher cipher = Cipher.getInstance(transformation);

        IvParameterSpec ivParams = new IvParameterSpec(iv);

        // The stored salt must reproduce the derived key. A different password or salt usually
        // makes doFinal fail on padding.
        SecretKey secretKey = generateKey(password, salt);

        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParams);

        byte[] plaintext = cipher.doFinal(cipherText);

		return new String(plaintext, "UTF-8");
    }

    /**
     * Derives a 128-bit AES key from the password and salt with 1000 PBKDF2 iterations. Returns
     * null on blank input, or when the factory or key spec is rejected, rather than throwing.
     */
    public static SecretKey generateKey(char[] password, byte[] salt) {

        SecretKey secretKey = null;

        if (password == null || password.length == 0)
        	return null;

        if (salt == null || salt.length == 0)
        	return null;

        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1And8bit");
            PBEKeySpec keySpec = new PBEKeySpec(password, salt, 1000, 128);
            try {
                byte[] key = factory.generateSecret(keySpec).getEncoded();
                secretKey = new SecretKeySpec(key, "AES");
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();

            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return secretKey;
    }
}
