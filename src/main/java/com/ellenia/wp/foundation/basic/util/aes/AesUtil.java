package com.ellenia.wp.foundation.basic.util.aes;

import javax.crypto.spec.SecretKeySpec;

/** The file SDK's AES/CTR (com.ellenia.wp.file_downloader.aes.AesUtil) under the names WPFAes uses. */
final class AesUtil {
    static final byte[] ivBytes = com.ellenia.wp.file_downloader.aes.AesUtil.zeroIv;

    static SecretKeySpec generateKey(String key) throws Exception {
        return com.ellenia.wp.file_downloader.aes.AesUtil.buildKeySpec(key);
    }

    static byte[] encrypt(SecretKeySpec key, byte[] iv, byte[] message) throws Exception {
        return com.ellenia.wp.file_downloader.aes.AesUtil.encrypt(key, iv, message);
    }

    static byte[] decrypt(SecretKeySpec key, byte[] iv, byte[] cipherText) throws Exception {
        return com.ellenia.wp.file_downloader.aes.AesUtil.decrypt(key, iv, cipherText);
    }
}
