/*
 * Builds a one- or two-button alert through the alert builder and forwards button clicks to a
 * DialogListener. Either constructor stores the texts and configures the builder at once. show()
 * then creates the Dialog that dismiss, isShowing and setDialogCancelable act on. buildDialog,
 * show and dismiss first return early if the context is null or a finishing or destroyed Activity.
 */
package com.sydavex.foundation.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sydavex.util.StringUtils;
import com.bellarix.dialogs.SydaVexAlertDialogBuilder;

public class CommonDialog2 {
    private Context context;
    private Dialog dialog;

    private String title, message, positiveText, subMessage;
    private String negativeText;
    private DialogListener listener;
    private SydaVexAlertDialogBuilder builder;
    /**
     * Boxed. It goes to the builder's setXSwitch and stays false when the six-argument constructor
     * is used.
     */
    private Boolean switchEnabled = false;
    public CommonDialog2(Context context, String title, String message, String positiveText, String negativeText, DialogListener listener) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.listener = listener;
        this.negativeText = negativeText;
        buildDialog();
    }

    public CommonDialog2(Context context, String title, String message, String positiveText, String negativeText, DialogListener listener, Boolean switchEnabled) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.listener = listener;
        this.negativeText = negativeText;
        this.switchEnabled = switchEnabled;
        buildDialog();
    }


    private void buildDialog() {
        // If the context is invalid here, builder stays null; show() runs the same check before
        // using it.
        if (isContextInvalid()) return;
        builder = new SydaVexAlertDialogBuilder(context, 0);
        builder.setXSwitch(switchEnabled);
        if (!StringUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!StringUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setCancelable(false);
        if (!StringUtils.isEmpty(subMessage)) {
            builder.setSubMessage(subMessage);
        }
        // An empty negativeText gives a single positive button; otherwise both buttons are added.
        // In each lambda the dialog parameter is the platform DialogInterface, while the listener
        // receives the Dialog that show() stored in the field.
        if (StringUtils.isEmpty(negativeText)) {
            builder.setPositiveButton(positiveText, (dialog, which) -> {
                if (listener != null) {
                    listener.onPositiveClick(CommonDialog2.this.dialog);
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
        } else {
            builder.setPositiveButton(positiveText, (dialog, which) -> {
                if (listener != null) {
                    listener.onPositiveClick(CommonDialog2.this.dialog);
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
            builder.setNegativeButton(negativeText, (dialog, which) -> {
                if (listener != null) {
                    listener.onNegativeClick(CommonDialog2.this.dialog);
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
        }
    }

    private boolean isContextInvalid() {
        // Only an Activity context can become invalid; any other non-null context passes.
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
        } else {
            return context == null;
        }
    }

    public void show() {
        if (isContextInvalid()) return;
        // A new Dialog is built only while none is showing, so repeated show() calls do not stack
        // dialogs.
        if (!isShowing()) dialog = builder.show();
    }

    public void dismiss() {
        if (isContextInvalid()) return;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public interface DialogListener {
        /**
         * Both callbacks default to no-ops, so an implementer overrides only the button it needs.
         */
        default void onPositiveClick(Dialog xBottomSheetDialog) {
        }

        default void onNegativeClick(Dialog xBottomSheetDialog) {
        }
    }

    public void setDialogCancelable(boolean cancelable) {
        // Before show() there is no dialog, so the call does nothing and the builder's
        // non-cancelable setting stays in force.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }
}
