/*
 * Applies AES to files in two ways: rewriting only the first headLen bytes of a file in place, or
 * streaming a whole file into a separate target file. Each path builds its key with
 * AesUtil.generateKey and passes the shared AesUtil.ivBytes, so the same key string must be given
 * for encrypting and decrypting. The public methods catch exceptions, log them through InnerLogger
 * and return false instead of throwing. A single instance comes from getInstance.
 */
package com.ellenia.wp.foundation.basic.util.aes;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.innerlog.InnerLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

public final class WPFAes {
    public static WPFAes getInstance(){
        return WPFAesHolder.wpfAes;
    }
    private WPFAes(){}

    /**
     *
     * @param isEncrypted 是否加密
     * @param key aes 秘钥值
     * @param srcFilePath 文件路径
     * @param headLen 头部字节长度
     * @return 加/解密是否成功
     */
    public boolean encryptOrDecrypt(boolean isEncrypted, String key, String srcFilePath, int headLen) {
        try {
            // The header is read and written back through Foundation's file helper; a null header
            // returns false before any key is built.
            byte[] headByte = Foundation.getWPFFile().getFileHeader(srcFilePath, headLen);
            if (headByte == null) {
                return false;
            }
            SecretKeySpec secretKeySpec = AesUtil.generateKey(key);
            if (isEncrypted) {
                headByte = AesUtil.encrypt(secretKeySpec, AesUtil.ivBytes, headByte);
            } else {
                headByte = AesUtil.decrypt(secretKeySpec, AesUtil.ivBytes, headByte);
            }

            // The transformed bytes are written back into the same file, so the source is changed
            // in place.
            Foundation.getWPFFile().modifyFileHeader(headByte, srcFilePath);

            return true;
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null
                    ? "invoke encryptOrDecrypt method(encrypt or decrypt header) has exception"
                    : e.getMessage());
        }
        return false;
    }

    /**
     * 文件加密
     *
     * @param sourcePath 源文件
     * @param targetPath 加密后的目标文件
     * @param key        密钥
     */
    public boolean encrypt(String sourcePath, String targetPath, String key) {
        return encrypt(new File(sourcePath), new File(targetPath), key);
    }

    /**
     * 文件加密
     *
     * @param srcFile 源文件
     * @param desFile 加密后的目标文件
     * @param key     密钥
     */
    public boolean encrypt(File srcFile, File desFile, String key) {
        if (!srcFile.exists()) {
            InnerLogger.i("srcFile is no exist");
            return false;
        }
        try {
            SecretKeySpec secretKeySpec = AesUtil.generateKey(key);
            // Opening the FileOutputStream creates or truncates desFile, so an exception partway
            // through leaves a partly written target while the method returns false.
            try (InputStream is = new FileInputStream(srcFile);
                 OutputStream os = new FileOutputStream(desFile)) {
                // The file is processed in 1024-byte pieces, each encrypted on its own with the
                // same key and IV, and the ciphertexts are written one after another.
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    // A read shorter than the buffer, normally the last one, is trimmed so only
                    // real bytes are encrypted; for example, a 2500-byte file gives pieces of
                    // 1024, 1024 and 452. The trimmed array then serves as the buffer for any
                    // later reads.
                    if (len < buf.length) {
                        buf = Arrays.copyOfRange(buf, 0, len);
                    }
                    byte[] temp = AesUtil.encrypt(secretKeySpec, AesUtil.ivBytes, buf);
                    os.write(temp, 0, temp.length);
                }
            }
            return true;
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null
                    ? "invoke encrypt method has exception"
                    : e.getMessage());
        }
        return false;
    }

    /**
     * 文件解密
     *
     * @param sourcePath 源文件
     * @param targetPath 解密后的目标文件
     * @param key        密钥
     */
    public boolean decrypt(String sourcePath, String targetPath, String key) {
        return decrypt(new File(sourcePath), new File(targetPath), key);
    }

    /**
     * 文件解密
     *
     * @param srcFile 源文件
     * @param desFile 解密后的目标文件
     * @param key     密钥
     */
    public boolean decrypt(File srcFile, File desFile, String key) {
        if (!srcFile.exists()) {
            InnerLogger.i("srcFile is no exist");
            return false;
        }
        try {
            SecretKeySpec secretKeySpec = AesUtil.generateKey(key);
            try (InputStream is = new FileInputStream(srcFile);
                 OutputStream os = new FileOutputStream(desFile)) {
                // Reads the source in 1024-byte pieces, trims a short read the same way encrypt
                // does, and decrypts each piece on its own with the same key and IV.
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    if (len < buf.length) {
                        buf = Arrays.copyOfRange(buf, 0, len);
                    }
                    byte[] temp = AesUtil.decrypt(secretKeySpec, AesUtil.ivBytes, buf);
                    os.write(temp, 0, temp.length);
                }
            }
            return true;
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null
                    ? "invoke decrypt method has exception"
                    : e.getMessage());
        }
        return false;
    }

    private File createTempFile(File file) {
        if (!file.exists()) {
            InnerLogger.i("file is no exist");
            return null;
        }
        File tempFile = null;
        try {
            String path = file.getAbsolutePath();
            // The parent directory is cut at the last '/', so a path without one makes substring
            // throw; that exception is logged and null is returned.
            int index = path.lastIndexOf("/");
            String parentPath = path.substring(0, index);

            // Fixed name copy.dmg in that directory; an existing file with that name is reused as
            // it is, not emptied.
            tempFile = new File(parentPath + "/copy" + ".dmg");
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null
                    ? "invoke inner createTempFile method has exception"
                    : e.getMessage());
        }
        return tempFile;
    }

    private final static class WPFAesHolder {
        final static WPFAes wpfAes = new WPFAes();
    }
}
