/*
 * Extends the library multi-type adapter so that each data change notified on it, plus any
 * explicit notifyDataChange call, reaches one optional OnDataChangeListener. It also hands a
 * shared Extra value to every holder just before binding. The constructor calls finishInitialize()
 * and then registers an observer on itself that covers change, payload change, insert, move and
 * remove.
 */
package com.wellaria.zenverex.xlmap.common.base;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public abstract class BaseMultipleItemRvAdapter<Extra, T, V extends BaseViewHolder> extends MultipleItemRvAdapter<T,V> {

    public interface OnDataChangeListener {
        void onDataChange();
    }

    /**
     * Only one listener is kept; setting another replaces it, and null turns notifications off.
     */
    private OnDataChangeListener mListener;
    /**
     * Copied onto each holder at bind time, so a new value reaches only holders bound after it is
     * set.
     */
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    public BaseMultipleItemRvAdapter(List<T> data) {
        super(data);
        finishInitialize();
        // Each callback calls super and then notifyDataChange, so notifyItemRangeInserted(0, 3),
        // for example, gives one onDataChange call.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                notifyDataChange();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                notifyDataChange();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                notifyDataChange();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                notifyDataChange();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                notifyDataChange();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                notifyDataChange();
            }
        });
    }

    /**
     * Public so a caller can fire the listener without any adapter notification.
     */
    public void notifyDataChange() {
        if (mListener != null) {
            mListener.onDataChange();
        }
    }

    public void setDataChangeListener(OnDataChangeListener listener) {
        mListener = listener;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * The extra is set before super binds, so code run during binding sees the current value
     * through holder.getExtra().
     */
    @Override
    public void onBindViewHolder(V holder, int position) {
        if (holder != null) {
            holder.setExtra(extra);
        }
        super.onBindViewHolder(holder, position);
    }
}
