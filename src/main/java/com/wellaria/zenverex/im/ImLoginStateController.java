/*
 * Tracks process-wide flags that decide whether the IM session still counts as valid for the
 * current user. A successful login clears every flag, while signature expiry, a forced offline and
 * a logout each set one flag. confirmLogin checks the flags first and then compares the given
 * phone with the stored one. isImLogin combines the SDK's login status with confirmLogin, using
 * the phone from UserInfoManager.
 */
package com.wellaria.zenverex.im;

import android.text.TextUtils;

import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.Objects;

public class ImLoginStateController {
        // 作为开关用
        private static boolean userSigExpired = false;
        private static boolean forceOffline = false;
        /**
         * Starts empty, so confirmLogin with a non-empty phone returns false until
         * setCurrentUserPhone stores that same value.
         */
        private static String currentUserPhone = "";
        private static boolean logout = false;

        public static void onLoginSuccess() {
            forceOffline = false;
            userSigExpired = false;
            logout = false;
        }

        public static void onUserSigExpired() {
            userSigExpired = true;
        }
        public static void onForceOffline(){
            forceOffline = true;
        }
    public static void onLoginError(String errorCode,int code,String message) {
    }

        /**
         * Only a forced offline blocks auto-login; an expired signature or a logout does not.
         */
        public static boolean canAutoLogin() {
            return !forceOffline;
        }

        public static void setCurrentUserPhone(String phone) {
            currentUserPhone = phone;
        }

    /**
     * 1. 强制下线、userSig过期或已登出 返回false
     * 2. 手机号为空 返回true
     * 3. 手机号与当前用户不一致 返回false
     */
    public static boolean confirmLogin(String phone) {
        if (forceOffline) {
            return false;
        }
        if (userSigExpired) {
            return false;
        }
        if (logout) {
            return false;
        }
        // A null or empty phone skips the identity comparison, so confirmLogin("") is true
        // whenever no flag is set.
        if (TextUtils.isEmpty(phone)) {
            return true;
        }
        if (!Objects.equals(currentUserPhone,phone)){
            return false;
        }
        return true;
    }


        public static boolean isImLogin() {
            boolean islogin = V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED;
            LogUtils.i("Tim_HllChatHelper", "isImLogin" + islogin);
            // The result is true only when the SDK reports logged in and the local flags and phone
            // also agree.
            boolean confirmLogin = confirmLogin(UserInfoManager.getPhone());
            return islogin && confirmLogin;
        }
        public static void logout() {
            // Only sets the local flag, which blocks confirmLogin; onLoginSuccess clears it again.
            logout = true;
    }
}
