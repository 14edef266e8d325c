/*
 * Wraps an Android Dialog that shows a message, an optional title and OK/cancel buttons. The
 * content comes either from the bundled two-button layout or from a caller-supplied view holding
 * the same ids. Each constructor stores its texts and calls initView, which inflates the layout
 * when needed, looks up the views, applies the texts through initUi and sets the dialog content.
 * Both buttons share one ItemClicker that reads the listener field at click time, so a
 * DialogItemListener set after construction still receives clicks. The remaining methods forward
 * to the inner dialog or its views.
 */
package com.wellaria.zenverex.mb.widget;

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

import androidx.core.content.ContextCompat;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.util.StringUtil;
import com.wellaria.zenverex.mb.base.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TwoButtonDialog {
    private Context context;
    private Dialog dialog;
    private TextView content;
    private TextView title;
    private Button okBtn;
    private Button cancelBtn;
    /**
     * A null or empty tip, ok or cancel leaves the text that the layout already shows.
     */
    private String tip;
    private String ok;
    private String cancel;
    private DialogItemListener listener;
    private View contentView;
    private LinearLayout contentLayout;
    /**
     * An empty title, as the four-argument constructor passes, hides the title view.
     */
    private String mTitle;

    public TwoButtonDialog(Context context, String tip, String ok, String cancel) {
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

    /**
     * ok, cancel and mTitle stay null, so the buttons keep their layout texts and the title is
     * hidden.
     */
    public TwoButtonDialog(Context context, String tip) {
        this.context = context;
        this.tip = tip;
        initView();
    }

    /**
     * The given view replaces the inflated layout, so it must contain views with the ids content,
     * title, okBtn and cancelBtn, because initUi uses them without null checks.
     */
    public TwoButtonDialog(Context context, String tip, View contentView) {
        this.context = context;
        this.tip = tip;
        this.contentView = contentView;
        initView();
    }


    private void initView() {
        // The dialog is created before the views are looked up, so setters called right after
        // construction can reach it.
        dialog = new Dialog(context, R.style.EasyDialogTheme);
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.mb_base_dialog_two_button, null);
        }

        content = contentView.findViewById(R.id.content);
        title = contentView.findViewById(R.id.title);
        okBtn = contentView.findViewById(R.id.okBtn);
        cancelBtn = contentView.findViewById(R.id.cancelBtn);
        contentLayout = contentView.findViewById(R.id.content_layout);
        initUi();
        dialog.setContentView(contentView);
    }

    /**
     * 添加布局
     *
     * @param view 子布局
     */
    public void addContentView(View view) {
        // Hides the message so the added view takes its place; removeContentView clears the added
        // views but does not show the message again.
        content.setVisibility(View.GONE);
        contentLayout.addView(view);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }


    public void goneCancelBtn() {
        cancelBtn.setVisibility(View.GONE);
    }

    public void initUi() {

        // Each text is applied only when non-empty, so missing values fall back to the layout
        // defaults.
        if (!StringUtil.isEmpty((CharSequence) tip)) {
            content.setText(tip);
        }
        if (!StringUtil.isEmpty((CharSequence) ok)) {
            okBtn.setText(ok);
        }
        if (!StringUtil.isEmpty((CharSequence) cancel)) {
            cancelBtn.setText(cancel);
        }

        if (!TextUtils.isEmpty(mTitle)) {
            title.setVisibility(View.VISIBLE);
            title.setText(mTitle);
            // The message is recoloured only when a title is shown; without a title it keeps the
            // layout's colour.
            content.setTextColor(Color.parseColor("#616161"));
        } else {
            title.setVisibility(View.GONE);
        }

        // One instance serves both buttons and tells them apart by view id.
        ItemClicker listener = new ItemClicker();
        okBtn.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);
        // Only when the base delegate reports app source 5 are the OK background and cancel text
        // colour swapped; any other value keeps the layout styling.
        if (BaseDelegateManager.getInstance().getBaseDelegate().getAppSource()==5){
            okBtn.setBackground(ContextCompat.getDrawable(context,R.drawable.mb_base_shape_lightred_radius_2dp_eapp));
            cancelBtn.setTextColor(ContextCompat.getColor(context,R.color.color_3C7DDD));
        }

    }

    public void removeContentView() {
        contentLayout.removeAllViews();
    }

    /**
     * Forwards the flag straight to Dialog.setCancelable, whatever the parameter's name.
     */
    public void setCancelable(boolean createPermission) {
        dialog.setCancelable(createPermission);
    }

    public void setCanceledOnTouchOutside(boolean can) {
        dialog.setCanceledOnTouchOutside(can);
    }

    public void setDialogItemClickListener(DialogItemListener listener) {
        this.listener = listener;
    }

    public void setOnDialogDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void setTip(String tip) {
        // Unlike the constructor path, an empty tip here keeps the current message instead of
        // clearing it.
        if (!TextUtils.isEmpty(tip)) {
            content.setText(tip);
        }

    }

    public void show() {
        // When the context is an activity that is already finishing, the dialog is not shown; any
        // other context shows it directly.
        if (context instanceof Activity&&((Activity)context).isFinishing()){
            return;
        }
        if (dialog != null) {
            dialog.show();
        }

    }

    /**
     * Neither callback closes the dialog, so a listener that wants it gone must call dismiss
     * itself.
     */
    public interface DialogItemListener {
        void cancel();

        void ok();
    }

    /**
     * Being an inner class, it reads the outer listener at click time rather than when it is
     * created.
     */
    public class ItemClicker implements View.OnClickListener {

        public ItemClicker() {
        }

        @Override
        public void onClick(View view) {
            // The click is passed to ArgusHookContractOwner before handling and to
            // SensorsDataAutoTrackHelper after, for every click, even with no listener set.
            ArgusHookContractOwner.hookOnClick(view);
            int i = view.getId();
            if (i == R.id.okBtn) {
                // With no listener set, the click only reaches the two helper calls.
                if (listener != null) {
                    listener.ok();
                }
            } else if (i == R.id.cancelBtn) {
                if (listener != null) {
                    listener.cancel();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
