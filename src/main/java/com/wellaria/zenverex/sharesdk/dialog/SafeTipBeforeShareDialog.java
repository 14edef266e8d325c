/*
 * Shows a blocking confirmation before a share, naming the target app in its text, and reports the
 * user's choice to a listener. The constructor applies the layout and theme and makes the dialog
 * non-cancelable, so its two buttons are the only way out. initViews maps the share enum to a
 * channel and a display name. onClick dismisses the dialog before calling the listener, and the
 * lifecycle overrides forward start and stop events to a hook.
 */
package com.wellaria.zenverex.sharesdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.sharesdk.R;
import com.wellaria.zenverex.sharesdk.Share;
import com.wellaria.zenverex.sharesdk.ShareEnum;
import com.wellaria.zenverex.sharesdk.utils.ShareUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SafeTipBeforeShareDialog extends Dialog implements View.OnClickListener {

    private TextView tvContent;
    private TextView tvGiveup;
    private TextView tvContinue;
    /**
     * Public and may be null; onClick checks for null before each callback.
     */
    public SafeTipBeforeShareListener listener;
    private ShareEnum shareEnum;


    public SafeTipBeforeShareDialog(Context context, ShareEnum shareEnum,SafeTipBeforeShareListener listener) {
        super(context, R.style.lib_third_ShareDialogTheme);
        setContentView(R.layout.lib_third_share_dialog_safe_tip);
        // Touches outside and the back key are both ignored, so the dialog closes only through
        // tvGiveup or tvContinue.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setWindowAnimations(R.style.lib_third_AnimBottom);
        this.shareEnum = shareEnum;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        tvContent = findViewById(R.id.tvContent);
        tvGiveup = findViewById(R.id.tvGiveup);
        tvContinue = findViewById(R.id.tvContinue);

        tvGiveup.setOnClickListener(this);
        tvContinue.setOnClickListener(this);
        // share channel
        Share.ShareChannel shareChannel = ShareUtils.getInstance().convertToShareChannel(shareEnum);
        try {
            Context context = getContext();
            // Fallback kept only when the channel or the context is null.
            String appName = "第三方应用";
            if (shareChannel != null && context != null) {
                if (shareChannel == Share.ShareChannel.WECHAT) {
                    appName = context.getString(R.string.share_app_wechat);
                } else if (shareChannel == Share.ShareChannel.QQ) {
                    appName = context.getString(R.string.share_app_qq);
                } else if (shareChannel == Share.ShareChannel.SMS) {
                    appName = context.getString(R.string.share_app_sms);
                } else if (shareChannel == Share.ShareChannel.DD) {
                    appName = context.getString(R.string.share_app_dingding);
                } else if (shareChannel == Share.ShareChannel.QIYE_WECHAT) {
                    appName = context.getString(R.string.share_app_qiye_wechat);
                }else {
                    appName = context.getString(R.string.share_app_default);
                }
            }
            // The app name fills the placeholder of the format string; for example, the QQ channel
            // inserts the text of share_app_qq.
            tvContent.setText(context.getString(R.string.before_share_safe_tip_content, appName));
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onClick(View v) {
        // The hook runs first for every click, before the dialog's own handling.
        ArgusHookContractOwner.hookOnClick(v);
        if (v == tvGiveup){
            // On both buttons the dialog is dismissed before the listener runs, so each callback
            // sees it already closed.
            dismiss();
            if (listener != null){
                listener.onCancle(shareEnum);
            }
        }else if (v == tvContinue){
            dismiss();
            if (listener != null){
                listener.onContinue(shareEnum);
            }
        }
        // Tracking runs after the listener, for any clicked view, including ones that matched
        // neither button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ArgusHookContractOwner.dispatchLifecycle(this,"onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ArgusHookContractOwner.dispatchLifecycle(this,"onStop");
    }
}
