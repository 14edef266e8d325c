/*
 * Wires the main layout's views into ActivityMainBinding and accepts a view model either through
 * the generic setVariable path or through the typed setter. Construction maps view ids to array
 * slots, casts each slot into its field and marks the binding dirty. A rebind then only clears the
 * flags, because executeBindings writes no view values from the model.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellarix.module_order.BR;
import com.bellarix.module_order.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.bottomTab, 2);
        sViewsWithIds.put(R.id.homeRideShareOrderGuide, 3);
        sViewsWithIds.put(R.id.homeDynamicDiscountPop, 4);
        sViewsWithIds.put(R.id.homeNewUserDynamicDiscountPop, 5);
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: index 0 is the root ConstraintLayout, and 1 to 5 come from the id table
        // above; for example, R.id.bottomTab maps to 2, so bindings[2] becomes bottomTab.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.bellarix.module_order.widget.MainHomeBottomTab) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, where the other bindings here use 0x1; any nonzero value
                // makes hasPendingBindings return true.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Worked case: passing BR.viewModel with a MainViewModel stores it and returns true, while
        // any other id is ignored and returns false. A value of another type for BR.viewModel
        // throws ClassCastException; null passes the cast and clears the model.
        if (BR.viewModel == variableId) {
            setViewModel((com.bellarix.user.view.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only: it neither touches mDirtyFlags nor calls requestRebind, so
     * setting a model schedules no rebind.
     */
    public void setViewModel(@Nullable com.bellarix.user.view.MainViewModel ViewModel) {
        this.viewModel = ViewModel;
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
