package com.bellarix.crashfix;

import android.widget.Toast;

/**
 * Shows toasts through one place, so a toast that fails to show (a dead window, a bad token)
 * does not crash the caller.
 */
public class ShadowToast {

    public static void show(Toast toast) {
        if (toast == null) {
            return;
        }
        try {
            toast.show();
        } catch (RuntimeException ignored) {
            // the window is gone; the message is dropped
        }
    }
}
