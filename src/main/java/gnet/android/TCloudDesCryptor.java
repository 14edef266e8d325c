/*
 * Encrypts and decrypts strings with DES in ECB mode using an 8-character key, through the
 * TCloudCryptor interface. Encryption returns the ciphertext as uppercase hex, and decryption
 * expects hex input. There is no IV, so the same text and key always give the same output. Cipher
 * failures are wrapped in TCloudCryptorDesException.
 */
package gnet.android;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/* DES/ECB: output is the hex ciphertext */
@SuppressWarnings("SpellCheckingInspection")
final class TCloudDesCryptor implements TCloudCryptor {

    @Override
    public String encrypt(String plain, String key) throws TCloudCryptorGeneralException {
        return crypt(plain, key, true);
    }

    @Override
    public String decrypt(String data, String key) throws TCloudCryptorGeneralException {
        return crypt(data, key, false);
    }

    private String crypt(String data, String key, boolean encrypt)
            throws TCloudCryptorDesException {
        if (key.length() != 8) {
            throw new IllegalArgumentException("Invalid key, len should be 8");
        }

        if (data.isEmpty()) {
            throw new IllegalArgumentException("Invalid input, empty");
        }

        // Example: a 5-byte plaintext pads to one 8-byte block and comes out as 16 hex characters;
        // plaintext and decrypted text both use the platform default charset.
        byte[] rawData = encrypt ? data.getBytes() : TCloudCryptorUtils.hexToBytes(data);
        byte[] cipherData;
        try {
            SecretKeySpec key1 = new SecretKeySpec(key.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key1);
            cipherData = cipher.doFinal(rawData);
        } catch (GeneralSecurityException e) {
            throw new TCloudCryptorDesException("Cipher error", e);
        }

        if (encrypt) {
            return TCloudCryptorUtils.bytesToHex(cipherData);
        } else {
            return new String(cipherData);
        }
    }
}
