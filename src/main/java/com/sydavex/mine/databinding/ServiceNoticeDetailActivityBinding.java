package com.sydavex.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.bellarix.widget.toolbar.XlToolbar;
import com.sydavex.mine.R;

/**
 * Binding of activity_service_notice_detail: the views with ids.
 */
public abstract class ServiceNoticeDetailActivityBinding extends ViewDataBinding {
    @NonNull
    public final TextView contentText;

    @NonNull
    public final XlToolbar toolbar;

    protected ServiceNoticeDetailActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView contentText, XlToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentText = contentText;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ServiceNoticeDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_service_notice_detail, root, attachToRoot);
    }

    @NonNull
    public static ServiceNoticeDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_service_notice_detail, null, false);
    }

    public static ServiceNoticeDetailActivityBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
