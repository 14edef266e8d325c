/*
 * Encrypts or decrypts a file in place with AES through AesUtil. It reads the whole file into
 * memory, transforms it using key bytes from the given string and AesUtil.zeroIv, and overwrites
 * the same file. The result is true only when the write completed.
 */
package com.ellenia.wp.file_downloader.aes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.crypto.spec.SecretKeySpec;

public final class Aes {
  private int bufferSize = 1024;

  /**
   * The path is resolved through AesFileUtil.getFile, and a null or missing file yields false.
   */
  public boolean cryptPath (boolean encrypt, String key, String path) {
    File file = AesFileUtil.getFile(path);
    return cryptFile(encrypt, key ,file);
  }

  public boolean cryptFile (boolean encrypt, String key, File file) {
    boolean success = false;
    if (file == null || !file.exists()) {
      return false;
    }
    FileInputStream is = null;
    FileOutputStream fileOutputStream = null;
    try {
      is = new FileInputStream(file);
      // The whole file is buffered in one array sized from its length cast to int.
      byte[] temp = new byte[(int) file.length()];
      is.read(temp);
      SecretKeySpec keySpec = AesUtil.buildKeySpec(key);
      byte[] encryptedCert;
      // Encrypt and decrypt use the same transformation, key and IV, so decrypting with the same
      // key string restores the original bytes.
      if (encrypt) {
        encryptedCert = AesUtil.encrypt(keySpec, AesUtil.zeroIv, temp);
      } else {
        encryptedCert = AesUtil.decrypt(keySpec, AesUtil.zeroIv, temp);
      }
      // The output stream, which truncates the file, is opened only after the transform succeeded.
      // A cipher failure such as a bad key length therefore leaves the file unchanged.
      fileOutputStream = new FileOutputStream(file);
      fileOutputStream.write(encryptedCert, 0, encryptedCert.length);
      // Set right after the write, so errors while closing in finally are printed but still return
      // true.
      success = true;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e){
      e.printStackTrace();
    } finally {
      try {
        if (is != null) {
          is.close();
        }
        if (fileOutputStream != null) {
          fileOutputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return success;
  }
}
