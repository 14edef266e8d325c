/*
 * Binds the vertical button dialog layout by locating its views once and passing them to the
 * parent's fields. The public constructor maps the view tree, and the private one casts each slot,
 * sets the tags and schedules a first rebind. No variables are bound, so a binding pass only
 * clears the dirty flag.
 */
package com.sydavex.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydavex.base.R;
import com.bellarix.widget.button.user.XlUserButton;

public class DialogVerticalButtonsBindingImpl extends DialogVerticalButtonsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;

    public DialogVerticalButtonsBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings fills a 5-slot array: slot 0 is the root, and slots 1 to 4 are the ids
        // listed in sViewsWithIds.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private DialogVerticalButtonsBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slots follow sViewsWithIds and not the parameter order: 4 is btnNegative, 3 btnPositive,
        // 2 dialogContent and 1 dialogTitle.
        super(dataBindingComponent, view, 0, (TextView) objArr[4], (XlUserButton) objArr[3], (TextView) objArr[2], (TextView) objArr[1]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ConstraintLayout) objArr[0];
        // Clears the root's tag once mapping is done; setRootTag then stores this binding on the
        // view so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(view);
        // Sets the flag to 1 and requests a rebind; the later executeBindings resets it to 0.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, a pass only marks the binding clean.
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            z = false;
            // Any nonzero flag, including the initial -1, counts as pending.
            if (this.mDirtyFlags != 0) {
                z = true;
            }
        }
        return z;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, Object obj) {
        // Reports success for any id but keeps nothing.
        return true;
    }

    static {
        sViewsWithIds.put(R.id.dialog_title, 1);
        sViewsWithIds.put(R.id.dialog_content, 2);
        sViewsWithIds.put(R.id.btn_positive, 3);
        sViewsWithIds.put(R.id.btn_negative, 4);
    }
}
