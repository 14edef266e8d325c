/*
 * Wraps a plain Dialog with a title and two side-by-side buttons, building the view in the
 * constructor so every method can use the dialog at once. Both buttons share one ItemClicker,
 * which routes by view id to DialogItemListener.onLeftClick or onRightClick. Neither path
 * dismisses the dialog, so closing it is up to whoever calls dismiss. show returns without
 * displaying when the context is a finishing Activity.
 */
package com.wellaria.zenverex.im.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.im.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class HorizonPositiveAndNeagtiveDialog {
    private String leftText;
    private String rightText;
    private String mTitle;
    private Context context;
    private Button leftBt;
    private Button rightBt;
    private TextView title;
    /**
     * Created in initView from the constructor and not reassigned afterwards.
     */
    private Dialog dialog;
    /**
     * May be null; clicks before setDialogItemClickListener is called are still sent to the click
     * trackers but trigger no callback.
     */
    private DialogItemListener listener;

    /**
     * 点击监听接口
     */
    public interface DialogItemListener {
        void onLeftClick();

        void onRightClick();
    }


    public HorizonPositiveAndNeagtiveDialog(Context context, String title, String leftText, String rightText) {
        this.context = context;
        this.leftText = leftText;
        this.rightText = rightText;
        this.mTitle = title;
        initView();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.HorizonPositiveAndNeagtiveTheme);
        View view = View.inflate(context,
                R.layout.im_dialog_horizon_positive_andr_neagtive, null);
        title = view.findViewById(R.id.title);
        leftBt = view.findViewById(R.id.bt_left);
        rightBt = view.findViewById(R.id.bt_right);
        // initUI must run after the view lookups because it writes into those views.
        initUI();
        dialog.setContentView(view);
    }

    public void setOnDialogDismissListener(DialogInterface.OnDismissListener onDialogDismissListener) {
        dialog.setOnDismissListener(onDialogDismissListener);
    }

    /**
     * ItemClicker reads listener at click time, so a listener set after construction still takes
     * effect.
     */
    public void initUI() {
        // 标题
        title.setText(mTitle);
        leftBt.setText(leftText);
        rightBt.setText(rightText);
        // 点击监听
        ItemClicker itemClicker = new ItemClicker();
        leftBt.setOnClickListener(itemClicker);
        rightBt.setOnClickListener(itemClicker);
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // Showing a dialog over a finishing Activity can throw a bad window token error on
        // Android, so this returns silently instead.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        // The isShowing check makes dismiss on a hidden dialog a no-op.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 点击对话框退出
     *
     * @param isTouch false 表示不退出, true 表示退出
     */
    public void setCanceledOnTouchOutside(boolean isTouch) {
        dialog.setCanceledOnTouchOutside(isTouch);
    }

    /**是否点击返回键可退出*/
    public void setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
    }

    public void setDialogItemClickListener(DialogItemListener listener) {
        this.listener = listener;
    }


    public class ItemClicker implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ArgusHookContractOwner.hookOnClick(v);
            int viewId = v.getId();
            // Ids other than bt_left and bt_right fall through with no callback.
            if (viewId == R.id.bt_left) {
                if (listener != null) {
                    listener.onLeftClick();
                }

            } else if (viewId == R.id.bt_right) {
                if (listener != null) {
                    listener.onRightClick();
                }

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
