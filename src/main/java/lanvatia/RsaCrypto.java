/*
 * RSA helpers for key pair generation, PKCS#1 v1.5 encryption and decryption, and conversion of
 * keys to and from their X.509 and PKCS#8 encoded bytes. encodePublicKey pairs with parsePublicKey
 * and encodePrivateKey with parsePrivateKey, so keys can be stored as bytes and rebuilt later.
 * Most methods print a caught exception and return null, so results need a null check.
 */
package lanvatia;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCrypto {
    public static byte[] encryptRsa(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding costs 11 bytes, so a 2048-bit key encrypts at most 256 - 11 =
            // 245 bytes, and longer input throws and gives null.
            byte[] encrypted = cipher.doFinal(data);
            return encrypted;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static PublicKey parsePublicKey(byte[] publicKey) {
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec spec = new X509EncodedKeySpec(publicKey);
            return factory.generatePublic(spec);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] decryptRsa(byte[] data, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] decrypted = cipher.doFinal(data);
            return decrypted;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] encodePublicKey(PublicKey key) {
        // Yields the key's X.509 encoding, the format parsePublicKey reads back.
        X509EncodedKeySpec spec = new X509EncodedKeySpec(key.getEncoded());
        return spec.getEncoded();
    }

    public static byte[] encodePrivateKey(PrivateKey key) {
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(key.getEncoded());
        return spec.getEncoded();
    }

    public static PrivateKey parsePrivateKey(byte[] privateKey) {
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(privateKey);
            return factory.generatePrivate(spec);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static KeyPair generateKeyPair() {
        // 2048 bits gives a 256-byte modulus, so each ciphertext is 256 bytes.
        return generateKeyPair(2048);
    }

    public static KeyPair generateKeyPair(int keyLength) {
        try {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // An unsupported keyLength throws InvalidParameterException, which is not caught here;
            // only a missing RSA algorithm gives null.
            generator.initialize(keyLength, new SecureRandom());
            return generator.generateKeyPair();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }
}
