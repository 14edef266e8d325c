package com.wellaria.zenverex.im.tuikit.modules.message;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.wellaria.zenverex.im.tuikit.TUIKit;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.extra.CustomMsgExtraFactory;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Turns IM SDK messages into MessageInfo and back.
 */
public class MessageInfoUtil {

    /**
     * A text message to send; the text goes out as given.
     */
    public static MessageInfo buildTextMessage(String text) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        MessageInfo info = new MessageInfo();
        info.setTimMessage(message);
        info.setId(message.getMsgID());
        info.setExtra(text);
        info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
        info.setSelf(true);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setMsgTime(message.getTimestamp());
        return info;
    }

    /**
     * A text message that mentions the given user ids.
     */
    public static MessageInfo buildTextAtMessage(List<String> atUserList, String text) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextAtMessage(text, atUserList);
        MessageInfo info = build(message, MessageInfo.MSG_TYPE_TEXT);
        info.setExtra(text);
        return info;
    }

    /**
     * An image message of a local file; width and height are not needed by the SDK here.
     */
    public static MessageInfo buildImageMessage(Uri uri, int width, int height, boolean compressed) {
        return buildImageMessage(uri, compressed);
    }

    public static MessageInfo buildImageMessage(Uri uri, boolean compressed) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createImageMessage(uri.getPath());
        MessageInfo info = build(message, MessageInfo.MSG_TYPE_IMAGE);
        info.setDataPath(uri.getPath());
        info.setExtra("[图片]");
        return info;
    }

    /**
     * A video message; duration in milliseconds, the snapshot is the image at imgPath.
     */
    public static MessageInfo buildVideoMessage(String imgPath, String videoPath, int width, int height, long duration) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createVideoMessage(videoPath, "mp4", (int) (duration / 1000), imgPath);
        MessageInfo info = build(message, MessageInfo.MSG_TYPE_VIDEO);
        info.setDataPath(imgPath);
        info.setExtra("[视频]");
        return info;
    }

    /**
     * A voice message; duration in milliseconds.
     */
    public static MessageInfo buildAudioMessage(String recordPath, int duration) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createSoundMessage(recordPath, duration / 1000);
        MessageInfo info = build(message, MessageInfo.MSG_TYPE_AUDIO);
        info.setDataPath(recordPath);
        info.setExtra("[语音]");
        return info;
    }

    /**
     * The SDK's inner model of the message (its private "message" field), or null.
     */
    public static Message getMessageByReflect(V2TIMMessage v2TIMMessage) {
        if (v2TIMMessage == null) {
            return null;
        }
        try {
            Field field = V2TIMMessage.class.getDeclaredField("message");
            field.setAccessible(true);
            return (Message) field.get(v2TIMMessage);
        } catch (Exception e) {
            return null;
        }
    }

    private static MessageInfo build(V2TIMMessage message, int msgType) {
        MessageInfo info = new MessageInfo();
        info.setTimMessage(message);
        info.setId(message.getMsgID());
        info.setMsgType(msgType);
        info.setSelf(true);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setMsgTime(message.getTimestamp());
        return info;
    }

    /**
     * Null for a null message or an element type the chat does not show. extra is the text the
     * message shows: a text without its order prefix, a label for media, or what the custom type's
     * extra builder makes of the payload.
     */
    public static MessageInfo createMessageInfo(V2TIMMessage timMessage) {
        if (timMessage == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTimMessage(timMessage);
        info.setId(timMessage.getMsgID());
        info.setFromUser(timMessage.getSender());
        info.setDisplayName(timMessage.getNickName());
        info.setFaceUrl(timMessage.getFaceUrl());
        info.setSelf(timMessage.isSelf());
        info.setGroup(!TextUtils.isEmpty(timMessage.getGroupID()));
        info.setPeerRead(timMessage.isPeerRead());
        info.setStatus(timMessage.getStatus());
        info.setMsgTime(timMessage.getTimestamp());
        switch (timMessage.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                TextMsgHander hander = TextMsgHander.getInstance();
                info.setExtra(hander.reverseText(hander.deletePrefix(timMessage.getTextElem().getText())));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
                info.setExtra("[图片]");
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                info.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
                info.setExtra("[语音]");
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                info.setMsgType(MessageInfo.MSG_TYPE_VIDEO);
                info.setExtra("[视频]");
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION:
                info.setMsgType(MessageInfo.MSG_TYPE_LOCATION);
                info.setExtra("[位置]");
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
                info.setExtra(customExtra(timMessage.getCustomElem().getData()));
                break;
            default:
                return null;
        }
        return info;
    }

    private static String customExtra(byte[] data) {
        if (data == null) {
            return "";
        }
        String text = new String(data, StandardCharsets.UTF_8);
        JsonObject json;
        try {
            json = GsonUtils.fromJson(text, JsonObject.class);
        } catch (RuntimeException e) {
            return "";
        }
        if (json == null || !json.has("msg_type")) {
            return "";
        }
        String extra;
        try {
            extra = CustomMsgExtraFactory.create(TUIKit.getAppContext(), json.get("msg_type").getAsInt())
                    .createExtra(text, json);
        } catch (NumberFormatException e) {
            return "";
        }
        return extra == null ? "" : extra;
    }
}
