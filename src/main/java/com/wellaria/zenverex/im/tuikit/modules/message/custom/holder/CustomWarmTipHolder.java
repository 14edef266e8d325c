package com.wellaria.zenverex.im.tuikit.modules.message.custom.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;

/**
 * Warm reminder card that reads a "content" string from the custom data and falls back to a fixed
 * text.
 */
public class CustomWarmTipHolder extends AbsCustomMsgHolder {

    public CustomWarmTipHolder(Context context) {
        super(context);
    }

    @Override
    public void onBindHolderView(View view, RecyclerView.Adapter adapter, ViewGroup parent, final MessageInfo msg, int position) throws JsonSyntaxException {
        final String customData = parseCustomMsgData(msg);
        JsonObject customMsg = GsonUtils.fromJson(customData, JsonObject.class);
        parent.setBackgroundResource(R.drawable.im_shape_rounded_white_nostroke_8dp);

        View contentView = mInflater.inflate(R.layout.im_message_content_warm_tips, parent, false);

        String tipsString = null;
        if (customMsg.has("content") && customMsg.get("content").isJsonPrimitive()) {
            tipsString = customMsg.get("content").getAsString();
        }

        // Missing and empty content both fall back to the default reminder.
        if (TextUtils.isEmpty(tipsString)) {
            tipsString = "速达提醒您，请提前备好货物，如遇私下加价议价行为，请及时投诉，平台将严肃处理。";
        }

        // Must come before the lookup below, which searches parent rather than contentView;
        // otherwise the text view would not be found.
        parent.addView(contentView, 0);
        TextView tips_tv = (TextView) parent.findViewById(R.id.chat_tips_content_tv);
        tips_tv.setText(tipsString);
    }
}
