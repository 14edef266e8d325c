package com.sydavex.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.bellarix.widget.toolbar.XlToolbar;
import com.sydavex.mine.R;
import com.sydavex.mine.setting.common.CommonSettingActivity;

/**
 * Binding of activity_common_setting: the views with ids, and mModel.
 */
public abstract class ActivityCommonSettingBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clForbidCall;

    @NonNull
    public final ConstraintLayout clScreenshot;

    @NonNull
    public final SwitchCompat switchLockScreen;

    @NonNull
    public final SwitchCompat switchScreenshot;

    @NonNull
    public final XlToolbar xlToolbar;

    @Nullable
    protected CommonSettingActivity.Listener mModel;

    protected ActivityCommonSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clForbidCall, ConstraintLayout clScreenshot, SwitchCompat switchLockScreen, SwitchCompat switchScreenshot, XlToolbar xlToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clForbidCall = clForbidCall;
        this.clScreenshot = clScreenshot;
        this.switchLockScreen = switchLockScreen;
        this.switchScreenshot = switchScreenshot;
        this.xlToolbar = xlToolbar;
    }

    @NonNull
    public static ActivityCommonSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_common_setting, root, attachToRoot);
    }

    @NonNull
    public static ActivityCommonSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_common_setting, null, false);
    }

    public static ActivityCommonSettingBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
