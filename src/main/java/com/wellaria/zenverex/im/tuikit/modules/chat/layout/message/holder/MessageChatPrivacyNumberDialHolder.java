/*
 * Renders a privacy-number dial result message. The custom element's JSON is parsed into a
 * CustomMsgBean, and the first item addressed to the logged-in user sets a status icon and status
 * text. A tap on the row passes the message ID, the first action's param and a status code derived
 * from the item's theme to the HolderListener. When no item matches, the listener, text and icon
 * are cleared.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomHolderContract;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgAction;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgBean;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgItem;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.List;

public class MessageChatPrivacyNumberDialHolder extends MessageContentHolder {
    /**
     * May be null; the click handler checks it.
     */
    private CustomHolderContract.HolderListener holderListener;
    private ImageView dialStatusImg;
    private TextView dialStatusTv;
    private View dialLl;
    public MessageChatPrivacyNumberDialHolder(Context context, View itemView, CustomHolderContract.HolderListener holderListener) {
        super(context, itemView);
        this.holderListener = holderListener;
    }

    /**
     * Same decoding as the card holder: bytes decoded with the default charset and parsed to a
     * JSON object, with JsonSyntaxException left to the caller.
     */
    protected JsonObject parseJsonData(MessageInfo msg) throws JsonSyntaxException {
        V2TIMCustomElem elem = msg.getTimMessage().getCustomElem();
        return GsonUtils.fromJson(new String(elem.getData()), JsonObject.class);
    }
    @Override
    public void layoutVariableViews(final MessageInfo msg, int position) {
        CustomMsgBean customMsgBean = GsonUtils.fromJson(parseJsonData(msg), new TypeToken<CustomMsgBean<CustomMsgItem>>() {
        }.getType());
        if (customMsgBean != null && customMsgBean.getCustomMsgExt() != null) {
            List<CustomMsgItem> customMsgItems = customMsgBean.getCustomMsgExt().getCustomMsgItems();
            if (customMsgItems != null) {
                // Only the first item that lists the login user is used; the return ends the bind
                // there.
                for (CustomMsgItem customMsgItem : customMsgItems) {
                    List<String> imIds = customMsgItem.getImIds();
                    if (imIds != null && imIds.contains(V2TIMManager.getInstance().getLoginUser())) {
                        int status;
                        // Only the first text entry is shown. When the list is null or empty, the
                        // text view is not updated.
                        if (customMsgItem.getText() != null && customMsgItem.getText().size() > 0){
                            dialStatusTv.setText(customMsgItem.getText().get(0));
                        }
                        // Theme 1 selects the success icon and status 5. Any other theme,
                        // including 0, selects the failure icon and status 6.
                        if(customMsgItem.getTheme() == 1){
                            dialStatusImg.setImageResource(R.drawable.im_ic_dial_succ);
                            status = 5;
                        }else{
                            dialStatusImg.setImageResource(R.drawable.im_ic_dial_fail);
                            status = 6;
                        }
                        if(customMsgItem.getActions() != null && customMsgItem.getActions().size() > 0){
                            // Only the first action is used, and its param is converted with
                            // toString() at tap time.
                            CustomMsgAction action = customMsgItem.getActions().get(0);
                            // Copies status for use inside the anonymous listener.
                            final int statusFinal = status;
                            dialLl.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    if(holderListener != null){
                                        holderListener.onPrivacyNumberClick(msg.getTimMessage().getMsgID(),action.getParam().toString(), statusFinal);
                                    }
                                }
                            });
                        }else{
                            dialLl.setOnClickListener(null);
                        }
                        return;
                    }
                }
            }
        }
        // Clearing all three keeps a recycled row from showing the previous message's status or
        // responding to taps.
        dialLl.setOnClickListener(null);
        dialStatusTv.setText("");
        dialStatusImg.setImageDrawable(null);

    }

    @Override
    public int getVariableLayout() {
        return R.layout.im_message_content_custom_privacy_number_dial;
    }

    @Override
    public void initVariableViews() {
        dialStatusImg = rootView.findViewById(R.id.chat_dial_status_img);
        dialStatusTv = rootView.findViewById(R.id.chat_dia_status_tv);
        dialLl = rootView.findViewById(R.id.chat_dial_ll);
    }


}
