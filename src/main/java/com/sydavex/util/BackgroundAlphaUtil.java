/*
 * Dims an Activity's screen by drawing a translucent black layer on its root view's overlay, or
 * removes that layer. Both paths do nothing below API 18, where view overlays are unavailable.
 */
package com.sydavex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

/**
 * 设置屏幕遮罩
 */
public class BackgroundAlphaUtil {
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public static void setBackgroundAlpha(Context context, float bgAlpha) {

        // Only an exact 1 clears the overlay. Any other value adds one more layer, so repeated
        // calls stack. The context must be an Activity, or the cast throws ClassCastException.
        if (bgAlpha == 1) {
            clearDimOverlay((Activity) context);
        } else {
            applyDimOverlay((Activity) context, bgAlpha);
        }
    }

    /**
     * 添加遮罩
     *
     * @param activity
     * @param alpha    遮罩的透明度
     */
    private static void applyDimOverlay(Activity activity, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            Drawable dim = new ColorDrawable(Color.BLACK);
            // The bounds come from the root view's current size, so a root view that has not been
            // laid out yet gives a 0 by 0 layer.
            dim.setBounds(0, 0, rootView.getWidth(), rootView.getHeight());
            // Converts the 0.0 to 1.0 fraction to 0 to 255. For example, 0.5 gives 127.5, which
            // the cast truncates to 127.
            dim.setAlpha((int) (255 * alpha));
            ViewGroupOverlay overlay = rootView.getOverlay();
            overlay.add(dim);
        }
    }

    /**
     * 清除遮罩
     *
     * @param activity
     */
    private static void clearDimOverlay(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            ViewGroupOverlay overlay = rootView.getOverlay();
            // Removes every drawable on the root overlay, including layers added by earlier calls.
            overlay.clear();
        }
    }

}
