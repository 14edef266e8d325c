/*
 * Concrete binding for the ride-share order confirmation layout. mapBindings walks the inflated
 * tree once, placing the root in slot 0 and each view listed in sViewsWithIds at its slot in a
 * 31-entry array. The private constructor casts the slots and forwards 30 of them to the parent,
 * while the root ConstraintLayout is kept privately as mboundView0. No observable fields are
 * handled, so executeBindings only resets the dirty flags that invalidateAll set.
 */
package com.bellarix.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public class ActivityRideShareOrderConfirmBindingImpl extends ActivityRideShareOrderConfirmBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots in this table run from 1 to 30; slot 0 is the root and has no entry, so
        // mapBindings is asked for 31 slots.
        sViewsWithIds.put(R.id.mapView, 1);
        sViewsWithIds.put(R.id.imageFilterView4, 2);
        sViewsWithIds.put(R.id.tvInvoicesTip, 3);
        sViewsWithIds.put(R.id.clSafeAdLocation, 4);
        sViewsWithIds.put(R.id.carouselView, 5);
        sViewsWithIds.put(R.id.ivSecurityLogo, 6);
        sViewsWithIds.put(R.id.ivFloatingBall, 7);
        sViewsWithIds.put(R.id.module_main_iv_location, 8);
        sViewsWithIds.put(R.id.slidingPaneLayout, 9);
        sViewsWithIds.put(R.id.llMultiSelectCategory, 10);
        sViewsWithIds.put(R.id.flFloatView, 11);
        sViewsWithIds.put(R.id.newUserDiscount, 12);
        sViewsWithIds.put(R.id.orderConfirmFloatingView, 13);
        sViewsWithIds.put(R.id.scvBottom, 14);
        sViewsWithIds.put(R.id.list, 15);
        sViewsWithIds.put(R.id.rideShareMultiSelectCategoryView, 16);
        sViewsWithIds.put(R.id.tvScrollTips, 17);
        sViewsWithIds.put(R.id.orderConfirmButton, 18);
        sViewsWithIds.put(R.id.orderConfirmLoadingLayout, 19);
        // Slot 20 reaches the parent as clPriceCalcFail and slot 23 as btnPriceCalcRefresh; the
        // constructor below must use the same numbers.
        sViewsWithIds.put(R.id.cl_price_calc_fail, 20);
        sViewsWithIds.put(R.id.imageFilterView6, 21);
        sViewsWithIds.put(R.id.textView20, 22);
        sViewsWithIds.put(R.id.btn_price_calc_refresh, 23);
        sViewsWithIds.put(R.id.clNoOpenCity, 24);
        sViewsWithIds.put(R.id.ivIcon, 25);
        sViewsWithIds.put(R.id.tvDesc, 26);
        sViewsWithIds.put(R.id.fireworks, 27);
        sViewsWithIds.put(R.id.couponsPop, 28);
        sViewsWithIds.put(R.id.dynamicDiscountNoCouponPop, 29);
        sViewsWithIds.put(R.id.dynamicDiscountWithCouponPop, 30);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityRideShareOrderConfirmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Example: the largest slot in the table is 30 (dynamicDiscountWithCouponPop), so the
        // array needs 31 entries; a new id at slot 31 would need this raised to 32.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityRideShareOrderConfirmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view class the layout declares for that id, or a
        // ClassCastException is thrown here during construction.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[23]
            , (com.bellarix.security.widget.CarouselView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (com.sydavex.base.view.HeightChangeConstraintLayout) bindings[4]
            , (com.bellarix.module_order.widget.CouponsPop) bindings[28]
            , (com.bellarix.module_order.widget.DynamicDiscountNoCouponPop) bindings[29]
            , (com.bellarix.module_order.widget.DynamicDiscountWithCouponPop) bindings[30]
            , (com.airbnb.lottie.LottieAnimationView) bindings[27]
            , (com.sydavex.base.view.HeightChangeFrameLayout) bindings[11]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[2]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[21]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[7]
            , (android.widget.ImageView) bindings[25]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[6]
            , (com.sydavex.base.view.HeightChangeLinearLayout) bindings[15]
            , (com.sydavex.base.view.HeightChangeLinearLayout) bindings[10]
            , (com.wellaria.zenverex.xlsctx.view.ConfirmOrderMapView) bindings[1]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[8]
            , (com.bellarix.module_order.widget.NewUserDiscountLayout) bindings[12]
            , (com.bellarix.module_order.widget.rideshare.RideShareOrderConfirmButton) bindings[18]
            , (com.bellarix.module_order.widget.OrderConfirmFloatingView) bindings[13]
            , (com.bellarix.module_order.widget.OrderConfirmLoadingLayoutV2) bindings[19]
            , (com.bellarix.module_order.widget.rideshare.RideShareMultiSelectCategoryView) bindings[16]
            , (com.sydavex.base.view.BottomScrollView) bindings[14]
            , (com.sydavex.base.view.BottomCardLayout) bindings[9]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (com.kproduce.roundcorners.RoundTextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            );
        // The root is not one of the public fields, so it is read from slot 0 and held privately;
        // its tag is cleared before setRootTag attaches this binding to the root.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers have set mDirtyFlags to all ones by now; this call lowers it to 0x1
        // and schedules a rebind through requestRebind.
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
            // Returns true from construction until executeBindings clears the flags; a later
            // invalidateAll makes it true again.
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
        // With 0 local fields passed to the parent, no field is registered, so this always reports
        // no change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The lock matches the one in invalidateAll and hasPendingBindings, so reads and writes of
        // mDirtyFlags are not interleaved.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
