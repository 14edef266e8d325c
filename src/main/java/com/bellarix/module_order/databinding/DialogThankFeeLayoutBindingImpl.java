/*
 * Builds a DialogThankFeeLayoutBinding from an inflated view tree. mapBindings fills an
 * eleven-slot array using the id table, and the private constructor casts each slot and passes it
 * to the parent in the parent's parameter order. There are no variables and no observed fields, so
 * the dirty flag is the only state: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reports it.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public class DialogThankFeeLayoutBindingImpl extends DialogThankFeeLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot numbers follow this table, not the parent's parameter order; for example,
        // btnConfirm sits in slot 10 yet is the first view argument.
        sViewsWithIds.put(R.id.llCheckGroup, 1);
        sViewsWithIds.put(R.id.cb0, 2);
        sViewsWithIds.put(R.id.cb1, 3);
        sViewsWithIds.put(R.id.cb2, 4);
        sViewsWithIds.put(R.id.cb3, 5);
        sViewsWithIds.put(R.id.label, 6);
        sViewsWithIds.put(R.id.tvY, 7);
        sViewsWithIds.put(R.id.etFee, 8);
        sViewsWithIds.put(R.id.vLine, 9);
        sViewsWithIds.put(R.id.btnConfirm, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogThankFeeLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DialogThankFeeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's real class or construction throws ClassCastException; a
        // slot whose id was not found stays null, and the cast passes that null on.
        super(bindingComponent, root, 0
            , (com.bellarix.widget.button.user.XlUserButton) bindings[10]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Invalidation is a single bit because the layout has only one rebind step, and
                // that step does nothing but reset the flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Declares no layout variables, so the id and value are not stored and true comes back for
        // any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
