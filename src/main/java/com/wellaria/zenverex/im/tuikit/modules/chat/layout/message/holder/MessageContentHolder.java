/*
 * Provides the shared binding for chat rows that show a message bubble. layoutViews loads the
 * avatar and sets the sender name, the sending spinner, the bubble side and background, the click
 * handlers and the read-receipt label. As its final step it hands off to the subclass through
 * layoutVariableViews. Subclasses fill only their content area, and anything they set overrides
 * the generic state. Display options come from the inherited properties, from UIParaConfig and
 * from the TUIKit general config.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.UIParaConfig;
import com.wellaria.zenverex.im.tuikit.component.picture.imageEngine.impl.GlideEngine;
import com.wellaria.zenverex.im.tuikit.config.TUIKitConfigs;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.utils.ThemeResUtils;
import com.wellaria.zenverex.im.utilcode.util.SizeUtils;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;

public abstract class MessageContentHolder extends MessageEmptyHolder {
    protected Context mContext;
    public ImageView leftUserIcon;
    public ImageView rightUserIcon;
    public TextView usernameText;
    public LinearLayout msgContentLinear;
    public ImageView statusImage;
    public ProgressBar sendingProgress;
    public TextView isReadText;
    public TextView unreadAudioText;
    /**
     * Set from outside through setHoldDownloader; this class only stores it for subclasses.
     */
    private HolderDownloader mHolderDownloader;

    public MessageContentHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        // rootView refers to the same item view, and subclasses look up their variable views from
        // it.
        rootView = itemView;
        leftUserIcon = itemView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = itemView.findViewById(R.id.right_user_icon_view);
        usernameText = itemView.findViewById(R.id.user_name_tv);
        msgContentLinear = itemView.findViewById(R.id.msg_content_ll);
        statusImage = itemView.findViewById(R.id.message_status_iv);
        sendingProgress = itemView.findViewById(R.id.message_sending_pb);
        isReadText = itemView.findViewById(R.id.is_read_tv);
        unreadAudioText = itemView.findViewById(R.id.audio_unread);
    }

    /**
     * Called last from layoutViews, so changes made by the subclass win over the common setup.
     */
    public abstract void layoutVariableViews(final MessageInfo msg, final int position);

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        super.layoutViews(msg, position);
        // Avatar source and placeholder depend on chat type. Group rows use the message's face URL
        // with the group icon. Own messages use the configured self head, and other one-to-one
        // messages use the configured peer head.
        Object headUrl = null;
        int defaultResId;
        if (msg.isGroup()) {
            if (msg.getTimMessage() != null) {
                headUrl = msg.getFaceUrl();
            }
            defaultResId = R.drawable.im_group_default_icon;
        } else if (msg.isSelf()) {
            headUrl = properties.getMySelfHead();
            // When properties give no head, the UIParaConfig value is used. That same value is
            // also the placeholder resource ID, so headUrl may hold a boxed int.
            if(headUrl == null){
                headUrl = UIParaConfig.getInstance().getMyHead();
            }
            defaultResId = UIParaConfig.getInstance().getMyHead();
        } else {
            headUrl = properties.getOtherHead();
            if(headUrl == null){
                headUrl = UIParaConfig.getInstance().getToChatHead();
            }
            defaultResId = UIParaConfig.getInstance().getToChatHead();
        }

        // Only one avatar is visible: the right one for own messages, the left one for others.
        if (msg.isSelf()) {
            leftUserIcon.setVisibility(View.GONE);
            rightUserIcon.setVisibility(View.VISIBLE);
            GlideEngine.getInstance()
                    .loadFace(rightUserIcon, headUrl, defaultResId);
        } else {
            leftUserIcon.setVisibility(View.VISIBLE);
            rightUserIcon.setVisibility(View.GONE);
            GlideEngine.getInstance()
                    .loadFace(leftUserIcon, headUrl, defaultResId);
        }

        // A custom size applies only when exactly two values are given, width then height, such as
        // {96, 96}. It is set on both icons so that either side matches.
        if(properties.getAvatarSize() != null && properties.getAvatarSize().length == 2){
            ViewGroup.LayoutParams leftLayoutParams = leftUserIcon.getLayoutParams();
            leftLayoutParams.width = properties.getAvatarSize()[0];
            leftLayoutParams.height = properties.getAvatarSize()[1];
            leftUserIcon.setLayoutParams(leftLayoutParams);


            ViewGroup.LayoutParams rightLayoutParams = rightUserIcon.getLayoutParams();
            rightLayoutParams.width = properties.getAvatarSize()[0];
            rightLayoutParams.height = properties.getAvatarSize()[1];
            rightUserIcon.setLayoutParams(rightLayoutParams);
        }

        // 设置姓名
        if (msg.isGroup()) {
            if (msg.isSelf()) {
                usernameText.setVisibility(View.GONE);
            } else {
                usernameText.setVisibility(View.VISIBLE);
            }
            usernameText.setText(msg.getDisPlayString());
        } else {
            if (msg.isSelf()) {
                // A configured visibility of 0, which equals View.VISIBLE, is handled as unset and
                // hides the name. Other values, such as View.INVISIBLE, are applied as given.
                if(properties.getRightNameVisibility() == 0){
                    usernameText.setVisibility(View.GONE);
                }else{
                    usernameText.setVisibility(properties.getRightNameVisibility());
                }
            } else {
                if(properties.getLeftNameVisibility() == 0){
                    usernameText.setVisibility(View.GONE);
                }else{
                    usernameText.setVisibility(properties.getLeftNameVisibility());
                }
            }

            // The name falls back from the friend remark to the nickname, then to the sender ID.
            V2TIMMessage v2TIMMessage = msg.getTimMessage();
            if (!TextUtils.isEmpty(v2TIMMessage.getFriendRemark())) {
                usernameText.setText(v2TIMMessage.getFriendRemark());
            } else if (!TextUtils.isEmpty(v2TIMMessage.getNickName())) {
                usernameText.setText(v2TIMMessage.getNickName());
            } else {
                usernameText.setText(v2TIMMessage.getSender());
            }
        }

        // A value of zero for colour or size keeps the layout's own value.
        if(properties.getNameFontColor() != 0){
            usernameText.setTextColor(properties.getNameFontColor());
        }
        if(properties.getNameFontSize() != 0){
            usernameText.setTextSize(properties.getNameFontSize());
        }
        //处理菊花，发送成功、发送失败或对方已读时不显示
        if (msg.isSelf()) {
            if (msg.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL
                    || msg.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC
                    || msg.isPeerRead()) {
                sendingProgress.setVisibility(View.GONE);
            } else {
                sendingProgress.setVisibility(View.VISIBLE);
            }
        } else {
            sendingProgress.setVisibility(View.GONE);
        }

        // The cast requires msgContentLinear to sit in a RelativeLayout. The 17dp margin goes on
        // the side away from the avatar, and the other side is zeroed, because the same params
        // serve both directions.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgContentLinear.getLayoutParams();
        if (msg.isSelf()) {
            layoutParams.leftMargin = SizeUtils.dp2px(17);
            layoutParams.rightMargin = 0;
            msgContentFrame.setBackgroundResource(ThemeResUtils.getThemeResId(mContext,R.attr.attr_im_bg_bubble_myself));
        } else {
            layoutParams.rightMargin = SizeUtils.dp2px(17);
            layoutParams.leftMargin = 0;
            msgContentFrame.setBackgroundResource(ThemeResUtils.getThemeResId(mContext,R.attr.attr_im_bg_bubble_other));
        }
        //设置内容长按事件监听
        if (onItemLongClickListener != null) {
            msgContentFrame.setOnLongClickListener(v -> {
                onItemLongClickListener.onMessageLongClick(v, position, msg);
                return true;
            });
            leftUserIcon.setOnClickListener(v -> {
                onItemLongClickListener.onUserIconClick(v, position, msg);
            });

            rightUserIcon.setOnClickListener(v -> {
                onItemLongClickListener.onUserIconClick(v, position, msg);
            });
        }

        // For a failed message, a tap on the bubble goes to the same callback as a long press. For
        // any other status the tap handler is cleared. The status image is hidden in both cases.
        if (msg.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
            statusImage.setVisibility(View.GONE);
            msgContentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onMessageLongClick(msgContentFrame, position, msg);
                    }
                }
            });

        } else {
            msgContentFrame.setOnClickListener(null);
            statusImage.setVisibility(View.GONE);
        }

        if (msg.isSelf()) {
            // 如果是自己的消息，则显示在右侧
            msgContentLinear.removeView(msgContentFrame);
            msgContentLinear.addView(msgContentFrame);
        } else {
            msgContentLinear.removeView(msgContentFrame);
            msgContentLinear.addView(msgContentFrame, 0);
        }

        if (rightGroupLayout != null) {
            rightGroupLayout.setVisibility(View.VISIBLE);
        }
        msgContentLinear.setVisibility(View.VISIBLE);

        //已读回执
        isReadText.setVisibility(View.GONE);
        isReadText.setOnClickListener(null);
        isReadText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_A6000000));
        // When the general config disables read display, all receipt handling is skipped and the
        // label stays hidden.
        if (TUIKitConfigs.getConfigs().getGeneralConfig().isShowRead()) {
            if (msg.isSelf() && V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC == msg.getStatus()) {//发送成功
                isReadText.setVisibility(View.VISIBLE);
                if (msg.isPeerRead()) {//对方已读
                    isReadText.setText(R.string.has_read);
                    isReadText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_40000000));
                } else {//对方未读
                    isReadText.setText(R.string.unread);
                    isReadText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_A6000000));
                }
                // In group chats the label is hidden again, even though its text has been set.
                if (msg.isGroup()) {
                    isReadText.setVisibility(View.GONE);
                }
            } else if (msg.isSelf() && V2TIMMessage.V2TIM_MSG_STATUS_SENDING != msg.getStatus()) {
                if (msg.isSelf() && V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL == msg.getStatus()) {//发送失败
                    statusImage.setVisibility(View.GONE);
                    isReadText.setVisibility(View.VISIBLE);

                    // The cast requires isReadText to sit in a LinearLayout. Bottom gravity pins
                    // the failure text to the bottom of its slot.
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) isReadText.getLayoutParams();
                    layoutParams1.gravity = Gravity.BOTTOM;
                    isReadText.setLayoutParams(layoutParams1);

                    isReadText.setText(R.string.send_faied);
                    isReadText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.read_send_failed));
                    // Tapping the failure text asks the listener to resend, passing the bubble
                    // view instead of the label.
                    isReadText.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (onItemLongClickListener != null) {
                                onItemLongClickListener.onResendMsgClick(msgContentFrame, position, msg);
                            }
                        }
                    });
                }
            } else {//发送中或对方的消息不显示文本
                isReadText.setVisibility(View.GONE);
            }
        }
        unreadAudioText.setVisibility(View.GONE);
        // Runs last so the subclass's content binding can override the common state set above.
        layoutVariableViews(msg, position);
    }


    public void setHoldDownloader(HolderDownloader downloader) {
        mHolderDownloader = downloader;
    }

    protected HolderDownloader getHolderDownloader() {
        return mHolderDownloader;
    }

    /**
     * Returns the raw payload decoded with the platform default charset, without JSON parsing. The
     * message must carry a TIM message with a custom element.
     */
    protected String parseCustomMsgData(MessageInfo msg) throws JsonSyntaxException {
        V2TIMCustomElem elem = msg.getTimMessage().getCustomElem();
        return new String(elem.getData());
    }

}
