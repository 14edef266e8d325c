/*
 * Shows the list's header row only while loading. When the flag is set, layoutViews gives it
 * wrap-content height and full width. Otherwise it gets zero size and GONE, so it takes no space.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

public class MessageHeaderHolder extends MessageBaseHolder {
    private boolean mLoading;
    public MessageHeaderHolder(View itemView) {
        super(itemView);
    }

    /**
     * The flag is read only on the next layoutViews call.
     */
    public void setLoadingStatus(boolean loading) {
        mLoading = loading;
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        if (mLoading) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.setVisibility(View.VISIBLE);
        } else {
            params.height = 0;
            params.width = 0;
            rootView.setVisibility(View.GONE);
        }
        // The params are set again so the changed size takes effect.
        rootView.setLayoutParams(params);
    }
}
