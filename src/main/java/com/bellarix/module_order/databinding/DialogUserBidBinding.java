/*
 * Holds final public references to twelve views of one layout: an XlUserButton, an EditText, an
 * ImageView, six TextViews, a ConstraintLayout, a LinearLayout and a plain View. Code reads them
 * as fields instead of searching by id. A subclass passes them in through the protected
 * constructor, which sets each field once.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellarix.widget.button.user.XlUserButton;

public abstract class DialogUserBidBinding extends ViewDataBinding {

    @NonNull
    public final XlUserButton btnConfirm;
    @NonNull
    public final ConstraintLayout clEdittextOutline;
    @NonNull
    public final EditText etPrice;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView tvMinus;
    @NonNull
    public final TextView tvPlus;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final TextView tvTip;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View vLine;
    /**
     * This parameter order is the one the subclass must follow; six of the views are TextViews, so
     * swapping two of them would still compile but bind the wrong widget.
     */
    protected DialogUserBidBinding(Object _bindingComponent, View _root, int _localFieldCount
        , XlUserButton btnConfirm, ConstraintLayout clEdittextOutline, EditText etPrice
        , ImageView ivClose, LinearLayout linearLayout2, TextView textView3, TextView tvMinus
        , TextView tvPlus, TextView tvSubtitle, TextView tvTip, TextView tvTitle, View vLine
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.clEdittextOutline = clEdittextOutline;
        this.etPrice = etPrice;
        this.ivClose = ivClose;
        this.linearLayout2 = linearLayout2;
        this.textView3 = textView3;
        this.tvMinus = tvMinus;
        this.tvPlus = tvPlus;
        this.tvSubtitle = tvSubtitle;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
        this.vLine = vLine;
    }

}
