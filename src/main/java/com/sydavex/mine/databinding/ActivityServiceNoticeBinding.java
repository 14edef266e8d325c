package com.sydavex.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.bellarix.widget.toolbar.XlToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sydavex.mine.R;

/**
 * Binding of activity_service_notice: the views with ids.
 */
public abstract class ActivityServiceNoticeBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnServiceRefresh;

    @NonNull
    public final LinearLayout emptyData;

    @NonNull
    public final ImageView moduleImImageview2;

    @NonNull
    public final RecyclerView rvServiceNotice;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final TextView tvImNetworkErr;

    @NonNull
    public final XlToolbar xlToolbar;

    protected ActivityServiceNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnServiceRefresh, LinearLayout emptyData, ImageView moduleImImageview2, RecyclerView rvServiceNotice, SmartRefreshLayout smartRefreshLayout, TextView tvImNetworkErr, XlToolbar xlToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnServiceRefresh = btnServiceRefresh;
        this.emptyData = emptyData;
        this.moduleImImageview2 = moduleImImageview2;
        this.rvServiceNotice = rvServiceNotice;
        this.smartRefreshLayout = smartRefreshLayout;
        this.tvImNetworkErr = tvImNetworkErr;
        this.xlToolbar = xlToolbar;
    }

    @NonNull
    public static ActivityServiceNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_service_notice, root, attachToRoot);
    }

    @NonNull
    public static ActivityServiceNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_service_notice, null, false);
    }

    public static ActivityServiceNoticeBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
