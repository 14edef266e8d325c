package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellarix.module_order.R;

public class OrderMatchingBindingImpl extends OrderMatchingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.addThankFeeLayout, 1);
        sViewsWithIds.put(R.id.addThankFeePop, 2);
        sViewsWithIds.put(R.id.additionalView, 3);
        sViewsWithIds.put(R.id.btnExpend, 4);
        sViewsWithIds.put(R.id.clCard, 5);
        sViewsWithIds.put(R.id.clCardContent, 6);
        sViewsWithIds.put(R.id.clContent, 7);
        sViewsWithIds.put(R.id.clTitle, 8);
        sViewsWithIds.put(R.id.clWaitTimeArea, 9);
        sViewsWithIds.put(R.id.expressCarFloatView, 10);
        sViewsWithIds.put(R.id.flWaitTime, 11);
        sViewsWithIds.put(R.id.gradientBg, 12);
        sViewsWithIds.put(R.id.groupExpectedTime, 13);
        sViewsWithIds.put(R.id.informationExtensionView, 14);
        sViewsWithIds.put(R.id.ivVehicle, 15);
        sViewsWithIds.put(R.id.newWaitAnim, 16);
        sViewsWithIds.put(R.id.orderBargainView, 17);
        sViewsWithIds.put(R.id.orderLockedLottieView, 18);
        sViewsWithIds.put(R.id.overtimeCompensation, 19);
        sViewsWithIds.put(R.id.platformSubsidyView, 20);
        sViewsWithIds.put(R.id.poiGuideFloatView, 21);
        sViewsWithIds.put(R.id.space, 22);
        sViewsWithIds.put(R.id.tvCancel, 23);
        sViewsWithIds.put(R.id.tvExpectedTime, 24);
        sViewsWithIds.put(R.id.tvExpectedTimeSuffix, 25);
        sViewsWithIds.put(R.id.tvPlatformTips, 26);
        sViewsWithIds.put(R.id.tvTipsText, 27);
        sViewsWithIds.put(R.id.tvWaitTime, 28);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public OrderMatchingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private OrderMatchingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.bellarix.module_order.widget.AddThankFeeLayout) bindings[1]
            , (com.bellarix.module_order.widget.AddThankFeePop) bindings[2]
            , (com.bellarix.module_order.widget.OrderMatchingAdditionalView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.bellarix.module_order.widget.ExpressCarFloatView) bindings[10]
            , (android.widget.FrameLayout) bindings[11]
            , (android.view.View) bindings[12]
            , (androidx.constraintlayout.widget.Group) bindings[13]
            , (com.bellarix.module_order.widget.InformationExtensionView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[16])
            , (com.bellarix.module_order.widget.OrderBargainView) bindings[17]
            , (com.airbnb.lottie.LottieAnimationView) bindings[18]
            , (com.bellarix.module_order.widget.OverTimeCompensationCard) bindings[19]
            , (com.bellarix.module_order.widget.PlatformSubsidyView) bindings[20]
            , (com.bellarix.module_order.widget.PoiGuideFloatView) bindings[21]
            , (android.view.View) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.newWaitAnim.setContainingBinding(this);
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
