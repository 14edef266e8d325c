package com.sydavex.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sydavex.mine.R;

/**
 * Binding of item_system_permission: the views with ids.
 */
public abstract class ItemSystemPermissionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivLabelIcon;

    @NonNull
    public final TextView tvExplanation;

    @NonNull
    public final TextView tvLabelName;

    protected ItemSystemPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivLabelIcon, TextView tvExplanation, TextView tvLabelName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLabelIcon = ivLabelIcon;
        this.tvExplanation = tvExplanation;
        this.tvLabelName = tvLabelName;
    }

    @NonNull
    public static ItemSystemPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_system_permission, root, attachToRoot);
    }

    @NonNull
    public static ItemSystemPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_system_permission, null, false);
    }

    public static ItemSystemPermissionBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
