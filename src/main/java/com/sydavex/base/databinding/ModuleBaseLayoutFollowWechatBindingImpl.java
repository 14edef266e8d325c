/*
 * Binds the follow layout by mapping its seven views once and passing six of them to the parent's
 * fields. The root LinearLayout is kept privately. No variables are bound, so a binding pass only
 * resets the dirty flag. Construction maps the views, sets the tags and then requests a first
 * rebind.
 */
package com.sydavex.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydavex.base.R;
import com.bellarix.widget.button.user.XlUserButton;

public class ModuleBaseLayoutFollowWechatBindingImpl extends ModuleBaseLayoutFollowWechatBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    public ModuleBaseLayoutFollowWechatBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // The array has 7 slots: slot 0 is the root LinearLayout, and slots 1 to 6 are the ids
        // listed in sViewsWithIds.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private ModuleBaseLayoutFollowWechatBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slots are cast in parameter order: btAction 3, clFollowWx 1, llOpenWx 4, tvOpen 6,
        // tvText 2, tvTips 5.
        super(dataBindingComponent, view, 0, (XlUserButton) objArr[3], (ConstraintLayout) objArr[1], (LinearLayoutCompat) objArr[4], (TextView) objArr[6], (TextView) objArr[2], (TextView) objArr[5]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) objArr[0];
        // Clears the root's tag after mapping; setRootTag then records this binding on the view.
        this.mboundView0.setTag(null);
        setRootTag(view);
        // Sets the flag to 1 and schedules a rebind, so hasPendingBindings stays true until that
        // pass runs.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // No variables exist, so the pass only marks the binding clean.
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            z = false;
            // Any nonzero value, including the starting -1, reports pending work.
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
        // No observed fields, so no change ever triggers a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, Object obj) {
        // Reports success for any id and keeps nothing.
        return true;
    }

    static {
        sViewsWithIds.put(R.id.clFollowWx, 1);
        sViewsWithIds.put(R.id.tvText, 2);
        sViewsWithIds.put(R.id.btAction, 3);
        sViewsWithIds.put(R.id.llOpenWx, 4);
        sViewsWithIds.put(R.id.tvTips, 5);
        sViewsWithIds.put(R.id.tvOpen, 6);
    }
}
