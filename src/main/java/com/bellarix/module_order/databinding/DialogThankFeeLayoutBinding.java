/*
 * Declares typed references to the views of a layout: four CheckBoxes inside a ConstraintLayout,
 * an EditText, two TextViews, a plain View and an XlUserButton. A subclass supplies each view to
 * the protected constructor, which stores it once in a final public field, so callers read views
 * directly instead of looking them up by id.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellarix.widget.button.user.XlUserButton;

public abstract class DialogThankFeeLayoutBinding extends ViewDataBinding {

    @NonNull
    public final XlUserButton btnConfirm;
    @NonNull
    public final CheckBox cb0;
    @NonNull
    public final CheckBox cb1;
    @NonNull
    public final CheckBox cb2;
    @NonNull
    public final CheckBox cb3;
    @NonNull
    public final EditText etFee;
    @NonNull
    public final TextView label;
    @NonNull
    public final ConstraintLayout llCheckGroup;
    @NonNull
    public final TextView tvY;
    @NonNull
    public final View vLine;
    /**
     * Views arrive in this parameter order, and a subclass must match it exactly because several
     * share a type and a mix-up would still compile; _localFieldCount goes to the parent
     * unchanged.
     */
    protected DialogThankFeeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , XlUserButton btnConfirm, CheckBox cb0, CheckBox cb1, CheckBox cb2, CheckBox cb3
        , EditText etFee, TextView label, ConstraintLayout llCheckGroup, TextView tvY, View vLine
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.cb0 = cb0;
        this.cb1 = cb1;
        this.cb2 = cb2;
        this.cb3 = cb3;
        this.etFee = etFee;
        this.label = label;
        this.llCheckGroup = llCheckGroup;
        this.tvY = tvY;
        this.vLine = vLine;
    }

}
