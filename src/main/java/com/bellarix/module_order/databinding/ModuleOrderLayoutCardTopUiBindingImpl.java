/*
 * Concrete binding for the card top layout that only looks up views and binds no data. The static
 * table maps two view ids to slots 1 and 2 of the array that mapBindings fills, with slot 0
 * holding the root, and the private constructor casts those slots into the base fields. Because
 * setVariable takes no variable and executeBindings only clears the dirty flag, a rebind does no
 * view work.
 */
package com.bellarix.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;
import com.bellarix.module_order.widget.InformationExtensionView;
import com.bellarix.module_order.widget.OrderProgressTopLayout;

public class ModuleOrderLayoutCardTopUiBindingImpl extends ModuleOrderLayoutCardTopUiBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.otwCardInfomationExtensionLayout, 1);
        sViewsWithIds.put(R.id.otwCardTopCommonLayout, 2);

    }
    private final ConstraintLayout rootLayout;


    public ModuleOrderLayoutCardTopUiBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count is 3 slots: the root plus the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ModuleOrderLayoutCardTopUiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (InformationExtensionView) bindings[1]
            , (OrderProgressTopLayout) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit is enough because there are no variables, and executeBindings
                // clears it.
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

    /**
     * This field initialiser runs before the constructor body, so the invalidateAll call there
     * narrows the all-ones start value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
