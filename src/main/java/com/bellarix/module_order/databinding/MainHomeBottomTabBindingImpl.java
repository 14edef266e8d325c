/*
 * Binds the bottom-tab layout without any data. It locates fifteen views, the root plus fourteen
 * entries mapped by id, and hands the fourteen to the parent constructor. With no variables or
 * observed fields, the dirty mask only records whether the single refresh bit 0x1 is pending, and
 * executeBindings just clears it.
 */
package com.bellarix.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public class MainHomeBottomTabBindingImpl extends MainHomeBottomTabBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each child view is found by id, at indexes 1 to 14. It is the index, not the order of
        // these lines, that fixes which constructor argument a view becomes; R.id.ivHomeIConFull
        // at index 4 becomes ivHomeIconFull.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clTabHome, 1);
        sViewsWithIds.put(R.id.ivHomeIcon, 2);
        sViewsWithIds.put(R.id.tvHomeText, 3);
        sViewsWithIds.put(R.id.ivHomeIConFull, 4);
        sViewsWithIds.put(R.id.clTabWeb, 5);
        sViewsWithIds.put(R.id.ivWebIcon, 6);
        sViewsWithIds.put(R.id.ivWebIconSelect, 7);
        sViewsWithIds.put(R.id.tvWebText, 8);
        sViewsWithIds.put(R.id.ivWebRedPoint, 9);
        sViewsWithIds.put(R.id.clTabMine, 10);
        sViewsWithIds.put(R.id.ivMineIcon, 11);
        sViewsWithIds.put(R.id.ivMineIconSelect, 12);
        sViewsWithIds.put(R.id.tvMineText, 13);
        sViewsWithIds.put(R.id.ivRedPoint, 14);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MainHomeBottomTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 15 slots, for the root at index 0 plus indexes 1 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private MainHomeBottomTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, because nothing is observed.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the refresh bit, so hasPendingBindings reports true until the first pass.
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
        // Accepts any id and returns true without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observation slots were registered, so there is nothing to mark.
        return false;
    }


    @Override
    protected void executeBindings() {
        // There are no views to write. Clearing the mask makes hasPendingBindings return false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
