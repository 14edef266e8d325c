package com.sydavex.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.bellarix.module_order.widget.OneMoreOrderView;
import com.sydavex.mine.R;

/**
 * Binding of module_base_schedule_item: the views with ids.
 */
public abstract class ScheduleItemBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ConstraintLayout layoutContent;

    @NonNull
    public final OneMoreOrderView oneMoreOrderView;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvRoute;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    protected ScheduleItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkBox, ImageView ivIcon, ConstraintLayout layoutContent, OneMoreOrderView oneMoreOrderView, TextView tvCount, TextView tvLabel, TextView tvPrice, TextView tvRoute, TextView tvStatus, TextView tvTime, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.ivIcon = ivIcon;
        this.layoutContent = layoutContent;
        this.oneMoreOrderView = oneMoreOrderView;
        this.tvCount = tvCount;
        this.tvLabel = tvLabel;
        this.tvPrice = tvPrice;
        this.tvRoute = tvRoute;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ScheduleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.module_base_schedule_item, root, attachToRoot);
    }

    @NonNull
    public static ScheduleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.module_base_schedule_item, null, false);
    }

    public static ScheduleItemBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
