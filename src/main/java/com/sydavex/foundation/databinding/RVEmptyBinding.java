package com.sydavex.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sydavex.foundation.R;

/**
 * Binding of lib_common_rv_empty: the views with ids.
 */
public abstract class RVEmptyBinding extends ViewDataBinding {
    @NonNull
    public final ImageView emptyIcon;

    @NonNull
    public final TextView releaseScheduleButton;

    @NonNull
    public final TextView reloadButton;

    @NonNull
    public final TextView subTitleText;

    @NonNull
    public final TextView titleText;

    protected RVEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView emptyIcon, TextView releaseScheduleButton, TextView reloadButton, TextView subTitleText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyIcon = emptyIcon;
        this.releaseScheduleButton = releaseScheduleButton;
        this.reloadButton = reloadButton;
        this.subTitleText = subTitleText;
        this.titleText = titleText;
    }

    @NonNull
    public static RVEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.lib_common_rv_empty, root, attachToRoot);
    }

    @NonNull
    public static RVEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.lib_common_rv_empty, null, false);
    }

    public static RVEmptyBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
