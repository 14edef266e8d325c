package com.sydavex.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sydavex.mine.R;

/**
 * Binding of activity_send_position: the views with ids.
 */
public abstract class SendPositionBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameLayout;

    protected SendPositionBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
    }

    @NonNull
    public static SendPositionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_send_position, root, attachToRoot);
    }

    @NonNull
    public static SendPositionBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_send_position, null, false);
    }

    public static SendPositionBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
