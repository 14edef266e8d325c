package com.wellaria.zenverex.im.utilcode.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class EncryptUtils {

    /**
     * RSA-encrypts data with an X.509 public key and returns upper-case hex; keySize is the key's
     * length in bits. Null when it fails.
     */
    public static String encryptRSA2HexString(byte[] data, byte[] publicKey, int keySize, String transformation) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] out = cipher.doFinal(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : out) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
