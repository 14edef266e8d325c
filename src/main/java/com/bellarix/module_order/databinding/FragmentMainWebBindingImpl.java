/*
 * Locates the six named views of the fragment layout plus its root ConstraintLayout, and exposes
 * them through the superclass fields. mapBindings fills a 7-slot array from sViewsWithIds, the
 * private constructor casts each slot to its view type, and invalidateAll queues a first rebind.
 * No variables or expressions are bound, so dirtyFlags only records whether a rebind is pending,
 * and executeBindings just clears it.
 */
package com.bellarix.module_order.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;
import com.bellarix.widget.toolbar.XlToolbar;

public class FragmentMainWebBindingImpl extends FragmentMainWebBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers here must agree with the casts in the private constructor; for example,
        // R.id.btnRetry maps to slot 6, which becomes the Button passed as retryButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.clNotNetWork, 3);
        sViewsWithIds.put(R.id.imageFilterView6, 4);
        sViewsWithIds.put(R.id.textView20, 5);
        sViewsWithIds.put(R.id.btnRetry, 6);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public FragmentMainWebBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses 7 slots: index 0 for the root and 1 to 6 for the mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @SuppressLint({"RestrictedApi", "StringFormatInvalid"})
    private FragmentMainWebBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Arguments follow the superclass parameter order, so slot 6 goes first as retryButton and
        // slot 1 goes last as titleBar.
        super(bindingComponent, root, 0, (Button) bindings[6], (ConstraintLayout) bindings[3], (FrameLayout) bindings[2], (ImageFilterView) bindings[4], (TextView) bindings[5], (XlToolbar) bindings[1]);
        // The root occupies slot 0 and is kept here rather than passed to the superclass.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x1 is the single flag and means a full rebind.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, which makes hasPendingBindings return false
            // until the next invalidateAll.
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
