/*
 * Checks AesKeys, AesCrypto and RsaCrypto as round trips of one 16-byte text. It also checks that
 * AES with distinct IVs gives distinct cipher texts, and that a failed AES decrypt, a failed RSA
 * parse or a failed RSA decrypt returns null rather than throwing.
 */
package lanvatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;

/**
 * AES as the secure preferences use it (a generated 128 bit key, CBC with a fresh IV per value)
 * and the RSA key encode/parse round trip.
 */
public class CryptoTest {

    private static final byte[] TEXT = "push-token-12345".getBytes(StandardCharsets.UTF_8);

    @Test
    public void aesRoundTripsInBothModesAndAFreshIvChangesTheCipherText() {
        byte[] key = AesKeys.generateKey();
        // The generated key is 16 bytes long, which is 128 bits.
        assertEquals(16, key.length);

        // These two-argument overloads take no IV from the caller and must still round-trip.
        assertArrayEquals(TEXT, AesCrypto.decrypt(AesCrypto.encrypt(TEXT, key), key));

        byte[] iv1 = AesCrypto.generateIv();
        byte[] iv2 = AesCrypto.generateIv();
        assertEquals(16, iv1.length);
        byte[] sealed1 = AesCrypto.encrypt(TEXT, key, iv1);
        byte[] sealed2 = AesCrypto.encrypt(TEXT, key, iv2);
        // The same text and key with two generated IVs must give different cipher texts, yet each
        // must decrypt with its own IV.
        assertFalse(Arrays.equals(sealed1, sealed2));
        assertArrayEquals(TEXT, AesCrypto.decrypt(sealed1, key, iv1));
        assertArrayEquals(TEXT, AesCrypto.decrypt(sealed2, key, iv2));
    }

    @Test
    public void aesGivesNullWhenAValueCannotBeDecrypted() {
        byte[] key = new byte[16];
        byte[] otherKey = new byte[16];
        Arrays.fill(otherKey, (byte) 7);
        byte[] iv = new byte[16];
        byte[] sealed = AesCrypto.encrypt(TEXT, key, iv);

        // The two keys differ, so decrypting with the other key must give null rather than throw.
        assertNull(AesCrypto.decrypt(sealed, otherKey, iv));
        // The cipher text is cut to 5 bytes, and decrypting it with the right key and IV must also
        // give null.
        assertNull(AesCrypto.decrypt(Arrays.copyOf(sealed, 5), key, iv));
    }

    @Test
    public void rsaKeysSurviveEncodingAndDecryptWhatTheirPartnerEncrypted() {
        KeyPair pair = RsaCrypto.generateKeyPair();
        PublicKey publicKey = RsaCrypto.parsePublicKey(RsaCrypto.encodePublicKey(pair.getPublic()));
        PrivateKey privateKey = RsaCrypto.parsePrivateKey(RsaCrypto.encodePrivateKey(pair.getPrivate()));

        byte[] sealed = RsaCrypto.encryptRsa(TEXT, publicKey);
        assertArrayEquals(TEXT, RsaCrypto.decryptRsa(sealed, privateKey));

        // Plain text bytes are not an encoded key, and plain text is not RSA cipher text, so each
        // call returns null.
        assertNull(RsaCrypto.parsePublicKey(TEXT));
        assertNull(RsaCrypto.decryptRsa(TEXT, privateKey));
    }
}
