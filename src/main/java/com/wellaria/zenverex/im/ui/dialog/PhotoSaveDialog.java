/*
 * Wraps a platform Dialog holding a save and a cancel text button, and forwards the choice to a
 * DialogItemListener. The constructor builds the dialog and its view at once, so the setters can
 * be called any time after construction. One ItemClicker serves both buttons and tells them apart
 * by view id.
 */
package com.wellaria.zenverex.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.im.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PhotoSaveDialog {

    private Dialog dialog;

    private TextView tvSave, tvCancel;
    private Context context;
    private DialogItemListener listener;

    public PhotoSaveDialog(Context context) {
        this.context = context;
        initView();
    }


    private void initView() {
        dialog = new Dialog(context, R.style.HorizonPositiveAndNeagtiveTheme);
        View view = View.inflate(context, R.layout.im_dialog_save_photo, null);
        tvSave = view.findViewById(R.id.tv_save);
        tvCancel = view.findViewById(R.id.tv_cancel);
        // initUI runs before setContentView because it only needs the views found in the inflated
        // layout, not the dialog's content.
        initUI();
        dialog.setContentView(view);
    }


    public void initUI() {
        ItemClicker clicker = new ItemClicker();
        tvSave.setOnClickListener(clicker);
        tvCancel.setOnClickListener(clicker);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Goes straight to the dialog created in the constructor, so no null check is made here.
     */
    public void setCanceledOnTouchOutside(boolean b) {
        dialog.setCanceledOnTouchOutside(b);
    }

    public void setCancelable(boolean b) {
        dialog.setCancelable(b);
    }

    public void setDialogItemClickListener(DialogItemListener listener) {
        this.listener = listener;
    }

    public interface DialogItemListener {
        void save();

        void cancel();
    }

    public class ItemClicker implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ArgusHookContractOwner.hookOnClick(v);
            int id = v.getId();
            if (id == R.id.tv_save) {
                // Without a listener the tap is ignored and the dialog stays open; with one, the
                // dialog is closed first, so the callback runs after dismissal.
                if (listener != null) {
                    dismiss();
                    listener.save();
                }
            } else if (id == R.id.tv_cancel) {
                if (listener != null) {
                    dismiss();
                    listener.cancel();
                }

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
