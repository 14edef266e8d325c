/*
 * Resolves the device's push token and hands it to a caller-supplied callback. A non-empty
 * assist-SDK token is passed on as is. Otherwise the ROM checks pick one vendor SDK, whose id is
 * passed on behind a short prefix such as HW_ or VV_. Null is passed when that lookup throws or no
 * vendor applies. Every branch but one answers before fetchToken returns; the registration-id
 * query branch answers later from its listener.
 */
package com.sydavex.base.push.service.receipt;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.aaid.HmsInstanceId;
import com.igexin.assist.sdk.AssistPushManager;
import com.meizu.cloud.pushsdk.PushManager;
import com.vivo.push.PushClient;
import com.vivo.push.listener.IPushQueryActionListener;
import com.sydavex.base.im.XLImOfflinePushAuth;
import com.bellarix.llandroidutilcode.util.RomUtils;
import com.bellarix.llandroidutilcode.util.StringUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushToken {

    @FunctionalInterface
    public interface Callback {
        /**
         * Receives null when no token could be obtained.
         */
        void invoke(@Nullable String token);
    }

    public static void fetchToken(Context context, Callback callback) {
        String pushToken = AssistPushManager.getToken();
        // A non-empty assist token skips the vendor lookups and carries no prefix.
        if (!TextUtils.isEmpty(pushToken)) {
            callback.invoke(pushToken);
            return;
        }
        if (RomUtils.isHuawei()) {
            // 华为推送
            try {
                // A thrown lookup is reported as null instead of propagating to the caller.
                String distributePushToken = HmsInstanceId.getInstance(context).getToken("YOUR_HUAWEI_APP_ID");
                callback.invoke("HW_" + distributePushToken);
            } catch (Exception ex) {
                callback.invoke(null);
            }

        } else if (RomUtils.isXiaomi()) {

            // 小米推送
            try {
                String distributePushToken = MiPushClient.getRegId(context);
                callback.invoke("XM_" + distributePushToken);
            } catch (Exception ex) {
                callback.invoke(null);
            }

        } else if (RomUtils.isMeizu()) {

            // 魅族推送
            try {
                String distributePushToken = PushManager.getPushId(context);
                callback.invoke("MZ_" + distributePushToken);
            } catch (Exception ex) {
                callback.invoke(null);
            }

        } else if (RomUtils.isVivo()) {

            // VIVO推送
            PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {

                @Override
                public void onFail(Integer arg0) {
                    handleFailure(arg0);
                }

                @Override
                public void onSuccess(String arg0) {
                    handleToken(arg0);
                }

                // A non-empty id is also stored as the IM offline-push token before the callback
                // gets it with the VV_ prefix.
                protected void handleToken(@Nullable String token) {
                    if (!StringUtils.isEmpty(token)) {
                        XLImOfflinePushAuth.INSTANCE.setImToken(token);
                    }
                    callback.invoke("VV_" + token);
                }

                protected void handleFailure(Integer code) {
                    // The failure code is dropped; the caller only learns that no token is
                    // available.
                    callback.invoke(null);
                }
            });

        } else if (HeytapPushManager.isSupportPush(context)) {

            // OPPO推送
            try {
                // This branch is chosen by a push-support query rather than a ROM check, so it is
                // reached only when none of the ROM checks above matched.
                String distributePushToken = HeytapPushManager.getRegisterID();
                callback.invoke("OP_" + distributePushToken);
            } catch (Exception ex) {
                callback.invoke(null);
            }

        } else {
            callback.invoke(null);
        }
    }
}
