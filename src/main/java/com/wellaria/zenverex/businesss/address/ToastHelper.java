/*
 * Shows a toast for a string resource using the app context from DelegateContext, and does nothing
 * when the context or its resources are missing.
 */
package com.wellaria.zenverex.businesss.address;

import android.content.Context;
import android.content.res.Resources;

import com.wellaria.zenverex.map.xlcommon.DelegateContext;

public class ToastHelper {
    public static void showToast(int strId) {
        // Passes duration 1 through unchanged to MapToastUtils.
        showToast(strId, 1);
    }

    public static void showToast(int strId, final int duration) {
        Context context = DelegateContext.getAppContext();
        if (context == null) {
            return;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        // An unknown resource id or a toast failure is caught and printed, so callers never see an
        // exception.
        try {
            String message = resources.getString(strId);
            MapToastUtils.showToast(context, message, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
