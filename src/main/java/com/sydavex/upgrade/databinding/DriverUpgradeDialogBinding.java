package com.sydavex.upgrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sydavex.upgrade.R;

/**
 * Binding of lib_upgrade_driver_dialog: the views with ids.
 */
public abstract class DriverUpgradeDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final TextView dialogContent;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final LinearLayout progressRoot;

    @NonNull
    public final TextView tvProgress;

    protected DriverUpgradeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnCancel, TextView btnConfirm, TextView dialogContent, ProgressBar progress, LinearLayout progressRoot, TextView tvProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.dialogContent = dialogContent;
        this.progress = progress;
        this.progressRoot = progressRoot;
        this.tvProgress = tvProgress;
    }

    @NonNull
    public static DriverUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.lib_upgrade_driver_dialog, root, attachToRoot);
    }

    @NonNull
    public static DriverUpgradeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.lib_upgrade_driver_dialog, null, false);
    }

    public static DriverUpgradeDialogBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
