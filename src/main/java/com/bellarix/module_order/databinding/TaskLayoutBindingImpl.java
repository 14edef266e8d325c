/*
 * Finds the task layout's views and hands them to the parent binding, with a rebind cycle that has
 * no variables. The public constructor has the base class walk the tree into a 15-slot array using
 * sViewsWithIds. The private constructor casts each slot into the parent's parameter order, clears
 * the root tag, records the binding on the root and calls invalidateAll. executeBindings only
 * clears mDirtyFlags, so a rebind changes no view.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import com.bellarix.module_order.R;

public class TaskLayoutBindingImpl extends TaskLayoutBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indexes 1 to 14 belong to views with ids, and slot 0 is the root. That is why the array
        // size passed below is 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress, 1);
        sViewsWithIds.put(R.id.llTaskList, 2);
        sViewsWithIds.put(R.id.tvGetTask, 3);
        sViewsWithIds.put(R.id.llDate, 4);
        sViewsWithIds.put(R.id.tvH, 5);
        sViewsWithIds.put(R.id.tvM, 6);
        sViewsWithIds.put(R.id.tvS, 7);
        sViewsWithIds.put(R.id.llDay, 8);
        sViewsWithIds.put(R.id.tvDay, 9);
        sViewsWithIds.put(R.id.vBg, 10);
        sViewsWithIds.put(R.id.ivOverdueIcon, 11);
        sViewsWithIds.put(R.id.gOverdue, 12);
        sViewsWithIds.put(R.id.tvTitle, 13);
        sViewsWithIds.put(R.id.ivExplain, 14);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public TaskLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private TaskLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: R.id.gOverdue maps to 12, so bindings[12] is the first view argument and
        // becomes gOverdue. bindings[1] is cast to CompensationProgressBar, which throws
        // ClassCastException if the view with id progress has another type.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (com.bellarix.module_order.widget.CompensationProgressBar) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[10]
            );
        // Slot 0 holds the root found by its binding tag. The tag is cleared, and setRootTag then
        // records this binding on the root view.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pending rebind, and 0x1L is the only bit used here.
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
        // No observable local fields are registered, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags under the same lock as invalidateAll and sets no view property.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
