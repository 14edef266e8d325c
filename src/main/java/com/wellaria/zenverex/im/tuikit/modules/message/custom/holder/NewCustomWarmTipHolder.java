/*
 * Renders a warm-tip bubble. It reads an optional "content" field from the message's custom JSON
 * and shows it, or a built-in reminder when that field gives no text. The parent's background is
 * cleared and the inflated view is inserted at index 0.
 */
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

public class NewCustomWarmTipHolder extends AbsCustomMsgHolder {
    public NewCustomWarmTipHolder(Context context) {
        super(context);
    }

    @Override
    public void onBindHolderView(View rootView, RecyclerView.Adapter adapter, ViewGroup parent, MessageInfo msg,
                                 int position) throws JsonSyntaxException {
        String data = parseCustomMsgData(msg);
        // Resource id 0 removes the parent's background so only the tip layout's own styling
        // shows.
        parent.setBackgroundResource(0);

        View contentView = mInflater.inflate(R.layout.im_message_content_warm_tips,
                parent, false);
        TextView tipTextView = contentView.findViewById(R.id.chat_tips_content_tv);
        JsonObject object = GsonUtils.fromJson(data, JsonObject.class);
        String content = null;
        // A missing, empty or non-string "content" falls back to the built-in reminder text below.
        if (object.has("content") && object.get("content").isJsonPrimitive()) {
            // Any primitive is accepted and turned into its text form, so a numeric 42 shows as
            // "42" and a boolean true as "true".
            content = object.get("content").getAsString();
        }
        tipTextView.setText(TextUtils.isEmpty(content)
                ? "货拉拉提醒您，请提前备好货物，如遇私下加价议价行为，请及时投诉，平台将严肃处理。" : content);
        parent.addView(contentView, 0);

    }
}
