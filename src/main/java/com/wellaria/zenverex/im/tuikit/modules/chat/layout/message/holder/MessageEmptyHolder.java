package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.MessageListAdapter;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row with a time line and a content frame; the subclass's own layout (getVariableLayout, 0 for
 * none) is put into the frame when the row is made, then initVariableViews finds its views.
 */
public abstract class MessageEmptyHolder extends MessageBaseHolder {
    /** Seconds between two messages after which the later one shows its time again. */
    private static final long TIME_GAP = 5 * 60;

    public TextView chatTimeText;
    public FrameLayout msgContentFrame;
    public View rightGroupLayout;

    public MessageEmptyHolder(View itemView) {
        super(itemView);
        chatTimeText = itemView.findViewById(R.id.chat_time_tv);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        rightGroupLayout = itemView.findViewById(R.id.right_group_layout);
        if (getVariableLayout() != 0) {
            View content = LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, false);
            msgContentFrame.addView(content);
        }
        initVariableViews();
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    /**
     * Shows the time above the first message and above one sent more than five minutes after the
     * message before it.
     */
    @Override
    public void layoutViews(MessageInfo msg, int position) {
        if (chatTimeText == null) {
            return;
        }
        MessageInfo previous = null;
        if (mAdapter instanceof MessageListAdapter && position > 1) {
            previous = ((MessageListAdapter) mAdapter).getItem(position - 1);
        }
        if (previous == null || msg.getMsgTime() - previous.getMsgTime() >= TIME_GAP) {
            chatTimeText.setVisibility(View.VISIBLE);
            chatTimeText.setText(formatTime(msg.getMsgTime() * 1000));
        } else {
            chatTimeText.setVisibility(View.GONE);
        }
    }

    private static String formatTime(long millis) {
        String pattern = DateUtils.isToday(millis) ? "HH:mm" : "MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
