/*
 * Binds the splash layout by mapping its root and a single version text view. No variables are
 * bound, so a binding pass only resets the dirty flag. Construction maps the views, sets the tags
 * and requests a first rebind.
 */
package com.sydavex.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydavex.base.R;

public class SplashBindingImpl extends SplashBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;

    public SplashBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // The array has 2 slots: slot 0 is the root ConstraintLayout, and slot 1 is
        // R.id.tvVersion.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private SplashBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (TextView) objArr[1]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ConstraintLayout) objArr[0];
        // Clears the root's tag after mapping; setRootTag then stores this binding on the view.
        this.mboundView0.setTag(null);
        setRootTag(view);
        // Sets the flag to 1 and requests a rebind; the later executeBindings sets it back to 0.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            z = false;
            if (this.mDirtyFlags != 0) {
                // Any nonzero value, including the starting -1, means pending.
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
        // No observed fields, so no change ever requests a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, Object obj) {
        // Returns true for any id and keeps nothing.
        return true;
    }

    static {
        sViewsWithIds.put(R.id.tvVersion, 1);
    }
}
