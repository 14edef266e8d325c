/*
 * Binds the wait-animation layout. The public constructor has mapBindings collect 23 views from
 * the inflated tree into an array, and sViewsWithIds says which resource id goes into which slot.
 * The private constructor passes those slots, cast, to the base class in its parameter order.
 * There are no variables or observed fields, so the dirty flags only record whether a rebind was
 * asked for: invalidateAll sets them, hasPendingBindings reads them, and executeBindings clears
 * them without touching any view.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellarix.module_order.R;

public class WaitAnimationNewBindingImpl extends WaitAnimationNewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // ids use 1 through 22.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_posting, 1);
        sViewsWithIds.put(R.id.tvCancel, 2);
        sViewsWithIds.put(R.id.cl_ani, 3);
        sViewsWithIds.put(R.id.animationView, 4);
        sViewsWithIds.put(R.id.module_base_guideline7, 5);
        sViewsWithIds.put(R.id.module_base_guideline8, 6);
        sViewsWithIds.put(R.id.module_base_guideline9, 7);
        sViewsWithIds.put(R.id.module_base_guideline10, 8);
        sViewsWithIds.put(R.id.module_order_guideline15, 9);
        sViewsWithIds.put(R.id.module_base_guideline16, 10);
        sViewsWithIds.put(R.id.module_order_guideline17, 11);
        sViewsWithIds.put(R.id.module_base_guideline18, 12);
        sViewsWithIds.put(R.id.tv_start_addr, 13);
        sViewsWithIds.put(R.id.tv_end_addr, 14);
        sViewsWithIds.put(R.id.ivTransitPoint1, 15);
        sViewsWithIds.put(R.id.ivTransitPoint2, 16);
        sViewsWithIds.put(R.id.lav_start_point, 17);
        sViewsWithIds.put(R.id.tv_start_point, 18);
        sViewsWithIds.put(R.id.lav_cost, 19);
        sViewsWithIds.put(R.id.tv_cost, 20);
        sViewsWithIds.put(R.id.lav_driver, 21);
        sViewsWithIds.put(R.id.tv_driver, 22);
    }
    /**
     * The root ConstraintLayout from slot 0. It is not one of the base class's fields, so it is
     * held here, and its one use is clearing its tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public WaitAnimationNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 23 must stay one past the highest slot in sViewsWithIds, so the array has room for
        // every mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private WaitAnimationNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which matches onFieldChange reporting no
        // change. Each cast picks a slot by the map above, in the base constructor's order:
        // R.id.animationView is put at 4, so bindings[4] goes first as a LottieAnimationView.
        // Swapping two arguments of the same type would still compile but would put the wrong view
        // in each field.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (com.airbnb.lottie.LottieAnimationView) bindings[19]
            , (com.airbnb.lottie.LottieAnimationView) bindings[21]
            , (com.airbnb.lottie.LottieAnimationView) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[18]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the tag the root carried for mapping, leaving its tag free for other use.
        this.mboundView0.setTag(null);
        // Links the root view to this binding so the binding can be found from the view.
        setRootTag(root);
        // Replaces the all-ones starting value with 0x1 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single catch-all bit; executeBindings never inspects it, so its only effect is
                // making hasPendingBindings return true.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            // There is nothing to bind, so clearing the flags is the whole pass. After it,
            // hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
