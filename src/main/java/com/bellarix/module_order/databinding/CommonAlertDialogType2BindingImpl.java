/*
 * Builds the second alert dialog binding from a seven-slot array. Slot 0 is the root, which has no
 * id entry and stays in the private mboundView0; slots 1 to 6 come from the id table and become
 * the six public fields. Nothing is observed or bound, so executeBindings only clears the dirty
 * flag that invalidateAll sets to 0x1.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

public class CommonAlertDialogType2BindingImpl extends CommonAlertDialogType2Binding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.bellarix.module_order.R.id.ivClose, 1);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvTitle, 2);
        sViewsWithIds.put(com.bellarix.module_order.R.id.llContents, 3);
        sViewsWithIds.put(com.bellarix.module_order.R.id.guideline, 4);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvSure, 5);
        // Slot numbers follow the order of the views in the layout, and the private constructor
        // must read the same slots; tvCancel, for example, is slot 6 and is cast from bindings[6].
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvCancel, 6);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CommonAlertDialogType2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CommonAlertDialogType2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's name order, so slots are read as 4, 1, 3, 6, 5,
        // 2.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that the tree scan used to find the root; setRootTag then attaches this
        // binding to root.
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
