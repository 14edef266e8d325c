/*
 * Holds the views of the follow layout: an outer ConstraintLayout, its action XlUserButton, an
 * open row and three text views. A subclass fills these final fields once, through the protected
 * constructor, from the views it has mapped.
 */
package com.sydavex.base.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellarix.widget.button.user.XlUserButton;

public abstract class ModuleBaseLayoutFollowWechatBinding extends ViewDataBinding {
    public final XlUserButton btAction;

    public final ConstraintLayout clFollowWx;

    public final LinearLayoutCompat llOpenWx;

    public final TextView tvOpen;

    public final TextView tvText;

    public final TextView tvTips;

    /**
     * Parameters run in field order, which is not the order of the view slots used by the
     * subclass.
     */
    protected ModuleBaseLayoutFollowWechatBinding(Object obj, View view, int i, XlUserButton xlUserButton, ConstraintLayout constraintLayout, LinearLayoutCompat linearLayoutCompat, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.btAction = xlUserButton;
        this.clFollowWx = constraintLayout;
        this.llOpenWx = linearLayoutCompat;
        this.tvOpen = textView;
        this.tvText = textView2;
        this.tvTips = textView3;
    }
}
