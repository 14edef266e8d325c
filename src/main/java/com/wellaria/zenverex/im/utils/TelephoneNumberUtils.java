package com.wellaria.zenverex.im.utils;

import android.text.TextUtils;

/**
 * Phone numbers as the chat shows them.
 */
public class TelephoneNumberUtils {

    /**
     * An 11-digit number keeps its first 3 and last 4 digits: 13812345678 gives 138****5678. Other
     * texts are returned unchanged ("" for null).
     */
    public static String getPrivacyPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
