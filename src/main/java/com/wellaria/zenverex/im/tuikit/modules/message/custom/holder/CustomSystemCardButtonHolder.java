/*
 * Routes a system card message to a concrete card layout. It parses the message's custom JSON into
 * a CustomMsgBean of CustomMsgItem and finds the first item whose IM id list contains the
 * logged-in user. It then hands the whole bind to a new sub-holder chosen by that item's theme.
 * The sub-holder parses the same message again itself, so this class only decides which one runs.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgBean;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgItem;
import com.wellaria.zenverex.im.tuikit.utils.GsonUtils;
import com.tencent.imsdk.v2.V2TIMManager;

import java.lang.reflect.Type;
import java.util.List;

public class CustomSystemCardButtonHolder extends AbsCustomMsgHolder {

    public CustomSystemCardButtonHolder(Context context) {
        super(context);
    }

    @Override
    public void onBindHolderView(View view, RecyclerView.Adapter adapter, ViewGroup parent, final MessageInfo msg, int position) throws JsonSyntaxException {
        String customData = parseCustomMsgData(msg);
        Type type = new TypeToken<CustomMsgBean<CustomMsgItem>>() {}.getType();
        CustomMsgBean<CustomMsgItem> customMsgBean = GsonUtils.fromJson(customData, type);
        // A missing payload or extension means this holder adds nothing to the parent and installs
        // no sub-holder.
        if (customMsgBean == null || customMsgBean.getCustomMsgExt() == null) {
            return;
        }

        List<CustomMsgItem> datas = customMsgBean.getCustomMsgExt().getCustomMsgItems();
        if (datas == null || datas.size() <= 0) {
            return;
        }

        for (CustomMsgItem customMsgItem : datas) {
            if (customMsgItem.getImIds() != null && customMsgItem.getImIds().contains(V2TIMManager.getInstance().getLoginUser())) {
                AbsCustomMsgHolder holder;
                // Theme 0 selects the notice card with the text list and image grid; any other
                // value, for example 1, falls back to the one-line tip.
                if (customMsgItem.getTheme() == 0) {
                    holder = new CustomSystemCardNoticeButtonHolder(mContext);
                } else {
                    holder = new CustomSystemCardTipHolder(mContext);
                }

                // The listener is handed on so that clicks inside the delegated card reach the
                // same callback this holder was given.
                holder.setHolderListener(holderListener);

                holder.onBindView(view, adapter, parent, msg, position);
                // Only the first matching item is rendered; later items addressed to the same user
                // are ignored.
                return;
            }
        }
    }
}
