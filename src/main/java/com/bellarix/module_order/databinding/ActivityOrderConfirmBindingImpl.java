/*
 * Binds the order-confirm layout to one Boolean variable. Construction maps 45 slots of the
 * inflated view tree, keeps slot 0, the root, here and passes slots 1 to 44 to the base binding.
 * Setting the flag marks dirty bit 0x1 and requests a rebind. executeBindings then takes and
 * clears the bits under the lock, forwards the flag into the ViewStub's binding only once that
 * stub is inflated, and runs that binding's pending work. invalidateAll marks bit 0x2, which the
 * same 0x3 mask also catches.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import com.bellarix.module_order.BR;
import com.bellarix.module_order.R;

public class ActivityOrderConfirmBindingImpl extends ActivityOrderConfirmBinding {

    /**
     * Null means no slot holds an included layout's child binding; the order-detail binding below
     * sets one.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the array mapBindings returns. Indexes 1 to 44 are used;
     * slot 0, the root, is not listed.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 is the ViewStub that the constructor wraps in a ViewStubProxy instead of casting
        // to a view.
        sViewsWithIds.put(R.id.cl_coupon_guide, 1);
        sViewsWithIds.put(R.id.mapView, 2);
        sViewsWithIds.put(R.id.tvNewTag, 3);
        sViewsWithIds.put(R.id.tvInvoicesTip, 4);
        sViewsWithIds.put(R.id.slidingPaneLayout, 5);
        sViewsWithIds.put(R.id.llMulticCategory, 6);
        sViewsWithIds.put(R.id.flFloatView, 7);
        sViewsWithIds.put(R.id.newUserDiscount, 8);
        sViewsWithIds.put(R.id.orderConfirmFloatingView, 9);
        sViewsWithIds.put(R.id.scvBottom, 10);
        sViewsWithIds.put(R.id.list, 11);
        sViewsWithIds.put(R.id.multiSelectCategoryView, 12);
        sViewsWithIds.put(R.id.clTitleBar, 13);
        sViewsWithIds.put(R.id.llRouteInfo, 14);
        sViewsWithIds.put(R.id.llRouteWaypoint, 15);
        sViewsWithIds.put(R.id.vStartDot, 16);
        sViewsWithIds.put(R.id.tvRouteStart, 17);
        sViewsWithIds.put(R.id.vDivider1, 18);
        sViewsWithIds.put(R.id.vWaypointDot, 19);
        sViewsWithIds.put(R.id.tvRouteWaypoint, 20);
        sViewsWithIds.put(R.id.vDivider2, 21);
        sViewsWithIds.put(R.id.vEndDot, 22);
        sViewsWithIds.put(R.id.tvRouteEnd, 23);
        sViewsWithIds.put(R.id.imageFilterView4, 24);
        sViewsWithIds.put(R.id.clSafeAdLocation, 25);
        sViewsWithIds.put(R.id.carouselView, 26);
        sViewsWithIds.put(R.id.ivSecurityLogo, 27);
        sViewsWithIds.put(R.id.ivFloatingBall, 28);
        sViewsWithIds.put(R.id.module_main_iv_location, 29);
        sViewsWithIds.put(R.id.tvScrollTips, 30);
        sViewsWithIds.put(R.id.orderConfirmButton, 31);
        sViewsWithIds.put(R.id.llTipPop, 32);
        sViewsWithIds.put(R.id.cl_price_calc_fail, 33);
        sViewsWithIds.put(R.id.imageFilterView6, 34);
        sViewsWithIds.put(R.id.textView20, 35);
        sViewsWithIds.put(R.id.btn_price_calc_refresh, 36);
        sViewsWithIds.put(R.id.clNoOpenCity, 37);
        sViewsWithIds.put(R.id.ivIcon, 38);
        sViewsWithIds.put(R.id.tvDesc, 39);
        sViewsWithIds.put(R.id.fireworks, 40);
        sViewsWithIds.put(R.id.orderConfirmLoadingLayout, 41);
        sViewsWithIds.put(R.id.couponsPop, 42);
        sViewsWithIds.put(R.id.dynamicDiscountNoCouponPop, 43);
        sViewsWithIds.put(R.id.dynamicDiscountWithCouponPop, 44);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityOrderConfirmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 45 is one more than the highest index, 44, so slots 0 to 44 fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private ActivityOrderConfirmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange has no cases.
        // Arguments must follow the base constructor's parameter order, and each cast must match
        // the view in that slot or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[36]
            , (com.bellarix.security.widget.CarouselView) bindings[26]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[1])
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (com.sydavex.base.view.HeightChangeConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.bellarix.module_order.widget.CouponsPop) bindings[42]
            , (com.bellarix.module_order.widget.DynamicDiscountNoCouponPop) bindings[43]
            , (com.bellarix.module_order.widget.DynamicDiscountWithCouponPop) bindings[44]
            , (com.airbnb.lottie.LottieAnimationView) bindings[40]
            , (com.sydavex.base.view.HeightChangeFrameLayout) bindings[7]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[24]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[34]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[28]
            , (android.widget.ImageView) bindings[38]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[27]
            , (com.sydavex.base.view.HeightChangeLinearLayout) bindings[11]
            , (com.sydavex.base.view.HeightChangeLinearLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.Group) bindings[15]
            , (com.bellarix.widget.bubble.XlBubbleView) bindings[32]
            , (com.wellaria.zenverex.xlsctx.view.ConfirmOrderMapView) bindings[2]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[29]
            , (com.bellarix.module_order.widget.multicategory.MultiSelectCategoryView) bindings[12]
            , (com.bellarix.module_order.widget.NewUserDiscountLayout) bindings[8]
            , (com.bellarix.module_order.widget.multicategory.OrderConfirmButton) bindings[31]
            , (com.bellarix.module_order.widget.OrderConfirmFloatingView) bindings[9]
            , (com.bellarix.module_order.widget.OrderConfirmLoadingLayoutV1) bindings[41]
            , (com.sydavex.base.view.BottomScrollView) bindings[10]
            , (com.sydavex.base.view.BottomCardLayout) bindings[5]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[39]
            , (com.kproduce.roundcorners.RoundTextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[30]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[19]
            );
        // Links the proxy to this binding so the stub, once inflated, has a binding that
        // getBinding returns to executeBindings.
        this.viewStub.setContainingBinding(this);
        // Slot 0 gets no field in the base class and is held only here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks work pending so the first pass pushes the flag, which is null until setFlag is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces earlier bits with 0x2, which still lies inside the 0x3
                // mask, so the flag is pushed again.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks only this binding's bits; pending work inside the stub's binding is not
            // reported here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only BR.flag is accepted; any other id returns false and changes nothing. A
            // non-Boolean value for BR.flag throws ClassCastException at the cast.
            if (BR.flag == variableId) {
                setFlag((Boolean) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * A null Flag is stored and forwarded as null; nothing here turns it into false.
     */
    public void setFlag(Boolean Flag) {
        this.mFlag = Flag;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.flag);
        // Only schedules a pass; the value reaches the stub's binding when executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the bits in one locked step means a setFlag arriving later sets
        // fresh bits and schedules another pass instead of being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean flag = mFlag;

        // 0x3 is bit 0x1 (flag set) or bit 0x2 (invalidate all). For example, after setFlag(true)
        // the bits are 0x1, 0x1 & 0x3 is nonzero, and the flag is forwarded.
        if ((dirtyFlags & 0x3L) != 0) {
                // hand the flag on to the coupon guide once its stub is inflated
                if (viewStub.isInflated()) {
                    // The value goes in by BR id, so the inner binding's concrete type need not be
                    // known here.
                    viewStub.getBinding().setVariable(BR.flag, flag);
                }
        }
        // Runs the inner binding's pending work in this same pass, whether or not this binding's
        // bits were set.
        if (viewStub.getBinding() != null) {
            executeBindingsOn(viewStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): flag
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
