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
 * Binding of lib_common_item_view: the views with ids.
 */
public abstract class LibCommonItemViewBinding extends ViewDataBinding {
    protected LibCommonItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static LibCommonItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.lib_common_item_view, root, attachToRoot);
    }

    @NonNull
    public static LibCommonItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.lib_common_item_view, null, false);
    }

    public static LibCommonItemViewBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
