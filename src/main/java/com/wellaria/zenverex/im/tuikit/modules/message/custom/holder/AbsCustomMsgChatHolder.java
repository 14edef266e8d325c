/*
 * Base for custom messages that are drawn as a full chat bubble inside the custom-message slot.
 * initRootView hides the time label and strips the outer frame's margins and background.
 * onBindHolderView then inflates the standard message item layout and asks the subclass for a
 * MessageContentHolder for it. It fixes that holder's content width at 254dp, lays out the message
 * and inserts the card at the front of the frame. Subclasses need only supply the content holder
 * unless they override the binding too.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomHolderContract;
import com.wellaria.zenverex.im.utilcode.util.SizeUtils;

public abstract class AbsCustomMsgChatHolder extends AbsCustomMsgHolder {

    public AbsCustomMsgChatHolder(Context context) {
        super(context);
    }

    @Override
    protected void initRootView(View rootView) {
        if (rootView == null) {
            return;
        }

        //隐藏时间
        View timeView = rootView.findViewById(R.id.chat_time_tv);
        if (timeView != null) {
            timeView.setVisibility(View.GONE);
        }

        //隐藏背景
        View msgContentFrame = rootView.findViewById(R.id.msg_content_fl);
        if (msgContentFrame != null) {
            // The cast assumes msg_content_fl sits in a RelativeLayout; any other parent throws
            // ClassCastException. Zeroing all four margins and the background lets the inner card
            // draw its own bubble edge to edge, instead of the 16dp margins the base class
            // applies.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgContentFrame.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.topMargin = 0;
            params.bottomMargin = 0;
            msgContentFrame.setBackgroundResource(0);
        }
    }

    @Override
    public void onBindHolderView(View rootView, RecyclerView.Adapter adapter, ViewGroup contentFrame,
                                 MessageInfo msg, int position) throws JsonSyntaxException {
        View cardView = mInflater.inflate(R.layout.im_message_item_content, contentFrame, false);
        // holderListener is whatever setHolderListener last stored, so clicks inside the card
        // reach the same listener as the rest of this holder.
        MessageContentHolder chatCardHolder = createMessageContentHolder(mContext, cardView, holderListener);
        chatCardHolder.setAdapter(adapter);

        // The cast assumes the content holder's msgContentFrame lives in a LinearLayout; the
        // params object is changed in place and takes effect on the next layout pass.
        LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) chatCardHolder.msgContentFrame.getLayoutParams();
        tvParams.width = SizeUtils.dp2px(254);

        chatCardHolder.layoutViews(msg, position);
        // Index 0 puts the card ahead of any children the frame already holds.
        contentFrame.addView(cardView, 0);
    }


    public abstract MessageContentHolder createMessageContentHolder(Context context, View itemView, CustomHolderContract.HolderListener holderListener);

}
