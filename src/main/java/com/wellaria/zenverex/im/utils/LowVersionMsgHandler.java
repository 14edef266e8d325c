/*
 * Decides whether chat messages involve a peer on an older client. checkIsLowVersion flags text
 * messages whose text or string extra contains one of the placeholder strings in filterkeys,
 * isOverHandler tells which message types count as known, and intercepter blocks sending when
 * VersionHelper reports the peer as low version. All state is static and filled once in the static
 * initializer.
 */
package com.wellaria.zenverex.im.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.wellaria.zenverex.im.net.AccountInfoStore;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.input.InputLayout;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;

import java.util.ArrayList;
import java.util.List;

public class LowVersionMsgHandler {


    public static boolean isGroup;
    public static final String LOW_VERIOSN_MSG ="该版本不支持该消息，请升级至最新版本查看";
    public static final String LOW_VERIOSN_LOCATION_TIP ="对方版本过低，不可发送位置消息";
    public static final String LOW_VERIOSN_VOICE_TIP ="对方版本过低，不可发送语音消息";
    public static final String LOW_VERIOSN_VIDEO_TIP ="对方版本过低，不可发送视频消息";
    public static final String LOW_VERIOSN_VOICE ="给您发了一条语音消息，请升级至最新版本查看";
    public static final String LOW_VERIOSN_VIDEO ="给您发了一条视频消息，请升级至最新版本查看";
    /**
     * Substrings that mark a text message as a placeholder; matching uses contains, so a key
     * anywhere in the text counts.
     */
    static List<String> filterkeys = new ArrayList<>();

    static {
        filterkeys.add("我的位置");
        filterkeys.add(LOW_VERIOSN_VOICE);
        filterkeys.add(LOW_VERIOSN_VIDEO);
        filterkeys.add(LOW_VERIOSN_MSG);

    }


    /**
     * Returns false for types 0, 256, 96, 48, 64 and 32 and true for every other type; the message
     * must not be null.
     */
    public static boolean isOverHandler(MessageInfo messageInfo){
        int type = messageInfo.getMsgType();
        if(type == 0)
            return false;
        if (type == 256)
            return false;
        if (type == 96) // 位置
            return false;
        if(type== 48) // 语音
            return false;
        if(type== 64) // 视频
            return false;
        if(type== 32)
            return false;
        return true;
    }

    /**
     * Only type 0 text messages are checked; the text element is tried first and the extra only
     * when the text gave no match. For example a text containing LOW_VERIOSN_VIDEO returns true,
     * while a type 96 message always returns false.
     */
    public static boolean checkIsLowVersion(MessageInfo messageInfo) {
        if(messageInfo==null)
            return false;

        boolean res  = false;
        if (messageInfo.getMsgType()==0){
            V2TIMMessage timMessage = messageInfo.getTimMessage();

            V2TIMTextElem msgElem = timMessage.getTextElem();
            Object payload = messageInfo.getExtra();

            String imString = msgElem.getText();
            if (!TextUtils.isEmpty(imString) && containsKey(imString)) {
                res = true;
            }

            if (!res && payload != null && payload instanceof String){
                String extraString = (String) payload;
                if (!TextUtils.isEmpty(extraString) && containsKey(extraString)) {
                    res = true;
                }
            }
        }
        return res;
    }

    /**
     * Stops at the first matching key; null or empty input returns false.
     */
    private static boolean containsKey(String msgString){
        boolean res  = false;
        if(TextUtils.isEmpty(msgString)){
            return false;
        }
        for (String key  : filterkeys) {
            if(msgString.contains(key)){
                res  = true;
                break;
            }
        }
        return res;
    }

    /**
     * 语音，视频对老版本不支持 ，过滤掉
     *
     * @return true 不发
     */
    public static boolean intercepter(InputLayout.MessageHandler handler, int msgType) {
        boolean res;
        // Blocks only when the peer is reported as low version and isLaApp is false; in that case
        // the method returns true whatever the message type.
        if(VersionHelper.toChatIsLowVersion()
                && !AccountInfoStore.getInstance().isLaApp()
        ) {
            LogUtils.e("lowversion", "intercepter", true);
            String tip;
            // The tips equal LOW_VERIOSN_VIDEO_TIP and LOW_VERIOSN_VOICE_TIP; any other type gets
            // an empty tip.
            if(64==msgType){
                tip="对方版本过低，不可发送视频消息";
            }else if(48==msgType){
                tip="对方版本过低，不可发送语音消息";
            }else{
                tip="";
            }
            HllSafeToast.showToast(Utils.getApplication(),tip,Toast.LENGTH_SHORT);

            res =  true;
        }else{
            LogUtils.e("lowversion", "intercepter", false);
            res =  false;
        }
        return res;
    }

}
