/*
 * Encrypts and decrypts strings with AES in CBC mode using a 16-character key, through the
 * TCloudCryptor interface. Both directions share one crypt method. Encryption picks a random IV
 * and returns it hex-encoded ahead of the hex ciphertext, and decryption splits such a string back
 * into IV and ciphertext. Cipher failures are wrapped in TCloudCryptorAesException.
 */
package gnet.android;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/* AES/CBC: output is the hex IV followed by the hex ciphertext */
@SuppressWarnings("SpellCheckingInspection")
final class TCloudAesCryptor implements TCloudCryptor {

    @Override
    public String encrypt(String plain, String key) throws TCloudCryptorGeneralException {
        return crypt(plain, key, true);
    }

    @Override
    public String decrypt(String data, String key) throws TCloudCryptorGeneralException {
        return crypt(data, key, false);
    }

    private String crypt(String data, String key, boolean encrypt)
            throws TCloudCryptorAesException {
        if (key.length() != 16) {
            throw new IllegalArgumentException("Invalid key, len should be 16");
        }

        if (data.isEmpty()) {
            throw new IllegalArgumentException("Invalid input, empty");
        }

        byte[] ivBytes;
        // A fresh random 16-byte IV on each call means encrypting the same text twice gives
        // different output.
        if (encrypt) {
            ivBytes = new byte[16];
            SecureRandom random = new SecureRandom();
            random.nextBytes(ivBytes);
        } else {
            // The IV takes the first 32 hex characters, so at least one more character of
            // ciphertext must follow.
            if (data.length() <= 32) {
                throw new IllegalArgumentException("Invalid input, len should not <= 32");
            }
            ivBytes = TCloudCryptorUtils.hexToBytes(data.substring(0, 32));
        }

        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
        byte[] rawData;
        if (encrypt) {
            // Plaintext becomes bytes in the platform default charset, and decryption turns bytes
            // back into text with the same default.
            rawData = data.getBytes();
        } else {
            rawData = TCloudCryptorUtils.hexToBytes(data.substring(32));
        }
        byte[] cipherData;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, skeySpec, iv);
            // On decrypt, a wrong key or damaged data usually fails the padding check, which
            // surfaces as the wrapped exception.
            cipherData = cipher.doFinal(rawData);
        } catch (GeneralSecurityException e) {
            throw new TCloudCryptorAesException("Cipher error", e);
        }

        if (encrypt) {
            // Example: a 5-byte plaintext pads to one 16-byte block, giving 32 hex characters of
            // IV plus 32 of ciphertext, 64 in all.
            return TCloudCryptorUtils.bytesToHex(ivBytes) + TCloudCryptorUtils.bytesToHex(cipherData);
        } else {
            return new String(cipherData);
        }
    }
}
