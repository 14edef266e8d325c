/*
 * Turns chat errors into user-facing messages and error callbacks. The Throwable overload maps
 * ImException, ApiException and other throwables to an IMlBack error with a module name and int
 * code; the code and message overloads first trigger userSig-expiry handling, then translate known
 * IM codes to Chinese text, fall back to the raw message or a generic text, log it, and optionally
 * toast it.
 */
package com.wellaria.zenverex.im;

import android.app.Application;
import android.text.TextUtils;

import com.wellaria.zenverex.im.net.AccountInfoStore;
import com.wellaria.zenverex.im.net.ApiException;
import com.wellaria.zenverex.im.net.ImException;
import com.wellaria.zenverex.im.tuikit.base.IMlBack;
import com.wellaria.zenverex.im.tuikit.utils.TUIKitLog;
import com.wellaria.zenverex.im.tuikit.utils.ToastUtil;
import com.wellaria.zenverex.im.utilcode.util.Utils;

public class ErrorHandlerImpl {
    private static String tag = "ErrorHandlerImpl";

    /**
     * 错误码统一处理
     *
     * @param throwable 指定该参数的错误数据，全局统一处理。
     */
    public static void handlerError(Throwable throwable, IMlBack back){
        if(back == null){
            return;
        }
        if(throwable == null){
            return;
        }
        if(throwable instanceof ImException){
            ImException imException = (ImException)throwable;
            back.onError(imException.getErrorModel(), imException.getIntErrorCode(), throwable.getMessage());
            return;
        }
        if(throwable instanceof ApiException){
            // getErrorCode returns a String; Integer.parseInt throws NumberFormatException if it
            // is not numeric.
            back.onError("net_error", Integer.parseInt(((ApiException) throwable).getErrorCode()), throwable.getMessage());
            return;
        }
        //没有处理的新异常
        back.onError("unknow_error", Integer.parseInt("-103"), throwable.getMessage());
    }


    public static String handlerError(String module, int errCode, String errMsg, boolean toast) {
        String finalMsg = handlerError(module, errCode, errMsg);
        // Codes 9519 and 9520 never toast, though the message is still returned.
        if (toast && (errCode != 9519 && errCode != 9520)){
            ToastUtil.toastShortMessage(finalMsg);
        }
        return finalMsg;
    }

    public static String handlerError(String module, int errCode, String errMsg) {
        // Codes 70001 and 70107 mark the stored userSig expired here; every code is also passed on
        // to AccountExpiredHandler, which acts only on 70003.
        if (errCode == 70001 || errCode == 70107) {
            // userSig 失效
            AccountInfoStore.getInstance().onUserSigExpired();
        }
        //账号过期处理
        AccountExpiredHandler.getInstance().handlerAccountExpire(errCode);

        Application application = Utils.getApp();
        String finalMsg;
        /*
         * 除去 IM SDK 本身的错误码，各模块都返回了自己的错误码，这里需要转换成中文提示
         */
        if (errCode > 5000) {
            // These tinyid lookup failures get the peer-cannot-chat text whatever the code.
            if ("get tinyid by userid failed".equals(errMsg) || "convert userid to tinyid failed".equals(errMsg)) {
                finalMsg = "对方APP版本暂不支持聊天功能，请使用语音沟通";
            } else {
                switch (errCode) {
                    case 20012:
                        finalMsg = "发送方被禁言，该条消息被禁止发送";
                        break;
                    case 20006:
                        finalMsg = "禁止发送该消息";
                        break;
                    case 6013:
                        finalMsg = "IM SDK 未初始化，初始化成功回调之后重试";
                        break;
                    case 6014:
                        finalMsg = "IM SDK 未登录，请先登录";
                        break;
                    case 6017:
                        if ("get tiny_id by user_id failed".equals(errMsg) || "convert user_id to tiny_id failed".equals(errMsg)) {
                            finalMsg = "对方APP版本暂不支持聊天功能，请使用语音沟通";
                        } else {
                            finalMsg = errMsg;
                        }
                        break;
                    case 6011:
                        finalMsg = "消息接收方无效，对方用户不存在";
                        break;
                    case 80001:
                        finalMsg = "文本中可能包含敏感词汇";
                        break;
                    case 70107:
                        finalMsg = "请求的用户帐号不存在";
                        // 日志同样记录该提示
                        errMsg = finalMsg;
                        break;
                    case 120002:
                        finalMsg = application.getString(R.string.banned_illegal_account);
                        break;
                    default:
                        finalMsg = errMsg;
                        break;
                }
            }
        } else {
            finalMsg = errMsg;
        }
        // An empty or null result falls back to errMsg and finally to a fixed unknown-error text,
        // so callers never get an empty string.
        if(TextUtils.isEmpty(finalMsg)){
            finalMsg = errMsg;
        }
        if(TextUtils.isEmpty(finalMsg)){
            finalMsg = "未知错误";
        }
        TUIKitLog.e(tag, errMsg);
        return finalMsg;
    }
}
