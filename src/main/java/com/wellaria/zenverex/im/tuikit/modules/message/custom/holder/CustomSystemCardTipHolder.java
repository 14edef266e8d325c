/*
 * Renders a one-line tip. It clears the bubble background, inflates the tip layout and sets its
 * text to the first text entry of an item addressed to the logged-in user. It then inserts the
 * layout at index 0 of the parent. Titles, images and actions in the item are ignored.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgBean;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgItem;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.tencent.imsdk.v2.V2TIMManager;

import java.lang.reflect.Type;
import java.util.List;

public class CustomSystemCardTipHolder extends AbsCustomMsgHolder {

	public CustomSystemCardTipHolder(Context context) {
		super(context);
	}

	@Override
	public void onBindHolderView(View view, RecyclerView.Adapter adapter, ViewGroup parent, MessageInfo msg, int position) throws JsonSyntaxException {
		final String customData = parseCustomMsgData(msg);

		// Resource 0 removes the background, so the tip shows without the white card shape that
		// the other system cards use.
		parent.setBackgroundResource(0);
		View contentView = mInflater.inflate(R.layout.im_message_content_custom_system_tip, parent, false);
		TextView chat_tips_tv = (TextView) contentView.findViewById(R.id.chat_tips_tv);

		Type type = new TypeToken<CustomMsgBean<CustomMsgItem>>() {}.getType();
		CustomMsgBean<CustomMsgItem> customMsgBean = GsonUtils.fromJson(customData, type);
		if (customMsgBean != null && customMsgBean.getCustomMsgExt() != null) {
			List<CustomMsgItem> datas = customMsgBean.getCustomMsgExt().getCustomMsgItems();
			if (datas != null && datas.size() > 0) {
				// No break: when several items target the user, the last one with non-empty text
				// sets the tip.
				for (CustomMsgItem customMsgItem : datas) {
					if (customMsgItem.getImIds() != null && customMsgItem.getImIds().contains(V2TIMManager.getInstance().getLoginUser())) {
						// An item with no text leaves the layout's default text in place.
						if (customMsgItem.getText() != null && customMsgItem.getText().size() > 0) {
							chat_tips_tv.setText(customMsgItem.getText().get(0));
						}
					}
				}
			}
		}
		parent.addView(contentView, 0);
	}
}
