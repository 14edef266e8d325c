package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellarix.module_order.R;

public class DialogOrderCancelConfirmPopBindingV2Impl extends DialogOrderCancelConfirmPopBindingV2 {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clAddDispatchFee, 1);
        sViewsWithIds.put(R.id.clCouponNoDynamic, 2);
        sViewsWithIds.put(R.id.clDispatchFee1, 3);
        sViewsWithIds.put(R.id.clDispatchFee2, 4);
        sViewsWithIds.put(R.id.clDispatchFee3, 5);
        sViewsWithIds.put(R.id.clDispatchFee4, 6);
        sViewsWithIds.put(R.id.clDynamicDiscount, 7);
        sViewsWithIds.put(R.id.clNoCouponNoDynamic, 8);
        sViewsWithIds.put(R.id.tvDiscountAmount, 9);
        sViewsWithIds.put(R.id.tvDispatchFeeAmount1, 10);
        sViewsWithIds.put(R.id.tvDispatchFeeAmount2, 11);
        sViewsWithIds.put(R.id.tvDispatchFeeAmount3, 12);
        sViewsWithIds.put(R.id.tvDispatchFeeAmount4, 13);
        sViewsWithIds.put(R.id.tvDispatchFeeTag1, 14);
        sViewsWithIds.put(R.id.tvDispatchFeeTag2, 15);
        sViewsWithIds.put(R.id.tvDispatchFeeTag3, 16);
        sViewsWithIds.put(R.id.tvDispatchFeeTag4, 17);
        sViewsWithIds.put(R.id.tvDynamicDiscountAmount, 18);
        sViewsWithIds.put(R.id.tvDynamicDiscountTitle, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogOrderCancelConfirmPopBindingV2Impl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private DialogOrderCancelConfirmPopBindingV2Impl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
