package com.sydavex.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sydavex.base.view.CountDownView;
import com.sydavex.base.view.InputCodeLayout;
import com.sydavex.login.R;

/**
 * Binding of module_base_activity_verify_code: the views with ids.
 */
public abstract class VerifyCodeBinding extends ViewDataBinding {
    @NonNull
    public final TextView appVersionText;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final InputCodeLayout codeInputLayout;

    @NonNull
    public final CountDownView countDownView;

    @NonNull
    public final TextView phoneText;

    protected VerifyCodeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView appVersionText, ImageView backImage, InputCodeLayout codeInputLayout, CountDownView countDownView, TextView phoneText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appVersionText = appVersionText;
        this.backImage = backImage;
        this.codeInputLayout = codeInputLayout;
        this.countDownView = countDownView;
        this.phoneText = phoneText;
    }

    @NonNull
    public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.module_base_activity_verify_code, root, attachToRoot);
    }

    @NonNull
    public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.module_base_activity_verify_code, null, false);
    }

    public static VerifyCodeBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
