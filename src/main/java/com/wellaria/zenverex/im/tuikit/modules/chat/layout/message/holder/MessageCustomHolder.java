/*
 * Shows a chat message whose body is a custom payload: it decodes the custom element's bytes as
 * JSON and hands drawing to a holder that the factory picks by the integer "msg_type" field. Every
 * other case goes to the holder the factory creates for -1: a message of another type, a null
 * element, bad JSON, no msg_type, or no holder for that type. The chosen holder gets this object
 * as its listener. The click callbacks pass actions on to the ChatActionListener given at
 * construction or to the CustomMsgClickListener set from outside.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.bean.ChatActionListener;
import com.wellaria.zenverex.im.bean.SimpleOrderInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomHolderContract;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.holder.AbsCustomMsgHolder;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.holder.CustomMsgHolderFactory;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.wellaria.zenverex.im.utils.BuriedReporter;
import com.wellaria.zenverex.im.utils.CustomMsgClickListener;
import com.tencent.imsdk.v2.V2TIMCustomElem;

public class MessageCustomHolder extends MessageEmptyHolder implements ICustomMessageViewGroup,
        CustomHolderContract.HolderListener {

    private TextView msgBodyText;
    private boolean isShowMutiSelect = false;
    /**
     * mPosition and mMessageInfo keep the last bound row so addMessageContentView can run the base
     * layout again for it.
     */
    private int mPosition;
    private ChatActionListener actionListener;
    private Context mContext;
    private MessageInfo mMessageInfo;
    private CustomMsgClickListener customMsgClickListener;

    public void setCustomMsgClickListener(CustomMsgClickListener customMsgClickListener) {
        this.customMsgClickListener = customMsgClickListener;
    }

    public void setShowMutiSelect(boolean showMutiSelect) {
        isShowMutiSelect = showMutiSelect;
    }

    /**
     * The context goes to the holder factory and to action callbacks; with a null actionListener,
     * the action and privacy-number callbacks do nothing.
     */
    public MessageCustomHolder(Context context, View itemView, ChatActionListener actionListener) {
        super(itemView);
        mContext = context;
        this.actionListener = actionListener;
    }

    @Override
    public int getVariableLayout() {
        return 0;
    }

    @Override
    public void initVariableViews() {
    }

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        // Stored before anything else so content views added during the bind below see this row's
        // data.
        mMessageInfo = msg;
        mPosition = position;
        super.layoutViews(msg, position);

        // RecyclerView reuses holders, so views left from an earlier row are cleared first.
        msgContentFrame.removeAllViews();

        handlerMsgUI(mContext, rootView, mAdapter, msg, msgContentFrame, position);
    }


    public void handlerMsgUI(Context context, View rootView, RecyclerView.Adapter mAdapter, MessageInfo msg, ViewGroup msgContentFrame, int position) {

        // custom message type
        if (msg.getMsgType() == 100002) {
            V2TIMCustomElem customElem = msg.getTimMessage().getCustomElem();
            if (customElem != null) {
                // new String(byte[]) decodes the payload with the platform default charset.
                String content = new String(customElem.getData());
                try {
                    LogUtils.i("bin", "V2TIMCustomElem content=" + content);
                    JsonObject customObj = GsonUtils.fromJson(content, JsonObject.class);
                    // A null parse result, or an object without msg_type, falls through to the
                    // fallback holder.
                    if (customObj != null && customObj.has("msg_type")) {
                        // For a payload of {"msg_type":3}, the factory gets 3; a string value such
                        // as "abc" throws NumberFormatException, which is caught below.
                        AbsCustomMsgHolder holder = CustomMsgHolderFactory.create(context, customObj.get("msg_type").getAsInt());
                        if (holder != null) {
                            holder.setHolderListener(this);
                            holder.onBindView(rootView, mAdapter, msgContentFrame, msg, position);
                            // Returning here keeps the fallback holder below from binding over
                            // this content.
                            return;
                        }
                    }
                } catch (JsonSyntaxException | NumberFormatException e) {
                    // A parse failure is only logged, and the message is then drawn by the
                    // fallback holder.
                    e.printStackTrace();
                    LogUtils.i("bin", "V2TIMCustomElem JsonSyntaxException=" + e.getMessage());
                }
            }
        }

        AbsCustomMsgHolder holder = CustomMsgHolderFactory.create(msgContentFrame.getContext(), -1);
        holder.onBindView(rootView, mAdapter, msgContentFrame, msg, position);

        return;
    }

    private void hideAll() {
        // Hides every child of the root; the root must be a RelativeLayout or the cast throws.
        for (int i = 0; i < ((RelativeLayout) rootView).getChildCount(); i++) {
            ((RelativeLayout) rootView).getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void addMessageItemView(View content) {
        hideAll();
        // The view is removed before it is added, so a view that is already a child is not added
        // twice, which would throw.
        if (content != null) {
            ((RelativeLayout) rootView).removeView(content);
            ((RelativeLayout) rootView).addView(content);
        }
    }

    @Override
    public void addMessageContentView(View content) {
        hideAll();
        // Runs the base layout again for the stored message and position, after hideAll has hidden
        // the root's children.
        super.layoutViews(mMessageInfo, mPosition);
        if (content != null) {
            // Existing frame children are hidden, not removed, so only the new content shows.
            for (int i = 0; i < msgContentFrame.getChildCount(); i++) {
                msgContentFrame.getChildAt(i).setVisibility(View.GONE);
            }
            msgContentFrame.removeView(content);
            msgContentFrame.addView(content);
        }
    }

    @Override
    public void onActionClick(MessageInfo info, String action, int position) {
        if (actionListener != null) {
            actionListener.onActionCall(mContext, action);
            // The card click is reported only when a listener exists and info is not null.
            if (info != null) {
                BuriedReporter.reportChatCardClickEvent(info.getTimMessage(), position);
            }
        }
    }

    @Override
    public void onPrivacyNumberClick(String sender, String message, int position) {
        if (actionListener == null) {
            return;
        }

        actionListener.onActionCall(mContext, message);
        // "data" holds a JSON string that is parsed a second time. For example, data
        // "{\"order_uuid\":\"u1\",\"order_status\":2}" reports u1 with status 2. Any failure skips
        // the report, but the action call above has already run.
        try {
            JsonObject object = GsonUtils.fromJson(message, JsonObject.class);
            if (object.has("data")) {
                object = GsonUtils.fromJson(object.get("data").getAsString(), JsonObject.class);
                if (object.has("order_uuid") && object.has("order_status")) {
                    BuriedReporter.reportPrivacyNumberClick(sender,
                            object.get("order_uuid").getAsString(),
                            object.get("order_status").getAsInt(), position);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    //进入群聊
    @Override
    public void enterGroupChat(String groupId) {
        // Does nothing until setCustomMsgClickListener has been called; the same holds for
        // createGroupChat.
        if (customMsgClickListener != null) {
            customMsgClickListener.enterGroupChat(groupId);
        }
    }

    //新建群聊
    @Override
    public void createGroupChat(SimpleOrderInfo simpleOrderInfo) {
        if (customMsgClickListener != null) {
            customMsgClickListener.createGroupChat(simpleOrderInfo);
        }
    }
}
