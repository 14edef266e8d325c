/*
 * Binds a RecyclerView item and attaches optional click and long-click callbacks before handing
 * off to subclasses. onBindViewHolder is final: it sets the listeners on the views the subclass
 * chooses, then calls onBindViewHolder2. Subclasses therefore bind their own content in
 * onBindViewHolder2.
 */
package com.sydavex.foundation.ui.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sydavex.foundation.ui.view.listener.LongClick;
import com.sydavex.foundation.ui.view.listener.SingleClick;
import com.sydavex.foundation.ui.view.listener.XlClickListener;

public abstract class ClickBinder<T, VH extends RecyclerView.ViewHolder> extends XlBinder<T, VH> {

    protected SingleClick<T> single;
    protected LongClick<T> longClick;

    public ClickBinder(SingleClick<T> single) {
        this.single = single;
    }

    public ClickBinder(LongClick<T> longClick) {
        this.longClick = longClick;
    }

    public ClickBinder(SingleClick<T> single, LongClick<T> longClick) {
        this.single = single;
        this.longClick = longClick;
    }

    @Override
    protected final void onBindViewHolder(@NonNull VH vh, @NonNull T t) {
        if (single != null) {
            // The cast turns the lambda into an XlClickListener, so rapid repeat taps are dropped.
            // getPosition runs when the click happens, not at bind time, so the callback gets the
            // holder's current position.
            getClickView(vh).setOnClickListener((XlClickListener) v -> single.click(t, getPosition(vh), getClickAction(), v));
        }
        if (longClick != null) {
            getLongClickView(vh).setOnLongClickListener(v -> {
                longClick.longClick(t, getPosition(vh), getLongClickAction(), v, null);
                // Returning true consumes the long press, so no single click follows it. No touch
                // event is available here, which is why null is passed.
                return true;
            });
        }
        onBindViewHolder2(vh, t);
    }

    protected View getLongClickView(VH vh) {
        return vh.itemView;
    }

    protected View getClickView(VH vh) {
        return vh.itemView;
    }

    protected int getClickAction() {
        return -1;
    }

    protected int getLongClickAction() {
        return -1;
    }

    protected abstract void onBindViewHolder2(@NonNull VH vh, @NonNull T t);
}
