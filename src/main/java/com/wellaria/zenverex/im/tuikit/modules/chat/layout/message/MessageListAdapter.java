package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.ChatActionListener;
import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatProvider;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder.MessageHeaderHolder;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder.MessageLocationHolder;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder.MessageTextHolder;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder.MessageTipsHolder;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.utils.CustomMsgClickListener;

/**
 * Shows the provider's messages below a header row (position 0, where older messages load), each
 * through the holder of its type: text and location in a bubble with avatar, custom messages by
 * their payload's type, revoked messages as a tip. Other types show their text form in a text row.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageBaseHolder> {
    private static final int TYPE_HEADER = -99;
    private static final int TYPE_TIPS = -98;

    private ChatProvider mProvider;
    private MessageLayout mMessageLayout;
    private ChatActionListener mActionListener;
    private CustomMsgClickListener mCustomMsgClickListener;

    public void setDataSource(ChatProvider provider) {
        mProvider = provider;
        provider.setAdapter(this);
        notifyDataSetChanged();
    }

    void setMessageLayout(MessageLayout layout) {
        mMessageLayout = layout;
    }

    public void setChatActionListener(ChatActionListener listener) {
        mActionListener = listener;
    }

    public void setCustomMsgClickListener(CustomMsgClickListener listener) {
        mCustomMsgClickListener = listener;
    }

    /**
     * The message at an adapter position (null for the header).
     */
    public MessageInfo getItem(int position) {
        return mProvider == null || position == 0 ? null : mProvider.getDataSource().get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        MessageInfo msg = getItem(position);
        return msg.getStatus() == MessageInfo.MSG_STATUS_REVOKE ? TYPE_TIPS : msg.getMsgType();
    }

    @Override
    public MessageBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MessageBaseHolder holder;
        if (viewType == TYPE_HEADER) {
            ProgressBar loading = new ProgressBar(parent.getContext());
            loading.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new MessageHeaderHolder(loading);
        } else if (viewType == TYPE_TIPS) {
            holder = new MessageTipsHolder(inflater.inflate(R.layout.im_message_item_empty, parent, false));
        } else if (viewType == MessageInfo.MSG_TYPE_CUSTOM) {
            MessageCustomHolder customHolder = new MessageCustomHolder(parent.getContext(),
                    inflater.inflate(R.layout.im_message_item_empty, parent, false), mActionListener);
            customHolder.setCustomMsgClickListener(mCustomMsgClickListener);
            holder = customHolder;
        } else {
            View view = inflater.inflate(R.layout.im_message_item_content, parent, false);
            if (viewType == MessageInfo.MSG_TYPE_LOCATION) {
                holder = new MessageLocationHolder(parent.getContext(), view);
            } else if (viewType == MessageInfo.MSG_TYPE_TEXT) {
                holder = new MessageTextHolder(parent.getContext(), view);
            } else {
                holder = new LabelHolder(parent.getContext(), view);
            }
        }
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageBaseHolder holder, int position) {
        holder.setOnItemClickListener(mMessageLayout == null ? null : mMessageLayout.getOnItemClickListener());
        holder.layoutViews(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mProvider == null ? 1 : mProvider.getDataSource().size() + 1;
    }

    /**
     * A message with no holder of its own (picture, voice, video): its label in the bubble.
     */
    static class LabelHolder extends MessageContentHolder {
        private TextView msgBodyText;

        LabelHolder(Context context, View itemView) {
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
            msgBodyText.setText(msg.getExtra() == null ? "" : msg.getExtra().toString());
        }
    }
}
