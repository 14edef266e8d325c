package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.zenverex.im.tuikit.modules.chat.interfaces.IMessageProperties;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.MessageLayout;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.MessageLayoutUI;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

/**
 * Base of every row of the message list: the row view, the list's adapter and look, and the
 * listener that long presses, avatar taps and resends go to.
 */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {
    public IMessageProperties properties = MessageLayoutUI.Properties.getInstance();
    protected View rootView;
    protected RecyclerView.Adapter mAdapter;
    protected MessageLayout.OnItemLongClickListener onItemLongClickListener;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(MessageLayout.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /**
     * Binds the message at the adapter position.
     */
    public abstract void layoutViews(MessageInfo msg, int position);
}
