/*
 * Builds Android toasts from text, string resources or custom views. Each public show method first
 * drops the request when the context is null or is a finishing or destroyed Activity. It then
 * creates the toast through createToast, which below Android 8.0 swaps the toast view's context by
 * reflection. Two specific English error strings are replaced with a fixed localized message
 * before display.
 */
package com.wellaria.zenverex.im.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.bellarix.crashfix.ShadowToast;

import java.lang.reflect.Field;

/**
 * Every toast built here is handed to ShadowToast.show rather than shown directly.
 */
public class HllSafeToast {

    public static void showToast(Context context, String message, int duration) {
        if (!isContextValid(context)) {
            return;
        }
        String toastMsg = message;
        // The same two-message substitution appears here, in showGeneralToast and in createToast.
        // All three use exact, case-sensitive equality, so any other wording passes through
        // unchanged.
        if ("get tinyid by userid failed".equals(message) || "convert userid to tinyid failed".equals(message)) {
            toastMsg = "\u5bf9\u65b9APP\u7248\u672c\u6682\u4e0d\u652f\u6301\u804a\u5929\u529f\u80fd\uff0c\u8bf7\u4f7f\u7528\u8bed\u97f3\u6c9f\u901a";
        }
        // This overload passes the application context and sets no gravity, so the platform's
        // default toast position applies.
        Toast toast = createToast(context.getApplicationContext(), toastMsg, duration);

        ShadowToast.show(toast);
    }

    public static void showToast(Context context, int resid) {
        if (!isContextValid(context)) {
            return;
        }
        // Resource toasts default to centred gravity and, through the next overload,
        // Toast.LENGTH_SHORT.
        showToast(context, resid, Gravity.CENTER);
    }

    public static void showToast(Context context, int resid, int gravity) {
        if (!isContextValid(context)) {
            return;
        }
        showToast(context, resid, gravity, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resid, int gravity, int duration) {
        if (!isContextValid(context)) {
            return;
        }
        String toastMsg = context.getResources().getString(resid);
        showGeneralToast(context, toastMsg, gravity, duration);
    }

    public static void showToast(Context context, View view, int gravity, int duration) {
        if (!isContextValid(context)) {
            return;
        }
        showGeneralToast(context, view, gravity, duration);
    }

    public static void showGeneralToast(Context context, String msg, int gravity, int duration) {
        if (!isContextValid(context)) {
            return;
        }

        String toastMsg = msg;
        if ("get tinyid by userid failed".equals(msg) || "convert userid to tinyid failed".equals(msg)) {
            toastMsg = "\u5bf9\u65b9APP\u7248\u672c\u6682\u4e0d\u652f\u6301\u804a\u5929\u529f\u80fd\uff0c\u8bf7\u4f7f\u7528\u8bed\u97f3\u6c9f\u901a";
        }
        Toast toast = createToast(context, toastMsg, duration);
        toast.setGravity(gravity, 0, 0);
        ShadowToast.show(toast);
    }

    public static void showGeneralToast(Context context, View view, int gravity, int duration) {
        if (!isContextValid(context)) {
            return;
        }
        Toast toast = createToast(context, view, duration);
        toast.setGravity(gravity, 0, 0);
        ShadowToast.show(toast);
    }

    public static Toast createToast(Context context, View mView, int toastTime) {
        // The toast is built on the application context, while the caller's context is the one
        // wrapped by setContextCompat.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(toastTime);
        toast.setView(mView);
        setContextCompat(toast.getView(), context);
        return toast;
    }

    public static Toast createToast(Context context, String msg, int duration) {
        if ("get tinyid by userid failed".equals(msg) || "convert userid to tinyid failed".equals(msg)) {
            msg = "\u5bf9\u65b9APP\u7248\u672c\u6682\u4e0d\u652f\u6301\u804a\u5929\u529f\u80fd\uff0c\u8bf7\u4f7f\u7528\u8bed\u97f3\u6c9f\u901a";
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        setContextCompat(toast.getView(), context);
        return toast;
    }

    public static Toast createToast(Context context) {
        // Unlike the other factories, this one builds the toast on the given context itself and
        // sets neither view nor duration.
        Toast toast = new Toast(context);
        setContextCompat(toast.getView(), context);
        return toast;
    }

    private static boolean isContextValid(Context c) {
        //如果是activity并且已结束,则不需要
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            if (activity.isFinishing()) {
                return false;
            }
            // isDestroyed exists only from API 17, so older devices check isFinishing alone.
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity.isDestroyed()) {
                    return false;
                }
            }
        }
        // A null context ends up here as invalid, since null never matches the instanceof above.
        return c != null;
    }


    /**
     * Android 8.0 以下把 Toast 视图的 mContext 替换为 SafeToastContext
     */
    private static void setContextCompat(View view, Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            try {
                // Reflection reaches View's private mContext. Any failure, such as the field being
                // absent, is printed, and the toast is still shown with its original context.
                Field field = View.class.getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(view, new SafeToastContext(context));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
