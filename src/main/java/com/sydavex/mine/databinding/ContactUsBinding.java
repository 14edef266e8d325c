package com.sydavex.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.bellarix.widget.toolbar.XlToolbar;
import com.sydavex.mine.R;

/**
 * Binding of mine_activity_contact_us: the views with ids.
 */
public abstract class ContactUsBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clContactEmail;

    @NonNull
    public final ConstraintLayout clContactWechat;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvWechat;

    @NonNull
    public final XlToolbar xlToolbar;

    protected ContactUsBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clContactEmail, ConstraintLayout clContactWechat, TextView tvEmail, TextView tvPhone, TextView tvWechat, XlToolbar xlToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clContactEmail = clContactEmail;
        this.clContactWechat = clContactWechat;
        this.tvEmail = tvEmail;
        this.tvPhone = tvPhone;
        this.tvWechat = tvWechat;
        this.xlToolbar = xlToolbar;
    }

    @NonNull
    public static ContactUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.mine_activity_contact_us, root, attachToRoot);
    }

    @NonNull
    public static ContactUsBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.mine_activity_contact_us, null, false);
    }

    public static ContactUsBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
