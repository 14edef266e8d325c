/*
 * Validates outgoing text and rewrites message text around an order-id prefix. check rejects
 * non-strings, empty text and text over 8000 bytes, and shows a toast for the last two. addPrefix
 * and deletePrefix attach and strip an "orderId_" prefix. reverseText turns text holding the known
 * location, voice or video phrases into short bracketed labels, testing location first.
 */
package com.wellaria.zenverex.im.tuikit.modules.message;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.wellaria.zenverex.im.order.ImOrderManagerImpl;
import com.wellaria.zenverex.im.utilcode.util.Utils;
import com.wellaria.zenverex.im.utils.HllSafeToast;

public class TextMsgHander implements MessageChecker{

    private static TextMsgHander instance;

    public static TextMsgHander getInstance() {
        if (instance == null) {
            instance = new TextMsgHander();
        }
        return instance;
    }

    @Override
    public boolean check(Object msg) {
        Application context = Utils.getApp();
        if (!(msg instanceof String)) return false;

        String text = (String) msg;
        if (TextUtils.isEmpty(text)) {
            HllSafeToast.showToast(context, "不能发送空文字", Toast.LENGTH_SHORT);
            return false;
        }

        // getBytes uses the platform charset, which is UTF-8 on Android, so 3000 Chinese
        // characters are 9000 bytes and fail the check.
        byte[] bts = text.getBytes();
        if (bts.length > 8000) {
            HllSafeToast.showToast(context, "文字不能超过8000KB", Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    public String addPrefix(String text){
        if (TextUtils.isEmpty(text)){
            return text;
        }
        String newText = TextUtils.isEmpty(ImOrderManagerImpl.getInstance().getOrderId())?"":ImOrderManagerImpl.getInstance().getOrderId()+"_";
        newText += text;
        return newText;
    }

    public String deletePrefix(String text){
        if (TextUtils.isEmpty(text)){
            return text;
        }
        // Drops everything up to and including the first underscore, whether or not addPrefix
        // added it: "A12_hi" gives "hi", and "A_1_hi" gives "1_hi".
        if (text.contains("_")){
            text = text.substring(text.indexOf("_")+1);
        }
        return text;
    }

    public String reverseText(String text){
        if (TextUtils.isEmpty(text)){
            return text;
        }
        if (text.contains("我的位置")){
            return "[位置]";
        }else if (text.contains("给您发了一条语音消息，请升级至最新版本查看")){
            return "[语音]";
        }else if (text.contains("给您发了一条视频消息，请升级至最新版本查看")){
            return "[视频]";
        }
        return text;
    }
}
