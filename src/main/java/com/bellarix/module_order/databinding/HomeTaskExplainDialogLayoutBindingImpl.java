/*
 * Finds the dialog's two TextViews and its root ConstraintLayout in one pass of mapBindings, then
 * passes the text views to the superclass. No variables are bound, so dirtyFlags is set by
 * invalidateAll, read by hasPendingBindings and cleared by executeBindings without any view being
 * touched.
 */
package com.bellarix.module_order.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public class HomeTaskExplainDialogLayoutBindingImpl extends HomeTaskExplainDialogLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // R.id.tvTaskTime takes slot 1 and R.id.tvTaskExplain takes slot 2, and the constructor
        // relies on this order.
        sViewsWithIds.put(R.id.tvTaskTime, 1);
        sViewsWithIds.put(R.id.tvTaskExplain, 2);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public HomeTaskExplainDialogLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses 3 slots: the root at 0 and the two mapped text views at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @SuppressLint({"RestrictedApi", "StringFormatInvalid"})
    private HomeTaskExplainDialogLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The superclass takes taskExplain first, so slot 2 is passed before slot 1; swapping them
        // would put the time view in the explanation field.
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts the binding in the pending state so a rebind is queued immediately.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Any id is ignored and reported as set, because the layout declares no variable.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
