package com.sydavex.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.bellarix.widget.toolbar.XlToolbar;
import com.sydavex.mine.R;

/**
 * Binding of activity_system_permission: the views with ids.
 */
public abstract class ActivitySystemPermissionBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvSystemPermission;

    @NonNull
    public final XlToolbar xlToolbar;

    protected ActivitySystemPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvSystemPermission, XlToolbar xlToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvSystemPermission = rvSystemPermission;
        this.xlToolbar = xlToolbar;
    }

    @NonNull
    public static ActivitySystemPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_system_permission, root, attachToRoot);
    }

    @NonNull
    public static ActivitySystemPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_system_permission, null, false);
    }

    public static ActivitySystemPermissionBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
