/*
 * Base for popups that own a Dialog: a back-key press and the dialog's own dismissal both go to
 * dismiss(), which closes the dialog if one is set and logs. Key events are never consumed.
 */
package com.wellaria.zenverex.uiwidgetkit.picker.common.popup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.wellaria.zenverex.uiwidgetkit.picker.common.util.LogUtils;

public abstract class BasicPopup<V extends View> implements DialogInterface.OnDismissListener,
        DialogInterface.OnKeyListener {
    private Dialog dialog;

    public void dismiss() {
        dismissPopup();

    }

    final protected void dismissPopup() {
        if (dialog != null) {
            dialog.dismiss();
        }
        LogUtils.v(this, "popup dismiss");

    }

    public boolean onBackPressed() {
        dismiss();
        return false;
    }

    @Override
    final public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Action 0 is ACTION_DOWN and key code 4 is KEYCODE_BACK, so a back press acts once, on
        // key-down, and not again on release.
        if (event.getAction() == 0 && keyCode == 4) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        dismiss();
    }
}
