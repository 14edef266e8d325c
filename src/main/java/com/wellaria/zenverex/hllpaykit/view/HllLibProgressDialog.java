/*
 * A progress dialog built on AlertDialog that shows the hll_pay_progress_dialog layout, ignores
 * taps outside it, and passes itself with the event names onStart and onStop to
 * ArgusHookContractOwner.onLifecycle.
 */
package com.wellaria.zenverex.hllpaykit.view;

import android.content.Context;
import android.app.AlertDialog;
import android.os.Bundle;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.hllpaykit.R;

public class HllLibProgressDialog extends AlertDialog {

    /**
     * Uses the LibProgressDialog style when the caller gives none.
     */
    public HllLibProgressDialog(Context context) {
        super(context,R.style.LibProgressDialog);
    }

    public HllLibProgressDialog(Context context, int style) {
        super(context, style);
    }

    protected HllLibProgressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hll_pay_progress_dialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called after super, so the hook runs once the dialog has already started.
        ArgusHookContractOwner.onLifecycle(this, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ArgusHookContractOwner.onLifecycle(this, "onStop");
    }
}
