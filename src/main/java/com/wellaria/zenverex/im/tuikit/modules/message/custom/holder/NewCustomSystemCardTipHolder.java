/*
 * Renders a one-line system tip in the chat list. It parses the message's custom JSON into a bean
 * with a list of items and puts into the tip view the text of the items whose id list contains the
 * logged-in user. Every path that does not throw ends by inserting the inflated view at index 0 of
 * the parent, including the early exit for an empty item list.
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

import java.util.List;

public class NewCustomSystemCardTipHolder extends AbsCustomMsgHolder {

    TextView tipTV;
    public NewCustomSystemCardTipHolder(Context context) {
        super(context);
    }

    @Override
    public void onBindHolderView(View rootView, RecyclerView.Adapter adapter, ViewGroup parent, MessageInfo msg,
                                 int position) throws JsonSyntaxException {
        String data = parseCustomMsgData(msg);
        View contentView = mInflater.inflate(R.layout.im_message_content_custom_system_tip,
                parent, false);
        tipTV = contentView.findViewById(R.id.chat_tips_tv);
        CustomMsgBean<CustomMsgItem> customMsgData = (CustomMsgBean<CustomMsgItem>) GsonUtils.
                fromJson(data, new TypeToken<CustomMsgBean<CustomMsgItem>>(){}.getType());
        if (customMsgData != null) {
            if ( customMsgData.getCustomMsgExt() != null ) {
                List<CustomMsgItem> customMsgItems = customMsgData.getCustomMsgExt().getCustomMsgItems();
                // The view is added before returning so that an empty or missing item list still
                // shows the layout's default tip instead of nothing.
                if ( customMsgItems == null || customMsgItems.isEmpty() ) {
                    parent.addView(contentView, 0);
                    return;
                }
                for ( CustomMsgItem customMsgItem : customMsgItems ) {
                    List<String> imIds = customMsgItem.getImIds();
                    if ( imIds == null ) {
                        continue;
                    }
                    String loginUser = V2TIMManager.getInstance().getLoginUser();
                    if ( imIds.contains(loginUser) ) {
                        // Only the first string of a matching item is shown. If several items
                        // match, the last one with non-empty text overwrites the earlier ones.
                        List<String> text = customMsgItem.getText();
                        // A matching item with no text is skipped, which leaves the text from an
                        // earlier match, or the layout default, in place.
                        if ( text == null || text.isEmpty() ) {
                            continue;
                        }
                        String content = text.get( 0 );
                        tipTV.setText( content );
                    }
                }
            }
        }
        parent.addView(contentView, 0);
    }
}
