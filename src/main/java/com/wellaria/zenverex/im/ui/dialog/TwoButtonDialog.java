/*
 * Builds a platform Dialog with an optional title, a message or custom content, and ok and cancel
 * buttons, and forwards button taps to a DialogItemListener. Constructor arguments are stored
 * first and applied by initUI, where null or empty strings leave the layout's own text in place.
 * Button taps only notify the listener; closing the dialog is left to the caller through
 * dismiss().
 */
package com.wellaria.zenverex.im.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.im.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TwoButtonDialog {
   private Dialog dialog;
    private String tip;
    private String mTitle;
    private String ok;
    private String cancel;
    private Button okBtn, cancelBtn;
    private TextView content;
    private TextView title;
    private Context context;
    private DialogItemListener listener;
    private LinearLayout contentLayout;

    /**
     * Leaves ok, cancel and title null, so the buttons keep their layout labels and the title is
     * hidden.
     */
    public TwoButtonDialog(Context context, String tip) {
        this.context = context;
        this.tip = tip;
        initView();
    }

    public TwoButtonDialog(Context context, String tip, String ok, String cancel) {
        // An empty title passes the same empty check as null and hides the title view.
        this(context, tip, ok, cancel, "");
    }

    public TwoButtonDialog(Context context, String tip, String ok, String cancel, String title) {
        this.context = context;
        this.tip = tip;
        this.ok = ok;
        this.cancel = cancel;
        this.mTitle = title;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.HorizonPositiveAndNeagtiveTheme);
        View view = View.inflate(context, R.layout.im_dialog_two_button, null);
        content = view.findViewById(R.id.content);
        title = view.findViewById(R.id.title);
        okBtn = view.findViewById(R.id.okBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        contentLayout = view.findViewById(R.id.content_layout);
        initUI();
        dialog.setContentView(view);
    }

    /**
     * Hides the message text and appends the view after any added earlier; removeContentView
     * clears them but does not show the message again.
     */
    public void addContentView(View view){
        content.setVisibility(View.GONE);
        contentLayout.addView(view);
    }

    public void removeContentView() {
        contentLayout.removeAllViews();
    }

    public void setOnDialogDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    /**
     * An empty or null tip is ignored, leaving the current text.
     */
    public void setTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            content.setText(tip);
        }
    }


    public void initUI() {
        if (!TextUtils.isEmpty(tip)) {
            content.setText(tip);
        }

        if (!TextUtils.isEmpty(ok)) {
            okBtn.setText(ok);
        }

        if (!TextUtils.isEmpty(cancel)) {
            cancelBtn.setText(cancel);
        }

        // With a title, the message text switches to a fixed colour; without one, the title view
        // is removed from the layout.
        if (!TextUtils.isEmpty(mTitle)) {
            title.setVisibility(View.VISIBLE);
            title.setText(mTitle);
            content.setTextColor(Color.parseColor("#616161"));
        } else {
            title.setVisibility(View.GONE);
        }


        ItemClicker clicker = new ItemClicker();
        okBtn.setOnClickListener(clicker);
        cancelBtn.setOnClickListener(clicker);
    }

    public boolean isShow() {
       return dialog != null && dialog.isShowing();
    }

    public void show() {
        // Skips showing when the context is an Activity that is finishing, since showing a dialog
        // for a finishing Activity can fail.
        if(context instanceof Activity  && ((Activity)context).isFinishing()){
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
    }


    public void dismiss() {
        // Only a showing dialog is dismissed, so repeated calls do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void goneCancelBtn() {
        cancelBtn.setVisibility(View.GONE);
    }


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
        void ok();

        void cancel();
    }

    public class ItemClicker implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ArgusHookContractOwner.hookOnClick(v);
            int id = v.getId();
            if (id == R.id.okBtn) {
                // The dialog is not dismissed here; for example, a listener whose ok() does
                // nothing leaves the dialog open.
                if (listener != null) {
                    listener.ok();
                }
            } else if (id == R.id.cancelBtn) {
                if (listener != null) {
                    listener.cancel();
                }

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
