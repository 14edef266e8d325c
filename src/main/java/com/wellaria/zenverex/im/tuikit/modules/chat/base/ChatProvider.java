package com.wellaria.zenverex.im.tuikit.modules.chat.base;

import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.MessageListAdapter;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the open chat, oldest first; every change is passed on to the list adapter.
 */
public class ChatProvider {
    private final List<MessageInfo> mDataSource = new ArrayList<>();
    private MessageListAdapter mAdapter;

    public List<MessageInfo> getDataSource() {
        return mDataSource;
    }

    public void setAdapter(MessageListAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Adds a message at the end, or refreshes it when a message with its id is already shown.
     */
    public void addMessageInfo(MessageInfo msg) {
        if (msg == null) {
            return;
        }
        int index = indexOf(msg.getId());
        if (index >= 0) {
            mDataSource.set(index, msg);
            notifyChanged(index, 1, false);
            return;
        }
        mDataSource.add(msg);
        notifyChanged(mDataSource.size() - 1, 1, true);
    }

    /**
     * Adds older messages (oldest first) before the shown ones.
     */
    public void addHistoryMessages(List<MessageInfo> msgs) {
        List<MessageInfo> fresh = new ArrayList<>();
        for (MessageInfo msg : msgs) {
            if (msg != null && indexOf(msg.getId()) < 0) {
                fresh.add(msg);
            }
        }
        mDataSource.addAll(0, fresh);
        notifyChanged(0, fresh.size(), true);
    }

    public void updateMessageInfo(MessageInfo msg) {
        int index = indexOf(msg.getId());
        if (index >= 0) {
            notifyChanged(index, 1, false);
        }
    }

    public void clear() {
        mDataSource.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private int indexOf(String id) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < mDataSource.size(); i++) {
            if (id.equals(mDataSource.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    private void notifyChanged(int index, int count, boolean inserted) {
        if (mAdapter == null || count == 0) {
            return;
        }
        if (inserted) {
            mAdapter.notifyDataSetChanged();
        } else {
            // the adapter's row 0 is its header
            mAdapter.notifyItemChanged(index + 1);
        }
    }

    /**
     * Told of events that custom messages carry (e.g. "send_msg_enable").
     */
    public interface MsgEventListener {
        void onMsgEvent(CustomMsgEvent event);
    }
}
