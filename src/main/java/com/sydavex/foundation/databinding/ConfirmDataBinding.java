package com.sydavex.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sydavex.foundation.R;

/**
 * Binding of lib_common_dialog_confirm: the views with ids.
 */
public abstract class ConfirmDataBinding extends ViewDataBinding {
    protected ConfirmDataBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ConfirmDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.lib_common_dialog_confirm, root, attachToRoot);
    }

    @NonNull
    public static ConfirmDataBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.lib_common_dialog_confirm, null, false);
    }

    public static ConfirmDataBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
