/*
 * Renders a plain text chat message into one TextView inside the content bubble.
 * layoutVariableViews picks the string to show: an upgrade notice when LowVersionMsgHandler flags
 * the message, otherwise the text element, falling back to the extra. It then runs the string
 * through emoji handling and applies size and side-specific colour overrides from properties.
 * Last, it wires the long press and the optional phone-number and at-mention decoration.
 * initVariableViews must run first, since it looks up the view that every later step writes to.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.net.LibSwitchStore;
import com.wellaria.zenverex.im.tuikit.component.at.AtManager;
import com.wellaria.zenverex.im.tuikit.component.face.FaceManager;
import com.wellaria.zenverex.im.tuikit.component.recoginzephone.RecognizePhone;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.TextMsgHander;
import com.wellaria.zenverex.im.utils.LowVersionMsgHandler;

public class MessageTextHolder extends MessageContentHolder {

    private TextView msgBodyText;

    public MessageTextHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.im_message_content_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = rootView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgBodyText.setVisibility(View.VISIBLE);
        String message;
        //当前版本无法处理该消息时显示升级提示
        if (LowVersionMsgHandler.isOverHandler(msg)){
            message = "当前版本不支持查看该消息，请升级至最新版本";
        } else {
            message = msg.getTimMessage().getTextElem().getText();
            // An empty text element falls back to the extra's string form; when the extra is null
            // too, the empty text is kept and still goes through the later steps.
            if (TextUtils.isEmpty(message) && msg.getExtra()!=null){
                message = msg.getExtra().toString();
            }
            message = TextMsgHander.getInstance().deletePrefix(message);
        }
        FaceManager.handlerEmojiText(msgBodyText, message, false);
        // A size or colour of zero means none is configured, so the layout's own value stays.
        if (properties.getChatContextFontSize() != 0) {
            msgBodyText.setTextSize(properties.getChatContextFontSize());
        }

        if (msg.isSelf()) {
            if (properties.getRightChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getRightChatContentFontColor());
            }
        } else {
            if (properties.getLeftChatContentFontColor() != 0) {
                msgBodyText.setTextColor(properties.getLeftChatContentFontColor());
            }
        }

        // The listener captures this bind's position and msg and is replaced on each bind. It
        // consumes the long press only when a listener is registered, and it reports the view two
        // levels up, cast to FrameLayout, as the message's container.
        msgBodyText.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onMessageLongClick((FrameLayout) v.getParent().getParent(), position, msg);
                return true;
            }
            return false;
        });

        //视情况添加识别并拨打电话功能
        if (LibSwitchStore.getInstance().canSelectPhone){
            // Phone recognition is gated by a runtime switch and runs before at-mention handling,
            // which runs on every bind.
            RecognizePhone.dealWithPhone(msg, msgBodyText);
        }
        //视情况添加at功能
        AtManager.dealWithAt(msg,msgBodyText);
    }

}
