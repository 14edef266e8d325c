/*
 * Wraps an inflated layout with a ConstraintLayout root and four child views that have ids, and
 * hands those children to the superclass once, at construction. The public constructor has
 * mapBindings walk the view tree into a five-slot array, using sViewsWithIds to place each child.
 * The private constructor casts the slots, tags the root and calls invalidateAll, which sets the
 * dirty flag and requests a rebind. No variables are bound, so executeBindings only clears that
 * flag.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public class MainMsgIconLayoutBindingImpl extends MainMsgIconLayoutBinding {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no include data to
     * resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    // Binding index of each view with an id
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 of the bindings array is the root, so child ids start at 1. The size passed to
        // mapBindings is one more than the highest slot, here 4 + 1 = 5.
        sViewsWithIds.put(R.id.ivMsgIcon, 1);
        sViewsWithIds.put(R.id.tvMsgNumber, 2);
        sViewsWithIds.put(R.id.ivOmit, 3);
        sViewsWithIds.put(R.id.ivWeak, 4);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, so the binding counts as pending even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    private MainMsgIconLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The views are passed in the superclass's parameter order, not slot order: slots 1, 3, 4,
        // then 2.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public MainMsgIconLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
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
}
