/*
 * Fallback for custom messages that no other holder handles: it shows a fixed notice on a white
 * card asking the user to upgrade to the latest version to view the message.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

/**
 * 当前版本不支持该消息展示
 */
public class DefaultCustomMsgHolder extends AbsCustomMsgHolder {
	public DefaultCustomMsgHolder(Context context) {
		super(context);
	}
	
	@Override
	public void onBindHolderView(View view, RecyclerView.Adapter adapter, ViewGroup parent, final MessageInfo msg, int position) throws JsonSyntaxException {

		parent.setBackgroundResource(R.drawable.im_shape_rounded_white_nostroke_8dp);
		// With attachToRoot set to true, inflate returns parent itself, so the lookup below
		// searches the whole parent and not only the new layout.
		View contentView = mInflater.inflate(R.layout.im_message_content_text_high_version, parent, true);

		TextView content = (TextView) contentView.findViewById(R.id.msg_body_tv);
		content.setText("当前版本不支持查看该消息，请升级至最新版本");

	}
}
