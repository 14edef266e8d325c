/*
 * Static AES helpers. buildKeySpec turns a string into raw key bytes, and encrypt and decrypt each
 * create a new Cipher with the transformation fixed in cipherTransformation and the IV they are
 * given.
 */
package com.ellenia.wp.file_downloader.aes;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

  /**
   * Values are JCA transformation names, and only the CTR entry is selected below.
   */
  public enum AESCipherType {

    AES_CIPHER_CTR_NOPADDING("AES/CTR/NOPADDING"),
    AES_CIPHER_CFB_NOPADDING("AES/CFB/NOPADDING"),
    AES_CIPHER_OFB_NOPADDING("AES/OFB/NOPADDING"),
    AES_CIPHER_ECB_PKCS5PADDING("AES/ECB/PKCS5PADDING"),
    AES_CBC_PKCS5PADDING("AES/CBC/PKCS5Padding"),
    AES_CBC_PKCS7Padding("AES/CBC/PKCS7Padding");

    private final String value;

    AESCipherType(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }
  }

  /**
   * CTR without padding works on input of any length, so the ciphertext has the same length as the
   * plaintext.
   */
  private static final String cipherTransformation = AESCipherType.AES_CIPHER_CTR_NOPADDING.getValue();

  public static final byte[] zeroIv =
      { 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0 };

  public static boolean logEnabled = false;

  /**
   * The UTF-8 bytes are used directly as the key, so the string must encode to 16, 24 or 32 bytes
   * or cipher init throws. For example, 16 ASCII characters give a 16-byte AES-128 key, and a
   * non-ASCII character counts as more than one byte.
   */
  public static SecretKeySpec buildKeySpec(String key) throws NoSuchAlgorithmException, UnsupportedEncodingException {
    byte[] keyBytes = key.getBytes("UTF-8");
    SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
    return skeySpec;
  }

  public static byte[] encrypt(SecretKeySpec skeySpec, byte[] iv, byte[] message)
      throws GeneralSecurityException {
    final Cipher cipher;

    // Cipher is not thread safe
    cipher = Cipher.getInstance(cipherTransformation);
    // The IV must be 16 bytes for AES, and decrypt must receive the same IV that encrypt used.
    cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));

    byte[] ret =  cipher.doFinal(message);
    logBytes("cipherText", ret);
    return ret;
  }

  public static byte[] decrypt(SecretKeySpec skeySpec, byte[] iv, byte[] cipherText)
      throws GeneralSecurityException {

    Cipher cipher = Cipher.getInstance(cipherTransformation);

    cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
    byte[] decryptedBytes = cipher.doFinal(cipherText);
    logBytes("decryptedBytes", decryptedBytes);
    return decryptedBytes;
  }

  private static void logBytes(String name, byte[] bytes) {
  }
}
