package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.zenverex.im.tuikit.component.action.PopMenuAction;
import com.wellaria.zenverex.im.tuikit.component.action.PopMenuCreater;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of messages in a chat, oldest at the top. A long press shows the menu that the
 * PopMenuCreater makes for that message.
 */
public class MessageLayout extends MessageLayoutUI {
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnPopActionClickListener mOnPopActionClickListener;
    private PopMenuCreater mPopMenuCreater;
    private final List<PopMenuAction> mPopActions = new ArrayList<>();
    private MessageListAdapter mAdapter;

    public MessageLayout(Context context) {
        super(context);
        init();
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void setAdapter(MessageListAdapter adapter) {
        mAdapter = adapter;
        adapter.setMessageLayout(this);
        super.setAdapter((RecyclerView.Adapter) adapter);
    }

    @Override
    public MessageListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public OnItemLongClickListener getOnItemClickListener() {
        return mOnItemLongClickListener;
    }

    @Override
    public void setOnItemClickListener(OnItemLongClickListener l) {
        mOnItemLongClickListener = l;
    }

    public void setPopActionClickListener(OnPopActionClickListener l) {
        mOnPopActionClickListener = l;
    }

    public void setmPopMenuCreater(PopMenuCreater creater) {
        mPopMenuCreater = creater;
    }

    @Override
    public void addPopAction(PopMenuAction action) {
        mPopActions.add(action);
    }

    @Override
    public List<PopMenuAction> getPopActions() {
        return mPopActions;
    }

    /**
     * The menu of the message at index (its place in the message list), anchored at view.
     */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        List<PopMenuAction> actions = new ArrayList<>(mPopActions);
        if (mPopMenuCreater != null) {
            List<PopMenuAction> made = mPopMenuCreater.createPopMenuActions(messageInfo, mOnPopActionClickListener);
            if (made != null) {
                actions.addAll(made);
            }
        }
        if (actions.isEmpty() || view == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), view);
        for (int i = 0; i < actions.size(); i++) {
            menu.getMenu().add(Menu.NONE, i, i, actions.get(i).getActionName());
        }
        menu.setOnMenuItemClickListener(item -> {
            PopMenuAction action = actions.get(item.getItemId());
            if (action.getActionClickListener() != null) {
                action.getActionClickListener().onActionClick(index, messageInfo);
            }
            return true;
        });
        menu.show();
    }

    public void scrollToEnd() {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * Copies a text message's text to the clipboard.
     */
    public static void copyText(Context context, MessageInfo messageInfo) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && messageInfo.getExtra() != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("message", messageInfo.getExtra().toString()));
        }
    }

    public interface OnItemLongClickListener {
        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onResendMsgClick(View view, int position, MessageInfo messageInfo);
    }

    public interface OnPopActionClickListener {
        void onCopyClick(int position, MessageInfo msg);

        void onAddCommonWords(MessageInfo msg);
    }
}
