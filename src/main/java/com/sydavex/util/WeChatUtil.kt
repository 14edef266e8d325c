/*
 * Opens a WeChat mini program and returns whether the SDK accepted the request.
 */
package com.sydavex.util

import android.content.Context

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlin.jvm.JvmStatic

object WeChatUtil {
    @JvmStatic
    fun openWxApplet(context: Context, appid: String, userName: String, path: String): Boolean {
        val api = WXAPIFactory.createWXAPI(context, appid, true);
        val req = WXLaunchMiniProgram.Req();
        req.userName = userName
        req.path = path
        // The release build of the mini program is opened only when EnvUtil.isPrd2() is true;
        // otherwise the preview build is opened.
        req.miniprogramType =
            if (EnvUtil.isPrd2()) WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE else WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
        return api.sendReq(req)
    }

}
