/*
 * Uses the same dispatch as the button variant, except that theme 0 goes to the full notice card
 * with title styling and action buttons. When no item targets the logged-in user, it hides the
 * timestamp row found in initRootView, so no time label appears without a card. The show flag
 * records whether any delegate was bound.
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

/**
 * 系统卡片消息
 */
public class CustomSystemCardHolder extends AbsCustomMsgHolder {
	/**
	 * Assigned in initRootView, so initRootView must run before onBindHolderView can reach the
	 * hide step at the end.
	 */
	private TextView timeTv;
	public CustomSystemCardHolder(Context context) {
		super(context);
	}

	@Override
	protected void initRootView(View view) {
		timeTv = view.findViewById(R.id.chat_time_tv);
	}


	@Override
	public void onBindHolderView(View view, RecyclerView.Adapter adapter, ViewGroup parent, final MessageInfo msg, int position) throws JsonSyntaxException {
		boolean show = false;

		String customData = parseCustomMsgData(msg);
		Type type = new TypeToken<CustomMsgBean<CustomMsgItem>>() {}.getType();
		CustomMsgBean<CustomMsgItem> customMsgBean = GsonUtils.fromJson(customData, type);
		if (customMsgBean != null && customMsgBean.getCustomMsgExt() != null) {
			List<CustomMsgItem> datas = customMsgBean.getCustomMsgExt().getCustomMsgItems();
			if (datas != null && datas.size() > 0) {
				for (CustomMsgItem customMsgItem : datas) {
					if (customMsgItem.getImIds() != null && customMsgItem.getImIds().contains(V2TIMManager.getInstance().getLoginUser())) {
						AbsCustomMsgHolder holder;
						// Theme 0 picks the notice card; every other theme value gets the tip
						// line.
						if (customMsgItem.getTheme() == 0) {
							holder = new CustomSystemCardNoticeHolder(mContext);
						} else {
							holder = new CustomSystemCardTipHolder(mContext);
						}
						holder.setHolderListener(holderListener);
						holder.onBindView(view, adapter, parent, msg, position);
						show = true;
						// The break keeps only the first matching item, as the button variant's
						// early return does.
						break;
					}
				}
			}
		}

		//没有发给当前用户的卡片时隐藏时间
		if (!show) {
			timeTv.setVisibility(View.GONE);
		}
	}
}
