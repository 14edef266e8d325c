package com.bellarix.llandroidutilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/** Showing and hiding the soft keyboard, and following its height. */
public final class KeyboardUtils {

    private static final int TAG_ON_GLOBAL_LAYOUT_LISTENER = -8;
    private static int sDecorViewDelta = 0;

    private KeyboardUtils() {
    }

    private static InputMethodManager imm() {
        return (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(View view) {
        if (view == null) return;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = imm();
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        View view = window.getCurrentFocus();
        if (view == null) view = window.getDecorView();
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = imm();
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInputByToggle(Activity activity) {
        if (isSoftInputVisible(activity)) hideSoftInput(activity);
    }

    /** The keyboard counts as shown when it hides more than 200 px of the content view. */
    public static boolean isSoftInputVisible(Activity activity) {
        return getDecorViewInvisibleHeight(activity) > 200;
    }

    private static int getDecorViewInvisibleHeight(Activity activity) {
        if (activity == null) return 0;
        View decorView = activity.getWindow().getDecorView();
        Rect outRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(outRect);
        int delta = Math.abs(decorView.getBottom() - outRect.bottom);
        if (delta <= getNavBarHeight(activity)) {
            sDecorViewDelta = delta;
            return 0;
        }
        return Math.max(0, delta - sDecorViewDelta);
    }

    private static int getNavBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    /** Calls the listener with the keyboard height each time it changes, 0 when hidden. */
    public static void registerSoftInputChangedListener(Activity activity, OnSoftInputChangedListener listener) {
        if (activity == null || listener == null) return;
        View content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        final int[] last = {getDecorViewInvisibleHeight(activity)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            int height = getDecorViewInvisibleHeight(activity);
            if (last[0] != height) {
                listener.onSoftInputChanged(height);
                last[0] = height;
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        content.setTag(TAG_ON_GLOBAL_LAYOUT_LISTENER, layoutListener);
    }

    /** Removes the listener that registerSoftInputChangedListener last added to this window. */
    public static void unregisterSoftInputChangedListener(Window window) {
        View content = window == null ? null : window.findViewById(android.R.id.content);
        if (content == null) return;
        Object tag = content.getTag(TAG_ON_GLOBAL_LAYOUT_LISTENER);
        if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
            content.setTag(TAG_ON_GLOBAL_LAYOUT_LISTENER, null);
        }
    }
}
