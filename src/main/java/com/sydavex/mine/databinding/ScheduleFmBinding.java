package com.sydavex.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.bellarix.widget.button.user.XlUserButton;
import com.bellarix.widget.toolbar.XlToolbar;
import com.sydavex.mine.R;
import com.sydavex.mine.schedule.ScheduleActivity;
import com.sydavex.mine.schedule.ScheduleActivity.Listener;
import com.sydavex.mine.schedule.ScheduleVm;

/**
 * Binding of module_base_activity_schedule: the views with ids, and mVm, mModel.
 */
public abstract class ScheduleFmBinding extends ViewDataBinding {
    @NonNull
    public final XlUserButton btDel;

    @NonNull
    public final ConstraintLayout clOperation;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CheckBox selectAll;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final XlToolbar toolbar;

    @Nullable
    protected ScheduleVm mVm;

    @Nullable
    protected Listener mModel;

    protected ScheduleFmBinding(Object _bindingComponent, View _root, int _localFieldCount, XlUserButton btDel, ConstraintLayout clOperation, RecyclerView recyclerView, CheckBox selectAll, SwipeRefreshLayout swipeRefresh, XlToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btDel = btDel;
        this.clOperation = clOperation;
        this.recyclerView = recyclerView;
        this.selectAll = selectAll;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ScheduleFmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.module_base_activity_schedule, root, attachToRoot);
    }

    @NonNull
    public static ScheduleFmBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.module_base_activity_schedule, null, false);
    }

    public static ScheduleFmBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
