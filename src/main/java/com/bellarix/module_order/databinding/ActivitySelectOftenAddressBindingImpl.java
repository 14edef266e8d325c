/*
 * Creates the select-often-address binding: it scans the view tree into a three-slot array and
 * passes the root, toolbar and container to the base class. It observes nothing and binds no
 * values, so its dirty flag only records that a rebind was requested.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

public class ActivitySelectOftenAddressBindingImpl extends ActivitySelectOftenAddressBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The toolbar field is filled from the view with id xl_toolbar, which is not named like
        // the field; slot 1 must stay in step with the cast in the private constructor.
        sViewsWithIds.put(com.bellarix.module_order.R.id.xl_toolbar, 1);
        sViewsWithIds.put(com.bellarix.module_order.R.id.flContainer, 2);
    }

    public ActivitySelectOftenAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySelectOftenAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because nothing is observed; arguments follow the base order
        // rootLayout, flContainer, toolbar, so slots are read as 0, 2, 1.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.bellarix.widget.toolbar.XlToolbar) bindings[1]
            );
        this.rootLayout.setTag(null);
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
