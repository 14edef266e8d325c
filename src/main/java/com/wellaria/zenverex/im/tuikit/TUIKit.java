package com.wellaria.zenverex.im.tuikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.wellaria.zenverex.im.tuikit.base.IUIKitCallBack;

/**
 * Entry of the chat UI kit: starts the IM SDK and logs the user in and out.
 */
public class TUIKit {
    private static final String MODULE = "TUIKit";
    private static Context sAppContext;

    public static boolean init(Context context, int sdkAppID) {
        sAppContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        return V2TIMManager.getInstance().initSDK(sAppContext, sdkAppID, null, null);
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callBack) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(MODULE, code, desc);
            }
        });
    }

    public static void logout(final IUIKitCallBack callBack) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(MODULE, code, desc);
            }
        });
    }
}
