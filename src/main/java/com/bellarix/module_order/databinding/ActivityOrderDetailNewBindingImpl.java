/*
 * Fills the new order-detail binding from an inflated layout and keeps one view in step with the
 * view model. mapBindings sorts the root's views into 48 slots, with the estimate-price include's
 * child binding at slot 3 and a ViewStub at slot 24. Dirty bits track three causes: a full change
 * in the child (0x1), a new view model (0x2) and invalidate-all (0x4). executeBindings clears them
 * under the lock, pushes viewModel.isEpOrder() into orderNotTokenLayout when 0x2 or 0x4 is set,
 * then runs the child binding and, once inflated, the stub's binding.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import com.bellarix.module_order.BR;

public class ActivityOrderDetailNewBindingImpl extends ActivityOrderDetailNewBinding {

    /**
     * Describes the include: the view in slot 2 holds one included layout whose binding goes into
     * slot 3.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 48 slots, the same count given to `mapBindings` below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(48);
        // Arguments are the parent slot 2 (flContainer), the include's layout tag, the target slot
        // 3, and the layout resource whose binding mapBindings creates for it.
        sIncludes.setIncludes(2
            , new String[] {"module_order_layout_estimate_price"}
            , new int[] {3}
            , new int[] {com.bellarix.module_order.R.layout.module_order_layout_estimate_price});
        // Ids map to slots 4 to 47. Slots 0 to 2 are views not listed here (root,
        // orderNotTokenLayout, flContainer), and slot 3 holds the include's binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.bellarix.module_order.R.id.mapview_user, 4);
        sViewsWithIds.put(com.bellarix.module_order.R.id.rlTop, 5);
        sViewsWithIds.put(com.bellarix.module_order.R.id.securityCenterView, 6);
        sViewsWithIds.put(com.bellarix.module_order.R.id.carouselView, 7);
        sViewsWithIds.put(com.bellarix.module_order.R.id.ivSecurityLogo, 8);
        sViewsWithIds.put(com.bellarix.module_order.R.id.layout_btns, 9);
        sViewsWithIds.put(com.bellarix.module_order.R.id.btnFeedback, 10);
        sViewsWithIds.put(com.bellarix.module_order.R.id.ivFloatingBall, 11);
        sViewsWithIds.put(com.bellarix.module_order.R.id.llStation, 12);
        sViewsWithIds.put(com.bellarix.module_order.R.id.stationBubble, 13);
        sViewsWithIds.put(com.bellarix.module_order.R.id.ivStationQrcode, 14);
        sViewsWithIds.put(com.bellarix.module_order.R.id.navi2StartBubble, 15);
        sViewsWithIds.put(com.bellarix.module_order.R.id.ivNavi2Start, 16);
        sViewsWithIds.put(com.bellarix.module_order.R.id.btnLocation, 17);
        sViewsWithIds.put(com.bellarix.module_order.R.id.hurryUpView, 18);
        // Slot 19 is passed to the base as bottomCardLayout.
        sViewsWithIds.put(com.bellarix.module_order.R.id.adsScrollView, 19);
        sViewsWithIds.put(com.bellarix.module_order.R.id.llCard, 20);
        sViewsWithIds.put(com.bellarix.module_order.R.id.lOrderProgressLayout, 21);
        sViewsWithIds.put(com.bellarix.module_order.R.id.fl_order_finish, 22);
        sViewsWithIds.put(com.bellarix.module_order.R.id.orderMatchingLayout, 23);
        sViewsWithIds.put(com.bellarix.module_order.R.id.rideShareUnPayStatus, 24);
        sViewsWithIds.put(com.bellarix.module_order.R.id.ll_rs_order, 25);
        sViewsWithIds.put(com.bellarix.module_order.R.id.llFollow, 26);
        sViewsWithIds.put(com.bellarix.module_order.R.id.followWechatView, 27);
        sViewsWithIds.put(com.bellarix.module_order.R.id.llAdsList, 28);
        sViewsWithIds.put(com.bellarix.module_order.R.id.shadow, 29);
        sViewsWithIds.put(com.bellarix.module_order.R.id.rl_pay, 30);
        sViewsWithIds.put(com.bellarix.module_order.R.id.payBg, 31);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tv_pay, 32);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tv_pay_subtitle, 33);
        sViewsWithIds.put(com.bellarix.module_order.R.id.clTitleBar, 34);
        sViewsWithIds.put(com.bellarix.module_order.R.id.iv_back, 35);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvOrderStatusText, 36);
        sViewsWithIds.put(com.bellarix.module_order.R.id.estimatePriceShadow, 37);
        sViewsWithIds.put(com.bellarix.module_order.R.id.likeAnim, 38);
        sViewsWithIds.put(com.bellarix.module_order.R.id.OOO0, 39);
        sViewsWithIds.put(com.bellarix.module_order.R.id.bottomContainer, 40);
        sViewsWithIds.put(com.bellarix.module_order.R.id.bottomContentLayout, 41);
        sViewsWithIds.put(com.bellarix.module_order.R.id.bottomLayout, 42);
        sViewsWithIds.put(com.bellarix.module_order.R.id.onGoingActionView, 43);
        sViewsWithIds.put(com.bellarix.module_order.R.id.onGoingInfoView, 44);
        sViewsWithIds.put(com.bellarix.module_order.R.id.oreDetailMiddleLayout, 45);
        sViewsWithIds.put(com.bellarix.module_order.R.id.waitTopView, 46);
        sViewsWithIds.put(com.bellarix.module_order.R.id.waitBottomView, 47);
    }

    public ActivityOrderDetailNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 48 slots cover indexes 0 to 47. The highest id below is at slot 47.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    private ActivityOrderDetailNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 means one local field: estimatePriceBinding becomes field 0, matching case 0 in
        // onFieldChange. Slot 3 is cast to a binding rather than a view, and slot 24 is wrapped in
        // a ViewStubProxy.
        super(bindingComponent, root, 1
            , (com.sydavex.base.view.BottomCardLayout) bindings[19]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[10]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[17]
            , (com.bellarix.security.widget.CarouselView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (com.bellarix.module_order.databinding.ModuleOrderLayoutEstimatePriceBinding) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.view.View) bindings[37]
            , (com.bellarix.module_order.widget.XlOrderFinishLayoutNew) bindings[22]
            , (com.sydavex.base.view.followwechat.FollowWechatView) bindings[27]
            , (com.bellarix.module_order.widget.HurryUpView) bindings[18]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[35]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[11]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[8]
            , (android.widget.ImageView) bindings[14]
            , (com.bellarix.module_order.widget.OrderProgressLayoutNew) bindings[21]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (com.airbnb.lottie.LottieAnimationView) bindings[38]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[28]
            , (com.sydavex.base.view.HeightChangeConstraintLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[26]
            , (com.bellarix.module_order.widget.rideshare.RideSharePickOrderView) bindings[25]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
            , (com.wellaria.zenverex.xlsctx.view.UserView) bindings[4]
            , (com.bellarix.widget.bubble.XlBubbleView) bindings[15]
            , (com.bellarix.module_order.widget.OrderMatchingLayout) bindings[23]
            , (com.bellarix.module_order.widget.OrderNotTokenLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[24])
            , (android.widget.RelativeLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.view.View) bindings[29]
            , (com.bellarix.widget.bubble.XlBubbleView) bindings[13]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (com.bellarix.module_order.widget.CardTopUILayout) bindings[39]
            , (android.widget.FrameLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[42]
            , (android.view.View) bindings[43]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[45]
            , (android.view.View) bindings[46]
            , (android.view.View) bindings[47]
            );
        // Clears the tag mapBindings used to find slot 0; slots 2 and 1 get the same below once
        // they are held.
        this.rootLayout.setTag(null);
        // Registers the child as observed local field 0, so its change notifications arrive
        // through onFieldChange.
        setContainedBinding(this.estimatePriceBinding);
        this.flContainer.setTag(null);
        this.orderNotTokenLayout.setTag(null);
        // Lets the stub, once inflated, have a binding that getBinding then returns for
        // executeBindings.
        this.rideShareUnPayStatus.setContainingBinding(this);
        setRootTag(root);
        // Sets bit 0x4, so the first pass reads the view model, still null here, and sends false
        // to orderNotTokenLayout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops earlier bits; 0x4 alone still meets the 0x6 mask.
                mDirtyFlags = 0x4L;
        }
        // The child keeps its own dirty bits, so it must be invalidated separately.
        estimatePriceBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts; the stub's binding is not asked.
        if (estimatePriceBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only BR.viewModel is accepted; other ids return false, and a value of another type
            // fails at the cast.
            if (BR.viewModel == variableId) {
                setViewModel((com.bellarix.module_order.view.new_order_detail.NewOrderDetailViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setViewModel(com.bellarix.module_order.view.new_order_detail.NewOrderDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORed in so that pending invalidate-all or child bits are kept.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same owner, so any lifecycle-aware values it observes follow this
        // screen.
        estimatePriceBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Field 0 is estimatePriceBinding, registered by setContainedBinding in the
            // constructor.
            case 0 :
                return onEstimatePriceChanged((com.bellarix.module_order.databinding.ModuleOrderLayoutEstimatePriceBinding) object, fieldId);
        }
        return false;
    }
    private boolean onEstimatePriceChanged(com.bellarix.module_order.databinding.ModuleOrderLayoutEstimatePriceBinding EstimatePrice, int fieldId) {
        // Only a whole-binding change (BR._all) of the child marks bit 0x1; any other property id
        // returns false and marks nothing. Bit 0x1 lies outside the 0x6 mask, so such a pass only
        // re-runs the child and stub bindings.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing in one locked step means a setter racing with this pass sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellarix.module_order.view.new_order_detail.NewOrderDetailViewModel viewModel = mViewModel;
        // Default used when viewModel is null. For example, setViewModel(null) sets 0x2, 0x2 & 0x6
        // is nonzero, and orderNotTokenLayout receives false.
        boolean viewModelIsEpOrder = false;

        if ((dirtyFlags & 0x6L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isEpOrder()
                        viewModelIsEpOrder = viewModel.isEpOrder();
                    }
        }
        // Same mask as the read above; reading and applying sit in separate blocks under the one
        // condition.
        if ((dirtyFlags & 0x6L) != 0) {
            this.orderNotTokenLayout.setIsEpOrder(viewModelIsEpOrder);
        }
        // Runs on every pass, whatever the bits are, so the child's own pending changes are
        // applied here.
        executeBindingsOn(estimatePriceBinding);
        // The stub's binding exists only after inflation; before that getBinding is null and this
        // step is skipped.
        if (rideShareUnPayStatus.getBinding() != null) {
            executeBindingsOn(rideShareUnPayStatus.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): estimatePrice
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
