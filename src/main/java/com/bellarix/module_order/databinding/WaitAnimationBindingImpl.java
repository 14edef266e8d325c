/*
 * Finds the wait animation layout's views and hands them to the parent binding, with a rebind
 * cycle that sets nothing. sViewsWithIds gives each id a slot from 1 to 27. The public constructor
 * has the base class walk the tree into a 28-slot array, with slot 0 as the root. The private
 * constructor casts each slot into the parent's parameter order. The root is then tagged and
 * invalidateAll marks the binding dirty, and executeBindings later only clears mDirtyFlags.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import com.bellarix.module_order.R;

public class WaitAnimationBindingImpl extends WaitAnimationBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids mix snake_case, such as tv_start_addr, with camelCase, such as tvCancel, while
        // every parent field is camelCase. An id is linked to its field only by its slot number
        // here and by the cast order in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_back_ani, 1);
        sViewsWithIds.put(R.id.cl_ani, 2);
        sViewsWithIds.put(R.id.animationView, 3);
        sViewsWithIds.put(R.id.module_base_guideline7, 4);
        sViewsWithIds.put(R.id.module_base_guideline8, 5);
        sViewsWithIds.put(R.id.module_base_guideline9, 6);
        sViewsWithIds.put(R.id.module_base_guideline10, 7);
        sViewsWithIds.put(R.id.module_order_guideline15, 8);
        sViewsWithIds.put(R.id.module_base_guideline16, 9);
        sViewsWithIds.put(R.id.module_order_guideline17, 10);
        sViewsWithIds.put(R.id.module_base_guideline18, 11);
        sViewsWithIds.put(R.id.tv_start_addr, 12);
        sViewsWithIds.put(R.id.tv_end_addr, 13);
        sViewsWithIds.put(R.id.ivTransitPoint1, 14);
        sViewsWithIds.put(R.id.ivTransitPoint2, 15);
        sViewsWithIds.put(R.id.tv_posting, 16);
        sViewsWithIds.put(R.id.tvCancel, 17);
        sViewsWithIds.put(R.id.lav_start_point, 18);
        sViewsWithIds.put(R.id.tv_start_point, 19);
        sViewsWithIds.put(R.id.lav_transit_point, 20);
        sViewsWithIds.put(R.id.tv_transit_point, 21);
        sViewsWithIds.put(R.id.lav_end_point, 22);
        sViewsWithIds.put(R.id.tv_end_point, 23);
        sViewsWithIds.put(R.id.lav_cost, 24);
        sViewsWithIds.put(R.id.tv_cost, 25);
        sViewsWithIds.put(R.id.lav_driver, 26);
        sViewsWithIds.put(R.id.tv_driver, 27);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public WaitAnimationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 28 is one more than the highest slot, 27, which leaves index 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private WaitAnimationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: R.id.tv_start_addr maps to 12, and bindings[12] is passed in the tvStartAddr
        // position. The guideline with id module_base_guideline10 has slot 7, and bindings[7] is
        // passed first among the Guideline arguments because the parent lists
        // moduleBaseGuideline10 before moduleBaseGuideline7.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[1]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (com.airbnb.lottie.LottieAnimationView) bindings[24]
            , (com.airbnb.lottie.LottieAnimationView) bindings[26]
            , (com.airbnb.lottie.LottieAnimationView) bindings[22]
            , (com.airbnb.lottie.LottieAnimationView) bindings[18]
            , (com.airbnb.lottie.LottieAnimationView) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            );
        // Slot 0 is filled from the root's binding tag during the walk. Clearing that tag and then
        // calling setRootTag records this binding on the root view.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single nonzero bit is enough, because hasPendingBindings only tests for
                // nonzero.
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
    public boolean setVariable(int variableId, Object variable)  {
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
