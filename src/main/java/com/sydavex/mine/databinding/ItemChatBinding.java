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
import com.sydavex.mine.R;

/**
 * Binding of item_chat: the views with ids.
 */
public abstract class ItemChatBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final ImageView moduleImImageview3;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvDraft;

    @NonNull
    public final TextView tvName;

    protected ItemChatBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clRoot, ImageView moduleImImageview3, TextView tvContent, TextView tvCount, TextView tvDate, TextView tvDraft, TextView tvName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.moduleImImageview3 = moduleImImageview3;
        this.tvContent = tvContent;
        this.tvCount = tvCount;
        this.tvDate = tvDate;
        this.tvDraft = tvDraft;
        this.tvName = tvName;
    }

    @NonNull
    public static ItemChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_chat, root, attachToRoot);
    }

    @NonNull
    public static ItemChatBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_chat, null, false);
    }

    public static ItemChatBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
