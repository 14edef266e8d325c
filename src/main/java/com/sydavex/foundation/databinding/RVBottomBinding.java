package com.sydavex.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sydavex.foundation.R;

/**
 * Binding of lib_common_rv_bottom: the views with ids.
 */
public abstract class RVBottomBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout completeLayout;

    @NonNull
    public final TextView completeText;

    @NonNull
    public final LinearLayout failLayout;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final TextView loadingText;

    @NonNull
    public final LinearLayout moreLayout;

    @NonNull
    public final TextView promptText;

    protected RVBottomBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout completeLayout, TextView completeText, LinearLayout failLayout, ProgressBar loadingProgress, TextView loadingText, LinearLayout moreLayout, TextView promptText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.completeLayout = completeLayout;
        this.completeText = completeText;
        this.failLayout = failLayout;
        this.loadingProgress = loadingProgress;
        this.loadingText = loadingText;
        this.moreLayout = moreLayout;
        this.promptText = promptText;
    }

    @NonNull
    public static RVBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.lib_common_rv_bottom, root, attachToRoot);
    }

    @NonNull
    public static RVBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.lib_common_rv_bottom, null, false);
    }

    public static RVBottomBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
