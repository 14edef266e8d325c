/*
 * Looks up the six child views with ids of a layout with a ConstraintLayout root and passes them
 * to MineCommonSettingsItemBinding. mapBindings fills a seven-slot array, guided by sViewsWithIds.
 * The constructor casts each slot to the type the superclass expects, tags the root view with this
 * binding and marks it dirty. Nothing is ever bound to these views here, so a rebind only resets
 * mDirtyFlags to 0.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public class MineCommonSettingsItemBindingImpl extends MineCommonSettingsItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    // Binding index of each view with an id
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivIcon, 1);
        sViewsWithIds.put(R.id.tvText, 2);
        sViewsWithIds.put(R.id.ivArrow, 3);
        sViewsWithIds.put(R.id.vLine, 4);
        sViewsWithIds.put(R.id.iv_setting_red_dot, 5);
        // Slot numbers 1 to 6 decide which array entry each view lands in, and the constructor
        // below depends on them.
        sViewsWithIds.put(R.id.tvTips, 6);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    private MineCommonSettingsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Superclass order differs from slot order: arrow 3, icon 1, redDot 5, text 2, tips 6,
        // vLine 4. Each cast must match the actual view type in the layout, or construction fails
        // with a ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[4]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public MineCommonSettingsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root at 0 plus six ids numbered 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    @Override
    public void invalidateAll() {
        // All access to mDirtyFlags happens inside synchronized(this), so invalidateAll,
        // hasPendingBindings and executeBindings see consistent values.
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
