/*
 * Shows a platform Dialog with a text message and a single confirm button; both the confirm button
 * and a close button just dismiss it. No callback reaches the caller, so the dialog only informs
 * the user.
 */
package com.wellaria.zenverex.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TitleOneButtonDialog {

    private Context context;
    private Dialog dialog;
    private TextView tv_titie, tv_sure;

    public TitleOneButtonDialog(Context context, String tip) {
        this.context = context;
        initView(tip);
    }
    private void initView(String tip) {
        dialog = new Dialog(context, R.style.HorizonPositiveAndNeagtiveTheme);
        View view = View.inflate(context, R.layout.im_dialog_title_one_button, null);
        tv_titie = view.findViewById(R.id.tv_titie);
        // The tip is set once here; no setter can change it after construction.
        tv_titie.setText(tip);
        tv_sure = view.findViewById(R.id.tv_sure);
        dialog.setContentView(view);


        // Goes through NoDoubleClickListener, whose onNoDoubleClick receives the tap, while the
        // close button below uses a plain listener.
        tv_sure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.dialog_close).setOnClickListener(v -> {
            ArgusHookContractOwner.hookOnClickView(v);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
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
     * Goes straight to the dialog created in the constructor.
     */
    public void setCanceledOnTouchOutside(boolean b) {
        dialog.setCanceledOnTouchOutside(b);
    }

    public void setCancelable(boolean b) {
        dialog.setCancelable(b);
    }


}
