/*
 * Popup window that sizes itself to its content's natural height when created and, on API 24 and
 * later, stretches from the anchor's visible bottom to the screen bottom when shown as a
 * drop-down.
 */
package com.wellaria.zenverex.im.ui.fragment.orderpath;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class OrderPathPopWindow extends PopupWindow {

    public OrderPathPopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Passing 0,0 gives unspecified measure specs, so the content reports its natural height.
        getContentView().measure(0, 0);
        this.setHeight(getContentView().getMeasuredHeight());
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // For example, a 1920 px screen and an anchor bottom of 400 gives a height of 1520.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
