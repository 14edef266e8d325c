/*
 * Builds the ride-share waiting binding from an inflated view tree and keeps it in step with its
 * one included layout. A static table maps view ids to slots in a 48-entry array. mapBindings
 * walks the tree once to fill that array, and the private constructor casts each slot into the
 * typed fields of ActivityRideShareWaitingBinding. The only observed state is the included
 * estimate-price binding: a change there sets a bit in mDirtyFlags, and executeBindings clears the
 * flags and runs the included binding's pending work. No values are written to this screen's own
 * views, so rebinding affects only the included layout.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import com.bellarix.module_order.BR;

public class ActivityRideShareWaitingBindingImpl extends ActivityRideShareWaitingBinding {

    /**
     * sIncludes describes included layouts and sViewsWithIds gives the array slot for each view
     * id; both are built once per class and shared by every instance.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 48 is also the array length passed to mapBindings: slot 0 is the root, 1 is the
        // include's container, 2 is the included binding, and 3 to 47 are the views with ids.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(48);
        // Records that the view in slot 1 (flContainer) contains
        // module_order_layout_estimate_price, whose binding goes into slot 2; that is why slots 1
        // and 2 have no entry in the id table below.
        sIncludes.setIncludes(1, 
            new String[] {"module_order_layout_estimate_price"},
            new int[] {2},
            new int[] {com.bellarix.module_order.R.layout.module_order_layout_estimate_price});
        // Each put pairs a resource id with its slot, and the slot must match the index cast in
        // the private constructor, so a new view has to be added in both places.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.bellarix.module_order.R.id.ivBack, 3);
        sViewsWithIds.put(com.bellarix.module_order.R.id.ivMore, 4);
        sViewsWithIds.put(com.bellarix.module_order.R.id.networkStateLayout, 5);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvTitle, 6);
        sViewsWithIds.put(com.bellarix.module_order.R.id.clSubtitle, 7);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvSubtitle, 8);
        sViewsWithIds.put(com.bellarix.module_order.R.id.btnSubtitle, 9);
        sViewsWithIds.put(com.bellarix.module_order.R.id.lyTripDetail, 10);
        sViewsWithIds.put(com.bellarix.module_order.R.id.btnExpend, 11);
        sViewsWithIds.put(com.bellarix.module_order.R.id.lyExpandView, 12);
        sViewsWithIds.put(com.bellarix.module_order.R.id.ivReserveTime, 13);
        sViewsWithIds.put(com.bellarix.module_order.R.id.ivFromStop, 14);
        sViewsWithIds.put(com.bellarix.module_order.R.id.ivDestStop, 15);
        sViewsWithIds.put(com.bellarix.module_order.R.id.layoutBaseInfo, 16);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvReserveTime, 17);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvNumAndType, 18);
        sViewsWithIds.put(com.bellarix.module_order.R.id.imageGo, 19);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvFromStop, 20);
        sViewsWithIds.put(com.bellarix.module_order.R.id.ivPassingStop, 21);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvPassingStop, 22);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvDestStop, 23);
        sViewsWithIds.put(com.bellarix.module_order.R.id.clPrice, 24);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvPrice, 25);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvPriceUnit, 26);
        sViewsWithIds.put(com.bellarix.module_order.R.id.nsvContent, 27);
        sViewsWithIds.put(com.bellarix.module_order.R.id.clContent, 28);
        sViewsWithIds.put(com.bellarix.module_order.R.id.clFollowWx, 29);
        sViewsWithIds.put(com.bellarix.module_order.R.id.icon, 30);
        sViewsWithIds.put(com.bellarix.module_order.R.id.arrow, 31);
        sViewsWithIds.put(com.bellarix.module_order.R.id.bargainView, 32);
        sViewsWithIds.put(com.bellarix.module_order.R.id.clPaymentTips, 33);
        sViewsWithIds.put(com.bellarix.module_order.R.id.prePayView, 34);
        sViewsWithIds.put(com.bellarix.module_order.R.id.divider1, 35);
        sViewsWithIds.put(com.bellarix.module_order.R.id.thankFeeView, 36);
        sViewsWithIds.put(com.bellarix.module_order.R.id.divider2, 37);
        sViewsWithIds.put(com.bellarix.module_order.R.id.highWayFeeView, 38);
        sViewsWithIds.put(com.bellarix.module_order.R.id.additionalView, 39);
        sViewsWithIds.put(com.bellarix.module_order.R.id.clInviteDriverLayout, 40);
        sViewsWithIds.put(com.bellarix.module_order.R.id.waitingLottie, 41);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvInviteDriverTitle, 42);
        sViewsWithIds.put(com.bellarix.module_order.R.id.tvInviteDriverSubTitle, 43);
        sViewsWithIds.put(com.bellarix.module_order.R.id.inviteDriverToast, 44);
        sViewsWithIds.put(com.bellarix.module_order.R.id.btnInviteDriver, 45);
        sViewsWithIds.put(com.bellarix.module_order.R.id.addThankFeePop, 46);
        sViewsWithIds.put(com.bellarix.module_order.R.id.skeletonScreen, 47);
    }

    /**
     * Public entry point: mapBindings scans root once and returns the filled array that the
     * private constructor consumes.
     */
    public ActivityRideShareWaitingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    private ActivityRideShareWaitingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count, so field id 0 is the included binding; arguments
        // follow the base constructor's name order, so slots jump around, for example
        // addThankFeePop first from slot 46.
        super(bindingComponent, root, 1
            , (com.bellarix.module_order.widget.AddThankFeePop) bindings[46]
            , (com.bellarix.module_order.widget.OrderMatchingAdditionalView) bindings[39]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (com.bellarix.module_order.widget.rideshare.RideShareBargainView) bindings[32]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[45]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[37]
            , (com.bellarix.module_order.databinding.ModuleOrderLayoutEstimatePriceBinding) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (com.bellarix.module_order.widget.rideshare.RideShareWaitingHighwayFeeView) bindings[38]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
            , (android.widget.ImageView) bindings[19]
            , (com.bellarix.module_order.widget.rideshare.RideShareInviteDriverToast) bindings[44]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[14]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[21]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.sydavex.base.view.NetworkStateConstraintLayout) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[27]
            , (com.bellarix.module_order.widget.rideshare.RideShareWaitingPrePayView) bindings[34]
            , (com.airbnb.lottie.LottieAnimationView) bindings[47]
            , (com.bellarix.module_order.widget.rideshare.RideShareWaitingThankFeeView) bindings[36]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[41]
            );
        // Registers the included binding as a child, so its changes arrive at onFieldChange with
        // local field id 0.
        setContainedBinding(this.estimatePriceLayout);
        // Clears the tags on the root and flContainer, the two views mapBindings found without an
        // entry in the id table.
        this.flContainer.setTag(null);
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so it can later be recovered from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: a pending 0x1 from the include is replaced, because a
                // full rebind covers it.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the included binding too before scheduling, so both layouts are refreshed by
        // the next rebind.
        estimatePriceLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (estimatePriceLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        estimatePriceLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEstimatePriceLayout((com.bellarix.module_order.databinding.ModuleOrderLayoutEstimatePriceBinding) object, fieldId);
        }
        return false;
    }
    // Marks the included estimate price layout as changed
    private boolean onChangeEstimatePriceLayout(com.bellarix.module_order.databinding.ModuleOrderLayoutEstimatePriceBinding EstimatePriceLayout, int fieldId) {
        // Only a change reported as BR._bindingId_0 counts. It sets bit 0x1 and returns true so
        // the base class schedules a rebind; other field ids are ignored.
        if (fieldId == BR._bindingId_0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(estimatePriceLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
