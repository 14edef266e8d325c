/*
 * Shows a one-line system tip meant for particular users. layoutCustomViews parses the custom
 * payload and first clears the tip. Then, for every item whose imIds contain the logged-in IM id,
 * it shows the first of that item's text lines.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgBean;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgItem;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.List;

public class NewCustomSystemCardTipHolder extends CustomMessageContentHolder {
    TextView tipTV;

    public NewCustomSystemCardTipHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void layoutCustomViews(MessageInfo msg, int position) {
        String customData = parseCustomMsgData(msg);
        CustomMsgBean<CustomMsgItem> customMsgBean = GsonUtils.fromJson(customData, new TypeToken<CustomMsgBean<CustomMsgItem>>(){}.getType());
        // If the bean, its ext or a matching item is missing, tipTV is left empty.
        tipTV.setText("");
        if (customMsgBean != null){
            if (customMsgBean.getCustomMsgExt() == null){
                return;
            }
            List<CustomMsgItem> customMsgItems = customMsgBean.getCustomMsgExt().getCustomMsgItems();
            if (customMsgItems != null && !customMsgItems.isEmpty()){
                // If several items match, the last one with non-empty text wins. A later match
                // with null or empty text does not clear an earlier one.
                for (CustomMsgItem customMsgItem : customMsgItems) {
                    List<String> imIdList = customMsgItem.getImIds();
                    String loginImId = V2TIMManager.getInstance().getLoginUser();
                    if (imIdList != null && imIdList.contains(loginImId)){
                        List<String> customMsgItemContent =  customMsgItem.getText();
                        if (customMsgItemContent != null && !customMsgItemContent.isEmpty()){
                            // Only index 0 is shown and any further lines are ignored. Example:
                            // text ["Arrived", "Extra"] shows Arrived.
                            tipTV.setText(customMsgItemContent.get(0));
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getVariableLayout() {
        return R.layout.im_message_content_custom_system_tip;
    }

    @Override
    public void initVariableViews() {
        tipTV = rootView.findViewById(R.id.chat_tips_tv);
    }
}
