package com.sydavex.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.bellarix.widget.toolbar.XlToolbar;
import com.sydavex.mine.R;

/**
 * Binding of mine_activity_about_us: the views with ids.
 */
public abstract class AboutUsBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clContactUs;

    @NonNull
    public final ConstraintLayout clCredentialsInfo;

    @NonNull
    public final ConstraintLayout clVersionDes;

    @NonNull
    public final ConstraintLayout clVersionUpdate;

    @NonNull
    public final ImageView ivArrowUpdate;

    @NonNull
    public final TextView tvIcpConfig;

    @NonNull
    public final TextView tvLatestVersion;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final XlToolbar xlToolbar;

    protected AboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clContactUs, ConstraintLayout clCredentialsInfo, ConstraintLayout clVersionDes, ConstraintLayout clVersionUpdate, ImageView ivArrowUpdate, TextView tvIcpConfig, TextView tvLatestVersion, TextView tvVersion, XlToolbar xlToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clContactUs = clContactUs;
        this.clCredentialsInfo = clCredentialsInfo;
        this.clVersionDes = clVersionDes;
        this.clVersionUpdate = clVersionUpdate;
        this.ivArrowUpdate = ivArrowUpdate;
        this.tvIcpConfig = tvIcpConfig;
        this.tvLatestVersion = tvLatestVersion;
        this.tvVersion = tvVersion;
        this.xlToolbar = xlToolbar;
    }

    @NonNull
    public static AboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.mine_activity_about_us, root, attachToRoot);
    }

    @NonNull
    public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.mine_activity_about_us, null, false);
    }

    public static AboutUsBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
