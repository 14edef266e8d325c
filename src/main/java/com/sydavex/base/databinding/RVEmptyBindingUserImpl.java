/*
 * Binds the empty-list layout by mapping its seven views once and passing all of them to the
 * parent's fields. Unlike the other bindings, the root is the emptyLayout field itself rather than
 * a separate private view. No variables are bound, so a binding pass only resets the dirty flag.
 */
package com.sydavex.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydavex.base.R;

public class RVEmptyBindingUserImpl extends RVEmptyBindingUser {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    public RVEmptyBindingUserImpl(DataBindingComponent dataBindingComponent, View view) {
        // The array has 7 slots: slot 0 is the root, and slots 1 to 6 are the ids in
        // sViewsWithIds.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private RVEmptyBindingUserImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Field names differ from the layout ids: titleText is R.id.title in slot 3, subtitleText
        // is R.id.subtitle in slot 4, and reloadButton is R.id.reload in slot 5.
        super(dataBindingComponent, view, 0, (Button) objArr[6], (ConstraintLayout) objArr[0], (ConstraintLayout) objArr[1], (ImageView) objArr[2], (Button) objArr[5], (TextView) objArr[4], (TextView) objArr[3]);
        this.mDirtyFlags = -1L;
        // The root is already a parent field, so its tag is cleared through emptyLayout before
        // setRootTag records this binding on the view.
        this.emptyLayout.setTag(null);
        setRootTag(view);
        // Sets the flag to 1 and requests a rebind; executeBindings later resets it.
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
        // No observed fields, so no change ever causes a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, Object obj) {
        // Returns true for any id and stores nothing.
        return true;
    }

    static {
        sViewsWithIds.put(R.id.emptyData, 1);
        sViewsWithIds.put(R.id.empty_icon, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.subtitle, 4);
        sViewsWithIds.put(R.id.reload, 5);
        sViewsWithIds.put(R.id.btnReleaseSchedule, 6);
    }
}
