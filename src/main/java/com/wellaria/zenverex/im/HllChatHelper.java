package com.wellaria.zenverex.im;

import com.wellaria.zenverex.im.bean.IMConfig;
import com.wellaria.zenverex.im.net.retrofit.RetrofitUtils;
import com.wellaria.zenverex.im.tuikit.TUIKit;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;
import com.wellaria.zenverex.im.utils.Utils;

/**
 * The chat library's facade for the host app: takes its IMConfig and starts the IM SDK and the
 * chat server client.
 */
public class HllChatHelper {
    private static final HllChatHelper INSTANCE = new HllChatHelper();

    private IMConfig config;
    private String grayVersion;

    public static HllChatHelper get() {
        return INSTANCE;
    }

    /**
     * A config that fails IMConfig.checkSelf is not taken, and the library stays not inited.
     */
    public void init(IMConfig imConfig) {
        try {
            imConfig.checkSelf();
        } catch (Exception e) {
            HllChatLogUtil.printLog("HllChatHelper init " + e.getMessage());
            return;
        }
        config = imConfig;
        Utils.init(imConfig.application);
        com.wellaria.zenverex.im.utilcode.util.Utils.init(imConfig.application);
        PermissonHander.iPermissionCallback = imConfig.iPermissionCallback;
        TUIKit.init(imConfig.application, imConfig.appId);
        RetrofitUtils.getInstance().init(imConfig.getOkHttpClient(), imConfig.getEveType(), imConfig.getImIp());
        SdkInitHelper.getInstance().setInited(true);
    }

    /**
     * Null until init took a config.
     */
    public IMConfig getConfig() {
        return config;
    }

    public boolean isImLogin() {
        return ImLoginStateController.isImLogin();
    }

    /**
     * Gray release version sent with every chat request, when the host app set one.
     */
    public String getGrayVersion() {
        return grayVersion;
    }

    public void setGrayVersion(String grayVersion) {
        this.grayVersion = grayVersion;
    }
}
