/*
 * Shows a warm-tip card with a bold title and a content line taken from the message's text
 * element. The text may be a JSON object. If it parses and holds a primitive "content" field, that
 * field is shown; otherwise the raw text is shown. An empty result falls back to a fixed default
 * notice.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.tencent.imsdk.v2.V2TIMTextElem;

/**
 * 介绍：
 * 给用户提温馨提示
 */
public class MessageWarmTipsHolder extends MessageEmptyHolder{
    protected TextView chat_tips_title_tv;
    protected TextView chat_tips_content_tv;

    public MessageWarmTipsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.im_message_content_tips;
    }

    @Override
    public void initVariableViews() {
        chat_tips_title_tv=rootView.findViewById(R.id.chat_tips_title_tv);
        chat_tips_content_tv=rootView.findViewById(R.id.chat_tips_content_tv);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // The background is set after the parent's layout, so it takes precedence over any
        // background the parent gave msgContentFrame.
        super.layoutViews(msg, position);
        //背景
        msgContentFrame.setBackgroundResource(R.drawable.im_shape_rounded_white_nostroke_8dp);
        //加粗
        chat_tips_title_tv.getPaint().setFakeBoldText(true);

        // 获取文本消息元素
        V2TIMTextElem textElem=msg.getTimMessage().getTextElem();
        // With no text element, nothing is set and the content view keeps its current text.
        if (textElem != null){
            String text=textElem.getText();
            JsonObject jsonObject = null;
            try {
                // If parsing throws a RuntimeException it is swallowed, so jsonObject stays null
                // and the raw text is used. Example: {"content":"Hi"} shows Hi, while
                // {"content":{}} is not primitive and shows the raw JSON string.
                jsonObject = GsonUtils.fromJson(text, JsonObject.class);
            } catch (RuntimeException ignored) {
            }
            if (jsonObject != null && jsonObject.has("content") && jsonObject.get("content").isJsonPrimitive()){
                text =jsonObject.get("content").getAsString();
            }
            if (TextUtils.isEmpty(text)){
                text ="货拉拉提醒您，请提前备好货物，如遇私下加价议价行为，请及时投诉，平台将严肃处理。";
            }
            chat_tips_content_tv.setText(text);
        }
    }


}
