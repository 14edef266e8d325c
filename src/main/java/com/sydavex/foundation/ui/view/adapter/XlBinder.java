/*
 * Base item binder that adds visibility shortcuts and first/last checks, which compare the
 * holder's position with the adapter's item list.
 */
package com.sydavex.foundation.ui.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sydavex.util.ViewUtilKt;

import me.drakeet.multitype.ItemViewBinder;

public abstract class XlBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {
    protected void setViewGone(View... views) {
        ViewUtilKt.setViewsVisibility(View.GONE, views);
    }

    protected void setViewVisibility(View... views) {
        ViewUtilKt.setViewsVisibility(View.VISIBLE, views);
    }


    protected <H extends RecyclerView.ViewHolder> boolean isLast(H holder) {
        // On an empty list, size minus one is -1, so this holds only when the position is also -1.
        return getAdapter().getItems().size() - 1 == getPosition(holder);
    }

    protected <H extends RecyclerView.ViewHolder> boolean isFirst(H holder) {
        return getPosition(holder) == 0;
    }

    protected <DH extends DividerHolder> void handleDivider(DH holder) {
        // The divider is shown only under the last item and hidden under every other item.
        holder.divider.setVisibility(isLast(holder) ? View.VISIBLE : View.GONE);
    }

}
