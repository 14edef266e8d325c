/*
 * Forwards a SwipeRefreshLayout refresh to a shared Listener, passing the int given at
 * construction as sourceId, so one listener can serve several views and tell them apart.
 */
package com.bellarix.module_order.generated.callback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Listener listener;
    final int position;

    public OnRefreshListener(Listener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onRefresh() {
        this.listener._internalCallbackOnRefresh(position);
    }

    public interface Listener {
        void _internalCallbackOnRefresh(int sourceId);
    }
}
