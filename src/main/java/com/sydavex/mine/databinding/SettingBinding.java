package com.sydavex.mine.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.ViewDataBinding;

import com.sydavex.mine.setting.SettingActivity;
import com.bellarix.widget.toolbar.XlToolbar;

/**
 * Binding of the settings screen: its rows and texts, and the Listener behind the row clicks.
 */
public abstract class SettingBinding extends ViewDataBinding {
    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivUpdateRedDot;

    @NonNull
    public final LinearLayoutCompat linearLayout;

    @NonNull
    public final RelativeLayout item15Layout;

    @NonNull
    public final RelativeLayout item14Layout;

    @NonNull
    public final RelativeLayout rlAssociativeStartUp;

    @NonNull
    public final RelativeLayout accountLayout;

    @NonNull
    public final RelativeLayout item16Layout;

    @NonNull
    public final RelativeLayout privacyLayout;

    @NonNull
    public final RelativeLayout languageLayout;

    @NonNull
    public final RelativeLayout item13Layout;

    @NonNull
    public final RelativeLayout aboutLayout;

    @NonNull
    public final ImageFilterView rlCommonSettingRedDot;

    @NonNull
    public final RelativeLayout cleanCacheLayout;

    @NonNull
    public final RelativeLayout switchItemLayout;

    @NonNull
    public final RelativeLayout feedbackLayout;

    @NonNull
    public final RelativeLayout versionLayout;

    @NonNull
    public final RelativeLayout logoutLayout;

    @NonNull
    public final RelativeLayout notificationLayout;

    @NonNull
    public final RelativeLayout item12Layout;

    @NonNull
    public final SwitchCompat switchCompat;

    @NonNull
    public final TextView item1Text;

    @NonNull
    public final TextView item2Text;

    @NonNull
    public final TextView tvImmediatelyUpdate;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView item3Text;

    @NonNull
    public final TextView item7Text;

    @NonNull
    public final View dividerView;

    @NonNull
    public final XlToolbar xlToolbar;

    @Nullable
    protected SettingActivity.Listener mListener;

    protected SettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView arrowIcon, ImageView ivArrow, ImageView ivUpdateRedDot, LinearLayoutCompat linearLayout, RelativeLayout item15Layout, RelativeLayout item14Layout, RelativeLayout rlAssociativeStartUp, RelativeLayout accountLayout, RelativeLayout item16Layout, RelativeLayout privacyLayout, RelativeLayout languageLayout, RelativeLayout item13Layout, RelativeLayout aboutLayout, ImageFilterView rlCommonSettingRedDot, RelativeLayout cleanCacheLayout, RelativeLayout switchItemLayout, RelativeLayout feedbackLayout, RelativeLayout versionLayout, RelativeLayout logoutLayout, RelativeLayout notificationLayout, RelativeLayout item12Layout, SwitchCompat switchCompat, TextView item1Text, TextView item2Text, TextView tvImmediatelyUpdate, TextView tvTip, TextView tvTips, TextView item3Text, TextView item7Text, View dividerView, XlToolbar xlToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowIcon = arrowIcon;
        this.ivArrow = ivArrow;
        this.ivUpdateRedDot = ivUpdateRedDot;
        this.linearLayout = linearLayout;
        this.item15Layout = item15Layout;
        this.item14Layout = item14Layout;
        this.rlAssociativeStartUp = rlAssociativeStartUp;
        this.accountLayout = accountLayout;
        this.item16Layout = item16Layout;
        this.privacyLayout = privacyLayout;
        this.languageLayout = languageLayout;
        this.item13Layout = item13Layout;
        this.aboutLayout = aboutLayout;
        this.rlCommonSettingRedDot = rlCommonSettingRedDot;
        this.cleanCacheLayout = cleanCacheLayout;
        this.switchItemLayout = switchItemLayout;
        this.feedbackLayout = feedbackLayout;
        this.versionLayout = versionLayout;
        this.logoutLayout = logoutLayout;
        this.notificationLayout = notificationLayout;
        this.item12Layout = item12Layout;
        this.switchCompat = switchCompat;
        this.item1Text = item1Text;
        this.item2Text = item2Text;
        this.tvImmediatelyUpdate = tvImmediatelyUpdate;
        this.tvTip = tvTip;
        this.tvTips = tvTips;
        this.item3Text = item3Text;
        this.item7Text = item7Text;
        this.dividerView = dividerView;
        this.xlToolbar = xlToolbar;
    }

    public abstract void setListener(@Nullable SettingActivity.Listener listener);

    @Nullable
    public SettingActivity.Listener getListener() {
        return mListener;
    }
}
