package com.sydavex.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sydavex.foundation.R;

/**
 * Binding of lib_common_menuitem_layout: the views with ids.
 */
public abstract class ItemMenuBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout clRightTextRoot;

    @NonNull
    public final ImageView ivMenuIcon;

    @NonNull
    public final ImageView ivMenuRightText;

    @NonNull
    public final ImageView ivNew;

    @NonNull
    public final ImageView ivRedDot;

    @NonNull
    public final TextView tvMenuRightText;

    @NonNull
    public final TextView txtSceneName;

    protected ItemMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout clRightTextRoot, ImageView ivMenuIcon, ImageView ivMenuRightText, ImageView ivNew, ImageView ivRedDot, TextView tvMenuRightText, TextView txtSceneName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clRightTextRoot = clRightTextRoot;
        this.ivMenuIcon = ivMenuIcon;
        this.ivMenuRightText = ivMenuRightText;
        this.ivNew = ivNew;
        this.ivRedDot = ivRedDot;
        this.tvMenuRightText = tvMenuRightText;
        this.txtSceneName = txtSceneName;
    }

    @NonNull
    public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.lib_common_menuitem_layout, root, attachToRoot);
    }

    @NonNull
    public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.lib_common_menuitem_layout, null, false);
    }

    public static ItemMenuBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
