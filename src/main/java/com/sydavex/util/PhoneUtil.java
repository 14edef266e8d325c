/*
 * Opens the phone's dialer for a number. callPhone checks that the number is non-empty, dial fixes
 * dialOnly to true, and dialOrCall refuses when no SIM is present or the number is blank before it
 * sends ACTION_DIAL. formatPhoneNumber separately groups characters with spaces for display.
 */
package com.sydavex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bellarix.llandroidutilcode.util.ObjectUtils;

/**
 * 电话工具类
 */
public class PhoneUtil {

    /**
     * Only SIM_STATE_ABSENT counts as no card, so every other state, including unknown ones, reads
     * as present. A missing TelephonyManager or any exception reads as absent.
     */
    private static boolean hasSimCard(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return false;
            }
            int simState = telephonyManager.getSimState();
            if (simState == TelephonyManager.SIM_STATE_ABSENT) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * 实现拨打电话或直接拨号的方法
     *
     * @param dialOnly true 只打开拨号界面，false 直接拨出(不需要点击拨号键)
     */
    private static boolean dialOrCall(String phone, boolean dialOnly, Context context) {
        boolean result = false;
        try {

            // A missing SIM or a blank number, including one made only of spaces such as "  ",
            // returns false before any intent is built.
            if (!hasSimCard(context)) {
                return false;
            }

            // 先检查参数有效性
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone.trim())) {
                return result;
            }
            String action = dialOnly ? Intent.ACTION_DIAL : Intent.ACTION_CALL;
            Intent localIntent = new Intent(action, Uri.parse("tel:" + phone));
            //Uri.parse("tel:" + phone) 格式化电话号码。
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK lets startActivity run from a context that is not an Activity.
            context.startActivity(localIntent); //开启一个新的Activity
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 拨打特服号
     */
    private static boolean dial(String num, Context context) {
        return dialOrCall(num, true, context);
    }

    public static boolean callPhone(String phoneNumber) {
        if (ObjectUtils.isNotEmpty(phoneNumber)) {
            return dial("" + phoneNumber, XLUtils.getContext());
        }
        return false;
    }

    //    手机号格式转换
    public static String formatPhoneNumber(String phoneNumber) {
        // Inserts a space after the third and seventh characters unless that character is the last
        // one. So "13812345678" becomes "138 1234 5678", and "138" stays "138" with no trailing
        // space. phoneNumber must not be null.
        int length = phoneNumber.length();
        StringBuilder formattedNumber = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char digit = phoneNumber.charAt(i);
            formattedNumber.append(digit);
            if ((i == 2 || i == 6) && i != length - 1) {
                formattedNumber.append(" ");
            }
        }
        return formattedNumber.toString();
    }
}
