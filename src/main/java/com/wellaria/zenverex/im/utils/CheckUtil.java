package com.wellaria.zenverex.im.utils;

import android.text.TextUtils;

import com.wellaria.zenverex.im.IMConstants;
import com.wellaria.zenverex.im.utilcode.util.RegexUtils;

/**
 * Checks of the phone and biz type a chat is opened with.
 */
public class CheckUtil {

    public static String checkPhoneAndBizType(String phone, String bizType) {
        return checkPhoneAndBizType(phone, bizType, false);
    }

    /**
     * Returns why they are not usable, or "" when they are. checkPhoneFormat also asks for an
     * 11-digit mobile number.
     */
    public static String checkPhoneAndBizType(String phone, String bizType, boolean checkPhoneFormat) {
        if (TextUtils.isEmpty(phone)) {
            return "phone is empty";
        }
        if (checkPhoneFormat && !RegexUtils.isMobileSimple(phone)) {
            return "phone format is illegal";
        }
        if (TextUtils.isEmpty(bizType)) {
            return "bizType is empty";
        }
        if (!IMConstants.bizTypeSet.contains(bizType)) {
            return "bizType value =" + bizType + " is illegal";
        }
        return "";
    }
}
