package com.sydavex.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.sydavex.base.view.XEditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.bellarix.widget.button.user.XlUserButton;
import com.sydavex.login.CodeVm;
import com.sydavex.login.GetCodeActivity;
import com.sydavex.login.R;

/**
 * Binding of module_base_activity_code_login: the views with ids, and mVm, mListener.
 */
public abstract class GetCodeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView agreementImage;

    @NonNull
    public final TextView appVersionText;

    @NonNull
    public final FrameLayout backLayout;

    @NonNull
    public final TextView changeEnvButton;

    @NonNull
    public final XEditText etPhoneNo;

    @NonNull
    public final XlUserButton getSmsButton;

    @NonNull
    public final ImageView historyImage;

    @NonNull
    public final LinearLayout phoneNoLayout;

    @NonNull
    public final TextView tvLoginProtocol;

    @Nullable
    protected CodeVm mVm;

    @Nullable
    protected GetCodeActivity.Listener mListener;

    protected GetCodeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView agreementImage, TextView appVersionText, FrameLayout backLayout, TextView changeEnvButton, XEditText etPhoneNo, XlUserButton getSmsButton, ImageView historyImage, LinearLayout phoneNoLayout, TextView tvLoginProtocol) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreementImage = agreementImage;
        this.appVersionText = appVersionText;
        this.backLayout = backLayout;
        this.changeEnvButton = changeEnvButton;
        this.etPhoneNo = etPhoneNo;
        this.getSmsButton = getSmsButton;
        this.historyImage = historyImage;
        this.phoneNoLayout = phoneNoLayout;
        this.tvLoginProtocol = tvLoginProtocol;
    }

    @NonNull
    public static GetCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.module_base_activity_code_login, root, attachToRoot);
    }

    @NonNull
    public static GetCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.module_base_activity_code_login, null, false);
    }

    public static GetCodeBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
