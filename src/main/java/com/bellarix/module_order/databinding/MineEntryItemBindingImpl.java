/*
 * Finds the eight child views with ids of a layout with a ConstraintLayout root, once, and hands
 * them to MineEntryItemBinding. mapBindings fills a nine-slot array from sViewsWithIds. The
 * private constructor casts each slot, clears and then sets the root tag, and calls invalidateAll,
 * which schedules a rebind. Because no variables are bound, the rebind only resets mDirtyFlags,
 * and hasPendingBindings turns false.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public class MineEntryItemBindingImpl extends MineEntryItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    // Binding index of each view with an id
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivIcon, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        // llDesc is cast to a ConstraintLayout in the constructor, so the view with this id must
        // be one.
        sViewsWithIds.put(R.id.llDesc, 3);
        sViewsWithIds.put(R.id.tvAmount, 4);
        sViewsWithIds.put(R.id.tvAmountDesc, 5);
        sViewsWithIds.put(R.id.tvJump, 6);
        sViewsWithIds.put(R.id.tvSubTitle, 7);
        // ivArrow takes the highest slot, 8, which sets the array size of 9 below.
        sViewsWithIds.put(R.id.ivArrow, 8);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    private MineEntryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The superclass order is arrow 8, icon 1, desc 3, amount 4, amountDesc 5, jump 6,
        // subTitle 7, title 2. Each slot must line up with the parameter of that type and meaning.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (com.bellarix.module_order.widget.AlibabaFontTextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public MineEntryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root at 0 plus eight ids numbered 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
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
        // Ignores the id and value and reports the call as handled, since this binding declares no
        // variables.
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
