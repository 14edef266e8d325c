package com.sydavex.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sydavex.mine.R;

/**
 * Binding of item_msg_center_header: the views with ids.
 */
public abstract class ItemMsgCenterHeaderBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clItem;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvTitle;

    protected ItemMsgCenterHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clItem, ImageView ivAvatar, LinearLayout rootLayout, TextView tvContent, TextView tvCount, TextView tvDate, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clItem = clItem;
        this.ivAvatar = ivAvatar;
        this.rootLayout = rootLayout;
        this.tvContent = tvContent;
        this.tvCount = tvCount;
        this.tvDate = tvDate;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ItemMsgCenterHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_msg_center_header, root, attachToRoot);
    }

    @NonNull
    public static ItemMsgCenterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_msg_center_header, null, false);
    }

    public static ItemMsgCenterHeaderBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
