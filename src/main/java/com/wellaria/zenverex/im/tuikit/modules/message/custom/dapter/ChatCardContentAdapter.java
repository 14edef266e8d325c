package com.wellaria.zenverex.im.tuikit.modules.message.custom.dapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.zenverex.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The text lines of a chat card, one row each.
 */
public class ChatCardContentAdapter extends RecyclerView.Adapter<ChatCardContentAdapter.LineHolder> {
    private final Context mContext;
    private final List<String> mList = new ArrayList<>();

    public ChatCardContentAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<String> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineHolder(LayoutInflater.from(mContext).inflate(R.layout.im_item_message_content_custom_system_style_notice_button, parent, false));
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        holder.text.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView text;

        LineHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_chat_card_content);
        }
    }
}
