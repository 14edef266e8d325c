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
import com.sydavex.login.R;

/**
 * Binding of module_base_activity_onekey_login: the views with ids.
 */
public abstract class ModuleBaseActivityOnekeyLoginBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnLogin;

    @NonNull
    public final TextView tvPhoneNumber;

    @NonNull
    public final ImageView ivSelecte;

    @NonNull
    public final TextView tvLoginProtocol;

    @NonNull
    public final TextView tvOther;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView appVersion;

    protected ModuleBaseActivityOnekeyLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnLogin, TextView tvPhoneNumber, ImageView ivSelecte, TextView tvLoginProtocol, TextView tvOther, ImageView ivClose, TextView appVersion) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.tvPhoneNumber = tvPhoneNumber;
        this.ivSelecte = ivSelecte;
        this.tvLoginProtocol = tvLoginProtocol;
        this.tvOther = tvOther;
        this.ivClose = ivClose;
        this.appVersion = appVersion;
    }

    @NonNull
    public static ModuleBaseActivityOnekeyLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.module_base_activity_onekey_login, root, attachToRoot);
    }

    @NonNull
    public static ModuleBaseActivityOnekeyLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.module_base_activity_onekey_login, null, false);
    }

    public static ModuleBaseActivityOnekeyLoginBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
