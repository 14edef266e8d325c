/*
 * Builds ModuleOrderActivityCompanyOrderComfirmBinding for a layout with a ConstraintLayout root
 * and thirty child views with ids. The public constructor has mapBindings walk the view tree into
 * a 31-slot array, using sViewsWithIds to decide each view's slot. The private constructor then
 * casts every slot to the type its superclass parameter expects. It also tags the root with this
 * binding and calls invalidateAll to request a first rebind. No variables or observable fields
 * exist, so executeBindings only resets mDirtyFlags.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public class ModuleOrderActivityCompanyOrderComfirmBindingImpl extends ModuleOrderActivityCompanyOrderComfirmBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    // Binding index of each view with an id
    static {
        // Slots run from 1 to 30 in the order the ids appear in the layout walk; slot 0 is
        // reserved for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mapView, 1);
        sViewsWithIds.put(R.id.module_main_cl_price_calc, 2);
        sViewsWithIds.put(R.id.vf, 3);
        sViewsWithIds.put(R.id.cl_price_calc_info, 4);
        sViewsWithIds.put(R.id.slogo, 5);
        sViewsWithIds.put(R.id.tvEstimatedTime, 6);
        // R.id.vLine and R.id.v_line below are two distinct ids. vLine fills slot 7 and v_line
        // slot 25, and the constructor passes them as the superclass's vLine and vLine2.
        sViewsWithIds.put(R.id.vLine, 7);
        sViewsWithIds.put(R.id.gEstimatedTime, 8);
        sViewsWithIds.put(R.id.module_order_layer, 9);
        sViewsWithIds.put(R.id.imageView4, 10);
        sViewsWithIds.put(R.id.textView16, 11);
        sViewsWithIds.put(R.id.tv_real_pay_fee, 12);
        sViewsWithIds.put(R.id.textView15, 13);
        sViewsWithIds.put(R.id.tvServiceFeeTip, 14);
        sViewsWithIds.put(R.id.tvConfirm, 15);
        sViewsWithIds.put(R.id.cl_price_calc_fail, 16);
        sViewsWithIds.put(R.id.imageFilterView6, 17);
        sViewsWithIds.put(R.id.textView20, 18);
        sViewsWithIds.put(R.id.btn_price_calc_refresh, 19);
        sViewsWithIds.put(R.id.clNoOpenCity, 20);
        sViewsWithIds.put(R.id.ivIcon, 21);
        sViewsWithIds.put(R.id.tvDesc, 22);
        sViewsWithIds.put(R.id.rl_price_loading, 23);
        // Slot 24 is cast to an ImageFilterView, while rl_price_loading in slot 23 is the
        // RelativeLayout.
        sViewsWithIds.put(R.id.cl_price_loading, 24);
        sViewsWithIds.put(R.id.v_line, 25);
        sViewsWithIds.put(R.id.carouselView, 26);
        sViewsWithIds.put(R.id.ivSecurityLogo, 27);
        sViewsWithIds.put(R.id.module_main_iv_feedback, 28);
        sViewsWithIds.put(R.id.module_main_iv_location, 29);
        sViewsWithIds.put(R.id.imageFilterView4, 30);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    private ModuleOrderActivityCompanyOrderComfirmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Order follows the superclass parameters, not slot numbers. For example,
        // btnPriceCalcRefresh is slot 19, carouselView is 26, mapView is 1 and vfPriceUnit is 3.
        // Adding a view means adding an id here, a slot, a parameter in the same position and a
        // matching cast.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[19]
                , (com.bellarix.security.widget.CarouselView) bindings[26]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
                , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[24]
                , (androidx.constraintlayout.widget.Group) bindings[8]
                , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[30]
                , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[17]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[21]
                , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[27]
                , (com.wellaria.zenverex.xlsctx.view.ConfirmOrderMapView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[28]
                , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[29]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[23]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[14]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[25]
                , (android.widget.ViewFlipper) bindings[3]
        );
        // Slot 0 is always the root, filled by mapBindings rather than through sViewsWithIds.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public ModuleOrderActivityCompanyOrderComfirmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 31 = the root plus the highest slot number, 30.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 marks the single dirty bit this binding uses, replacing the all-ones starting
            // value.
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
        // Returns true for any id without storing anything.
        return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never reports a change, because there are no observed fields (local field count 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
