package com.wellaria.zenverex.im.encrypt;

import android.text.TextUtils;

import com.sydavex.util.encrypt.AesCbcCrypto;
import com.wellaria.zenverex.im.HllChatHelper;
import com.wellaria.zenverex.im.bean.IMConfig;

/**
 * Decrypts the fields the chat server sends AES-encrypted (phones), with the key and iv of IMConfig.
 */
public class AESUtils {

    /**
     * Without a key, or when the text does not decrypt, the text is returned as it came.
     */
    public static String decrypt(String text) {
        IMConfig config = HllChatHelper.get().getConfig();
        if (TextUtils.isEmpty(text) || config == null || TextUtils.isEmpty(config.getAesKey())) {
            return text;
        }
        try {
            return AesCbcCrypto.INSTANCE.decrypt(text, config.getAesKey(), config.getAesIV());
        } catch (Exception e) {
            return text;
        }
    }
}
