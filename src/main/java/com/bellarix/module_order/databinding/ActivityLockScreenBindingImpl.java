/*
 * Builds the lock-screen binding from an inflated root view. A static table gives each view id an
 * index, the base class fills an array from the view tree using that table, and the private
 * constructor casts each slot into the matching field. After that the binding only tracks a dirty
 * flag: the layout declares no variables and no observed fields, so a rebind clears the flag and
 * sets no view values. Every read or write of the flag locks on the binding.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellarix.module_order.R;

public class ActivityLockScreenBindingImpl extends ActivityLockScreenBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is not listed because the
        // root takes it. Each number must be unique and below the array size passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lock_screen_image_filter_view, 1);
        sViewsWithIds.put(R.id.slidingFinishLayout, 2);
        sViewsWithIds.put(R.id.tvTime, 3);
        sViewsWithIds.put(R.id.tvDate, 4);
        sViewsWithIds.put(R.id.cvMapView, 5);
        sViewsWithIds.put(R.id.mapView, 6);
        sViewsWithIds.put(R.id.btnLocation, 7);
        sViewsWithIds.put(R.id.clOrderInfo, 8);
        sViewsWithIds.put(R.id.tvTitle, 9);
        sViewsWithIds.put(R.id.vDivider, 10);
        sViewsWithIds.put(R.id.clCar, 11);
        sViewsWithIds.put(R.id.tvLicensePlate, 12);
        sViewsWithIds.put(R.id.tvCarBrand, 13);
        sViewsWithIds.put(R.id.ivCar, 14);
        sViewsWithIds.put(R.id.ivDriverLogo, 15);
        sViewsWithIds.put(R.id.module_order_guideline8, 16);
        sViewsWithIds.put(R.id.groupCarInfo, 17);
        sViewsWithIds.put(R.id.tvCompensationTime, 18);
        sViewsWithIds.put(R.id.tvCompensationTime1, 19);
        sViewsWithIds.put(R.id.tvCompensationAmount, 20);
        sViewsWithIds.put(R.id.groupCompensation, 21);
        sViewsWithIds.put(R.id.groupOrderInfo, 22);
        sViewsWithIds.put(R.id.hintTextView, 23);
        sViewsWithIds.put(R.id.module_order_guideline, 24);
        sViewsWithIds.put(R.id.module_order_guideline4, 25);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrameLayout;

    public ActivityLockScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 26 slots: index 0 for the root plus the 25 ids listed above. For example,
        // R.id.mapView maps to 6, so bindings[6] is the view that is later cast to UserView and
        // stored in mapView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityLockScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: nothing observable is registered, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[17]
            , (androidx.constraintlayout.widget.Group) bindings[21]
            , (androidx.constraintlayout.widget.Group) bindings[22]
            , (com.sydavex.base.view.ShimmerLayout) bindings[23]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[1]
            , (com.wellaria.zenverex.xlsctx.view.UserView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (com.sydavex.base.view.SlidingFinishLayout) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[10]
            );
        // Index 0 is the root itself; its tag is cleared, and setRootTag then ties this binding to
        // root so it can be found again from the view.
        this.rootFrameLayout = (android.widget.FrameLayout) bindings[0];
        this.rootFrameLayout.setTag(null);
        setRootTag(root);
        // Field initializers run after super() returns, so mDirtyFlags is all ones at this point;
        // invalidateAll narrows it to 0x1 and schedules a rebind.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and true is returned for any
        // variableId or value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags; with no binding expressions there is nothing to write into views,
        // and hasPendingBindings reports false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
