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
 * Binding of item_service_notice: the views with ids.
 */
public abstract class ServiceNoticeItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final ImageView ivBanner;

    @NonNull
    public final TextView titleText;

    protected ServiceNoticeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView contentText, TextView dateText, ImageView ivBanner, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentText = contentText;
        this.dateText = dateText;
        this.ivBanner = ivBanner;
        this.titleText = titleText;
    }

    @NonNull
    public static ServiceNoticeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_service_notice, root, attachToRoot);
    }

    @NonNull
    public static ServiceNoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_service_notice, null, false);
    }

    public static ServiceNoticeItemBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
