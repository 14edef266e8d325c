/*
 * Builds the alert dialog binding: the static id table gives slots 1 to 4 to the four named views,
 * mapBindings fills a five-entry array, and the constructor casts the entries into the base
 * fields. The root ConstraintLayout has no id entry, so it is kept only in the private
 * mboundView0. No variables or observables are bound, so the dirty flag only tracks requested
 * rebinds.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

public class CommonAlertDialogBindingImpl extends CommonAlertDialogBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.bellarix.module_order.R.id.ivClose, 1);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvTitle, 2);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvContent, 3);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvSure, 4);
    }
    /**
     * Root view from slot 0; it is kept here only to clear its tag, because the base class has no
     * field for it.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CommonAlertDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CommonAlertDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base parameters are in name order, so slots are read as 1, 3, 4, 2: tvContent from 3,
        // tvSure from 4, tvTitle from 2.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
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
