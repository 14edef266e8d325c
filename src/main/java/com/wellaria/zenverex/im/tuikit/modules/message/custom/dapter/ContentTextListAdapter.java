/*
 * List adapter that shows each string as one row of the
 * im_item_message_content_custom_system_style_notice_button layout, writing it into
 * tv_chat_card_content.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.dapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellaria.zenverex.im.R;

public class ContentTextListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ContentTextListAdapter() {
        super(R.layout.im_item_message_content_custom_system_style_notice_button);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.tv_chat_card_content);
        // A layout without that view leaves the row blank rather than throwing.
        if (textView != null) {
            textView.setText(item);
        }
    }
}
