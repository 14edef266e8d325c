package com.sydavex.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.bellarix.widget.toolbar.XlToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sydavex.mine.R;

/**
 * Binding of activity_msg_center: the views with ids.
 */
public abstract class ActivityMsgCenterBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvMsg;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final ViewFlipper vfNotices;

    @NonNull
    public final XlToolbar xlToolbar;

    protected ActivityMsgCenterBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvMsg, SmartRefreshLayout smartRefreshLayout, ViewFlipper vfNotices, XlToolbar xlToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvMsg = rvMsg;
        this.smartRefreshLayout = smartRefreshLayout;
        this.vfNotices = vfNotices;
        this.xlToolbar = xlToolbar;
    }

    @NonNull
    public static ActivityMsgCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_msg_center, root, attachToRoot);
    }

    @NonNull
    public static ActivityMsgCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_msg_center, null, false);
    }

    public static ActivityMsgCenterBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
