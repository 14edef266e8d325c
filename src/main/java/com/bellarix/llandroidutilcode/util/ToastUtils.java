package com.bellarix.llandroidutilcode.util;

import android.view.View;
import android.widget.Toast;

/** Toasts on the main thread; a new toast replaces the one showing. */
public final class ToastUtils {

    private static Toast sToast;

    private int mGravity = -1;
    private int mXOffset;
    private int mYOffset;
    private boolean mLong;

    public static ToastUtils make() {
        return new ToastUtils();
    }

    public ToastUtils setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mXOffset = xOffset;
        mYOffset = yOffset;
        return this;
    }

    public ToastUtils setDurationIsLong(boolean isLong) {
        mLong = isLong;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void show(View view) {
        ThreadUtils.runOnUiThread(() -> {
            cancel();
            Toast toast = new Toast(Utils.getApp());
            toast.setView(view);
            toast.setDuration(mLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if (mGravity != -1) toast.setGravity(mGravity, mXOffset, mYOffset);
            sToast = toast;
            toast.show();
        });
    }

    private void show(CharSequence text) {
        ThreadUtils.runOnUiThread(() -> {
            cancel();
            Toast toast = Toast.makeText(Utils.getApp(), text == null ? "null" : text, mLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if (mGravity != -1) toast.setGravity(mGravity, mXOffset, mYOffset);
            sToast = toast;
            toast.show();
        });
    }

    public static void showShort(CharSequence text) {
        make().setDurationIsLong(false).show(text);
    }

    public static void showShort(int resId) {
        showShort(Utils.getApp().getText(resId));
    }

    public static void showLong(CharSequence text) {
        make().setDurationIsLong(true).show(text);
    }

    public static void showLong(int resId) {
        showLong(Utils.getApp().getText(resId));
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
