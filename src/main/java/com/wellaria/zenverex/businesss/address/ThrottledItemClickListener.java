/*
 * Drops item clicks that arrive within 600 ms of the last accepted one and passes the others to
 * onItemClicked, which subclasses implement.
 */
package com.wellaria.zenverex.businesss.address;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class ThrottledItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final int clickInterval = 600;
    public long lastClickTime = 0;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long currentTime = System.currentTimeMillis();
        // The test is strictly greater, so a click exactly 600 ms later is still dropped. The
        // first click passes because lastClickTime starts at 0.
        if (currentTime - lastClickTime > clickInterval) {
            lastClickTime = currentTime;
            onItemClicked(adapter, view, position);
        }
    }

    public abstract void onItemClicked(BaseQuickAdapter adapter, View view, int position);
}
