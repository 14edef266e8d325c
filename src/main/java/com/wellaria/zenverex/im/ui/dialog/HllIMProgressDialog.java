/*
 * Provides a progress AlertDialog that shows the im_progress_dialog layout and uses the
 * ImProgressDialog style unless a theme is passed. Outside taps do not cancel it, and onStart and
 * onStop report their names to ArgusHookContractOwner after the base calls.
 */
package com.wellaria.zenverex.im.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.im.R;

public class HllIMProgressDialog extends AlertDialog {

    public HllIMProgressDialog(@NonNull Context context) {
        super(context, R.style.ImProgressDialog);
    }

    public HllIMProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected HllIMProgressDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set during creation rather than in a constructor;
        // setCanceledOnTouchOutside only blocks outside taps, while cancelling by back still
        // follows the cancelable flag.
        setContentView(R.layout.im_progress_dialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStop");
    }
}
