/*
 * Shows a warm-tip card for custom messages. It reads the payload from parseCustomMsgData as JSON
 * and shows its primitive "content" field, falling back to a fixed default notice.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;

/**
 * 介绍：货拉拉自定义温馨提示
 */
public class NewCustomWarmTipHolder extends CustomMessageContentHolder {
    TextView textContentView;

    public NewCustomWarmTipHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.im_message_content_warm_tips;
    }

    @Override
    public void initVariableViews() {
        textContentView = rootView.findViewById(R.id.chat_tips_content_tv);
    }

    @Override
    public void layoutCustomViews(MessageInfo msg, int position) {
        String customData=parseCustomMsgData(msg);
        JsonObject jsonObject = GsonUtils.fromJson(customData, JsonObject.class);
        String str=null;
        // A null parse result, or a content field that is missing or is an object or array, leaves
        // str null.
        if (jsonObject != null && jsonObject.has("content") && jsonObject.get("content").isJsonPrimitive()){
            str=jsonObject.get("content").getAsString();
        }
        // TextUtils.isEmpty treats both null and "" as empty, so an empty content string also gets
        // the default.
        if (TextUtils.isEmpty(str)){
            str="货拉拉提醒您，请提前备好货物，如遇私下加价议价行为，请及时投诉，平台将严肃处理。";
        }
        textContentView.setText(str);
    }

}
