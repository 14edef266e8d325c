package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatProvider;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

/**
 * Shows the provider's messages below a header row (position 0, where older messages load): own
 * messages on the right, the other side's on the left; a long press and a tap on a failed message
 * go to the layout's item listener with the adapter position.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageViewHolder> {
    private static final int TYPE_HEADER = -99;

    private ChatProvider mProvider;
    private MessageLayout mMessageLayout;

    public void setDataSource(ChatProvider provider) {
        mProvider = provider;
        provider.setAdapter(this);
        notifyDataSetChanged();
    }

    void setMessageLayout(MessageLayout layout) {
        mMessageLayout = layout;
    }

    /**
     * The message at an adapter position (null for the header).
     */
    public MessageInfo getItem(int position) {
        return mProvider == null || position == 0 ? null : mProvider.getDataSource().get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : getItem(position).getMsgType();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new MessageViewHolder(new View(parent.getContext()));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_message_adapter_item, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final MessageInfo msg = getItem(position);
        if (msg == null) {
            return;
        }
        holder.body.setText(msg.getExtra() == null ? "" : msg.getExtra().toString());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.body.getLayoutParams();
        params.gravity = msg.isSelf() ? Gravity.END : Gravity.START;
        holder.body.setLayoutParams(params);
        boolean failed = msg.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
        holder.fail.setVisibility(failed ? View.VISIBLE : View.GONE);
        holder.fail.setOnClickListener(v -> {
            if (mMessageLayout != null && mMessageLayout.getOnItemClickListener() != null) {
                mMessageLayout.getOnItemClickListener().onResendMsgClick(v, holder.getAdapterPosition(), msg);
            }
        });
        holder.body.setOnLongClickListener(v -> {
            if (mMessageLayout != null && mMessageLayout.getOnItemClickListener() != null) {
                mMessageLayout.getOnItemClickListener().onMessageLongClick(v, holder.getAdapterPosition(), msg);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mProvider == null ? 1 : mProvider.getDataSource().size() + 1;
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView body;
        final View fail;

        MessageViewHolder(View itemView) {
            super(itemView);
            body = itemView.findViewById(R.id.msg_body_tv);
            fail = itemView.findViewById(R.id.message_status_iv);
        }
    }
}
