/*
 * Tracks the IM SDK version of the peer in the current chat using static state.
 * getToChatIMSdkVersion fills toChatIMSDKVersion from the user's custom info, and
 * toChatIsLowVersion reads it later, so the former must run first for the answer to reflect that
 * user. While isGroup is set, the peer is never treated as low version.
 */
package com.wellaria.zenverex.im.utils;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.HashMap;
import java.util.Objects;

public class VersionHelper {
    public static final String DEFAULT_1_VERSION = "1";
    private static String MY_IM_SDK_VERSION = "18";

    public static String toChatIMSDKVersion = "1";
    public static boolean isGroup;

    public static int getMyIMSDKVersion() {
        // Returns 0 when the version string is empty or is not a number.
        if (TextUtils.isEmpty(MY_IM_SDK_VERSION)) {
            return 0;
        } else {
            try {
                return Integer.parseInt(MY_IM_SDK_VERSION);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static boolean toChatIsLowVersion() {
        if(isGroup){
            return false;
        }
        // An empty value, "1", or the literal text "null" all count as low. A value of "18" does
        // not.
        boolean isLowVersion = TextUtils.isEmpty(toChatIMSDKVersion) || DEFAULT_1_VERSION.equals(toChatIMSDKVersion) ||"null".equals(toChatIMSDKVersion);
        HllChatLogUtil.printLog("toChatIsLowVersion " + isLowVersion + "toChatVersion " + toChatIMSDKVersion);
        return isLowVersion;
    }

    public static void getToChatIMSdkVersion(V2TIMUserFullInfo fullInfo, String biz_source) {
        HashMap<String, byte[]> customInfo = fullInfo.getCustomInfo();
        if (customInfo == null) {
            toChatIMSDKVersion = VersionHelper.DEFAULT_1_VERSION;
            return;
        }
        byte[] version = customInfo.get("version");
        if (version == null) {
            // With no "version" entry, only the biz_source value shown here takes this app's own
            // version. Any other source falls back to "1".
            if (Objects.equals(biz_source, "si_lun_u")) {
                toChatIMSDKVersion = MY_IM_SDK_VERSION;
            } else {
                toChatIMSDKVersion = DEFAULT_1_VERSION;
            }
            return;
        }
        try {
            // Decodes the bytes with the platform default charset. The literal text "null" is
            // mapped back to "1".
            String versionString = new String(version);
            if ("null".equals(versionString)) {
                toChatIMSDKVersion = VersionHelper.DEFAULT_1_VERSION;
            } else  {
                toChatIMSDKVersion = versionString;
            }
        } catch (Exception e) {
            e.printStackTrace();
            toChatIMSDKVersion = VersionHelper.DEFAULT_1_VERSION;
        }
    }
}
