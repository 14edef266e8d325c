package com.sydavex.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.bellarix.widget.toolbar.XlToolbar;
import com.sydavex.mine.R;

/**
 * Binding of activity_recommend_manager: the views with ids.
 */
public abstract class ActivityRecommendManagerBinding extends ViewDataBinding {
    @NonNull
    public final SwitchCompat scSwitch;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final XlToolbar xlToolbar;

    protected ActivityRecommendManagerBinding(Object _bindingComponent, View _root, int _localFieldCount, SwitchCompat scSwitch, TextView textView3, TextView textView4, XlToolbar xlToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scSwitch = scSwitch;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.xlToolbar = xlToolbar;
    }

    @NonNull
    public static ActivityRecommendManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_recommend_manager, root, attachToRoot);
    }

    @NonNull
    public static ActivityRecommendManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_recommend_manager, null, false);
    }

    public static ActivityRecommendManagerBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
