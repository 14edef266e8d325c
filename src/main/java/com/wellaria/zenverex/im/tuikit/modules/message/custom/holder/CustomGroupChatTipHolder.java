/*
 * Displays the payload's top-level "content" string as a simple tip on a dark rounded background,
 * with a fixed text color and no click handling.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;

public class CustomGroupChatTipHolder extends AbsCustomMsgHolder {


    public CustomGroupChatTipHolder(Context context) {
        super(context);
    }

    @Override
    public void onBindHolderView(View rootView, RecyclerView.Adapter adapter, ViewGroup contentFrame, MessageInfo msg, int position) throws JsonSyntaxException {
        String data = parseCustomMsgData(msg);
        contentFrame.setBackgroundResource(R.drawable.im_shape_rounded_black_4_nostroke_8dp);
        // Defaults to empty so a payload without "content" shows a blank tip.
        String content = "";
        JsonObject jsonObject = GsonUtils.fromJson(data, JsonObject.class);
        if (jsonObject.has("content")) {
            content = jsonObject.get("content").getAsString();
        }
        //加载子布局
        LayoutInflater inflater = LayoutInflater.from(contentFrame.getContext());
        contentFrame.addView(inflater.inflate(R.layout.im_message_content_group_simple_text, contentFrame, false),
                0);
        // The new layout sits at index 0, so this lookup returns its TextView ahead of any same-id
        // leftover in the frame.
        TextView tvTips = contentFrame.findViewById(R.id.tv_chat_simple_tips);
        // The color is set in code on each bind rather than left to the layout.
        tvTips.setTextColor(tvTips.getResources().getColor(R.color.color_A6000000));
        tvTips.setText(content);
    }


}
