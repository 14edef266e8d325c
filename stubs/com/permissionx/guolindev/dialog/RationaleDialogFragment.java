// Stand-in for PermissionX (guolindev): base of the custom rationale dialogs.
package com.permissionx.guolindev.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public abstract class RationaleDialogFragment extends DialogFragment {
    public abstract View getPositiveButton();

    public abstract View getNegativeButton();
}
