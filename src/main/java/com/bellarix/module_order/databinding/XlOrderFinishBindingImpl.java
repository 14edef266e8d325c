/*
 * Binds the order-finish card. The public constructor has mapBindings fill 57 slots, using
 * sViewsWithIds for views with ids and sIncludes for the one included address layout, whose
 * binding object lands in slot 2 inside the container at slot 1. The private constructor passes
 * those slots, cast, to XlOrderFinishBinding, then registers the address binding as contained.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to that
 * child, so one pass here also refreshes the address views. Bit 0x1 marks an address-binding
 * change and 0x2 marks a full invalidate.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellarix.module_order.BR;
import com.bellarix.module_order.R;

public class XlOrderFinishBindingImpl extends XlOrderFinishBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to 57, the same as the bindings array, so every slot index is covered.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(57);
        // Slot 1 (llAddressContainer) hosts the include. Its binding is stored in slot 2 and is
        // inflated from module_order_rs_address_layout. The three arrays run in parallel, with one
        // entry per include in that parent.
        sIncludes.setIncludes(1, 
            new String[] {"module_order_rs_address_layout"},
            new int[] {2},
            new int[] {R.layout.module_order_rs_address_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids take slots 3 through 56. Slots 0, 1 and 2 hold the root, the include's
        // container and the included binding, and none of them is listed here.
        sViewsWithIds.put(R.id.clFinishTop, 3);
        sViewsWithIds.put(R.id.tripSavingLayout, 4);
        sViewsWithIds.put(R.id.ivAds, 5);
        sViewsWithIds.put(R.id.llc_path, 6);
        sViewsWithIds.put(R.id.llOrderStatus, 7);
        sViewsWithIds.put(R.id.tv_order_status, 8);
        sViewsWithIds.put(R.id.tvNewCouponTag, 9);
        sViewsWithIds.put(R.id.tvOrderSubType, 10);
        sViewsWithIds.put(R.id.tv_order_cancel_tips, 11);
        sViewsWithIds.put(R.id.oneMoreOrderView, 12);
        sViewsWithIds.put(R.id.show_order_id_copy_ui, 13);
        sViewsWithIds.put(R.id.order_id, 14);
        sViewsWithIds.put(R.id.order_id_copy, 15);
        sViewsWithIds.put(R.id.rl_cart_info, 16);
        sViewsWithIds.put(R.id.tv_license_plate, 17);
        sViewsWithIds.put(R.id.tv_physics_vehicle_name, 18);
        sViewsWithIds.put(R.id.ivSydaVexBrand, 19);
        sViewsWithIds.put(R.id.line, 20);
        sViewsWithIds.put(R.id.btnInvoice, 21);
        sViewsWithIds.put(R.id.tv_invoice, 22);
        sViewsWithIds.put(R.id.tv_call_110, 23);
        sViewsWithIds.put(R.id.tv_call_driver, 24);
        sViewsWithIds.put(R.id.ll_lost_found, 25);
        sViewsWithIds.put(R.id.llDonate, 26);
        sViewsWithIds.put(R.id.ivDonateIcon, 27);
        sViewsWithIds.put(R.id.llDonate_tv, 28);
        sViewsWithIds.put(R.id.tv_call_service, 29);
        sViewsWithIds.put(R.id.tv_more, 30);
        sViewsWithIds.put(R.id.rl_expenses, 31);
        sViewsWithIds.put(R.id.xlcl_cost, 32);
        sViewsWithIds.put(R.id.ll_cost_list, 33);
        sViewsWithIds.put(R.id.ll_cost, 34);
        sViewsWithIds.put(R.id.vLine2, 35);
        sViewsWithIds.put(R.id.ll_coupon, 36);
        sViewsWithIds.put(R.id.vLineCancel, 37);
        sViewsWithIds.put(R.id.xlcl_cancel_fee, 38);
        sViewsWithIds.put(R.id.vLine3, 39);
        sViewsWithIds.put(R.id.ll_refund, 40);
        sViewsWithIds.put(R.id.vLine4, 41);
        sViewsWithIds.put(R.id.tv_total_un_paided_price, 42);
        sViewsWithIds.put(R.id.rlCostDetail, 43);
        sViewsWithIds.put(R.id.tvCostDetail, 44);
        sViewsWithIds.put(R.id.followWechatView, 45);
        sViewsWithIds.put(R.id.rl_evaluate, 46);
        sViewsWithIds.put(R.id.tv_evaluate_text, 47);
        sViewsWithIds.put(R.id.ll_title_rating, 48);
        sViewsWithIds.put(R.id.tv_check_evaluate, 49);
        sViewsWithIds.put(R.id.ll_rating, 50);
        sViewsWithIds.put(R.id.feedback_progress_bar_cl, 51);
        sViewsWithIds.put(R.id.feedback_progress_bar, 52);
        sViewsWithIds.put(R.id.feedback_progress_bar_text_start, 53);
        sViewsWithIds.put(R.id.feedback_progress_bar_text_center, 54);
        sViewsWithIds.put(R.id.feedback_progress_bar_text_end, 55);
        sViewsWithIds.put(R.id.tvEvaluateTag, 56);
    }

    public XlOrderFinishBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 57 is one past the highest slot, which is 56.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
    }
    private XlOrderFinishBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 means one local field is observed, at index 0, the index onFieldChange handles.
        // The arguments must follow the base constructor's order: for example, btnInvoice is the
        // view mapped to slot 21 and is passed first as a LinearLayout. Slot 2 is cast to
        // ModuleOrderRsAddressLayoutBinding because the include's slot holds its binding, not a
        // view.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[52]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[51]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[53]
            , (com.sydavex.base.view.followwechat.FollowWechatView) bindings[45]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[19]
            , (android.view.View) bindings[20]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[34]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[33]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[36]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[28]
            , (android.widget.LinearLayout) bindings[25]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[50]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[48]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.bellarix.module_order.widget.OneMoreOrderView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[43]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[46]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[31]
            , (com.bellarix.module_order.databinding.ModuleOrderRsAddressLayoutBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[13]
            , (com.bellarix.module_order.widget.TripSavingLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[49]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[56]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[47]
            , (android.widget.TextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (android.widget.LinearLayout) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[42]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[41]
            , (android.view.View) bindings[37]
            , (com.bellarix.module_order.widget.XlCostListItem) bindings[38]
            , (com.bellarix.module_order.widget.XlCostListItem) bindings[32]
            );
        // Slots 0 and 1 were found by tag rather than by id, so their tags are cleared once they
        // are mapped.
        this.llAddressContainer.setTag(null);
        this.rootLayout.setTag(null);
        // Marks the address binding as owned by this one, so its rebind requests go through this
        // binding.
        setContainedBinding(this.moduleOrderRsAddressLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the catch-all bit; 0x1 is kept for changes to the address binding, as
                // the flag mapping below records.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the child as well, so a full refresh also reaches the address views.
        moduleOrderRsAddressLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own flags first, then the child's. The card counts as pending if either
            // has work: flags of 0 here with a dirty address binding still return true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (moduleOrderRsAddressLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setShowDiff(boolean ShowDiff) {
        // Only stores the value. No dirty bit is set and no rebind is requested, and
        // executeBindings never reads it, so the views do not change in response.
        this.mShowDiff = ShowDiff;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner on, so the included layout follows the same lifecycle as this
        // binding.
        moduleOrderRsAddressLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Index 0 is the only observed field, matching the count of 1 in the constructor; any
        // other index reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeAddressLayout((com.bellarix.module_order.databinding.ModuleOrderRsAddressLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAddressLayout(com.bellarix.module_order.databinding.ModuleOrderRsAddressLayoutBinding AddressLayout, int fieldId) {
        switch (fieldId) {
            // Only a change reported under BR.bindingId marks this binding dirty, using bit 0x1.
            // Other field ids from the child return false and leave the flags alone.
            case BR.bindingId :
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
            // The flags are cleared under the lock before the child runs, so any flag set while
            // the child is binding stays set for the next pass.
            mDirtyFlags = 0;
        }
        // No expression here reads a variable, so the pass consists of running the address
        // binding's own pending bindings.
        executeBindingsOn(moduleOrderRsAddressLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): AddressLayout
    flag mapping end*/
}
