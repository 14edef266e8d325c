package com.sydavex.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sydavex.foundation.R;

/**
 * Binding of lib_common_dialog_input: the views with ids.
 */
public abstract class InputDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView errorText;

    @NonNull
    public final EditText inputEdit;

    protected InputDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView errorText, EditText inputEdit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorText = errorText;
        this.inputEdit = inputEdit;
    }

    @NonNull
    public static InputDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.lib_common_dialog_input, root, attachToRoot);
    }

    @NonNull
    public static InputDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.lib_common_dialog_input, null, false);
    }

    public static InputDialogBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
