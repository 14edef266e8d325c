/*
 * Binds the wallet screen layout to typed view fields. A static table maps 36 view ids to slots
 * 1–36 of a 37-slot array, and mapBindings fills that array from the inflated root. The private
 * constructor then passes each slot to the superclass as a typed field and keeps slot 0 as the
 * root ConstraintLayout. The layout has no variables and no observed fields, so the dirty-flag
 * cycle only records one initial pass, which executeBindings clears without touching any view.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellarix.module_order.R;

public class ActivityMyWalletBindingImpl extends ActivityMyWalletBinding  {

    /**
     * Null because this layout passes no included layouts to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view's resource id to its index in the bindings array; index 0 is absent because
     * mapBindings puts the root there.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        // The order of the puts does not matter, but each value must match the index the
        // constructor casts. For example, R.id.btRecharge maps to 36 and is read back as
        // bindings[36] cast to XlUserButton.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.xlToolbar, 1);
        sViewsWithIds.put(R.id.network_error_layout, 2);
        sViewsWithIds.put(R.id.sv, 3);
        sViewsWithIds.put(R.id.top, 4);
        sViewsWithIds.put(R.id.tvAmountText, 5);
        sViewsWithIds.put(R.id.tvTotalAmount, 6);
        sViewsWithIds.put(R.id.tvDetail, 7);
        sViewsWithIds.put(R.id.vHLine, 8);
        sViewsWithIds.put(R.id.tvRechargeAmountText, 9);
        sViewsWithIds.put(R.id.tvRechargeAmount, 10);
        sViewsWithIds.put(R.id.tvGiftAmountText, 11);
        sViewsWithIds.put(R.id.tvGiftAmount, 12);
        sViewsWithIds.put(R.id.centerGuideline, 13);
        sViewsWithIds.put(R.id.top_b, 14);
        sViewsWithIds.put(R.id.tvAmountText_b, 15);
        sViewsWithIds.put(R.id.tvTotalAmount_b, 16);
        sViewsWithIds.put(R.id.tvDetail_b, 17);
        sViewsWithIds.put(R.id.llHotRecharge, 18);
        sViewsWithIds.put(R.id.ivLocationIcon, 19);
        sViewsWithIds.put(R.id.tvLocation, 20);
        sViewsWithIds.put(R.id.rvDatas, 21);
        sViewsWithIds.put(R.id.clCoupon, 22);
        sViewsWithIds.put(R.id.llCouponDetail, 23);
        sViewsWithIds.put(R.id.ivIcon, 24);
        sViewsWithIds.put(R.id.tvCouponTextBefore, 25);
        sViewsWithIds.put(R.id.tvCouponText, 26);
        sViewsWithIds.put(R.id.tvCouponDetail, 27);
        sViewsWithIds.put(R.id.ivArrow, 28);
        sViewsWithIds.put(R.id.gpCouponDetail, 29);
        sViewsWithIds.put(R.id.vLine, 30);
        sViewsWithIds.put(R.id.tvCouponDetailTitle, 31);
        sViewsWithIds.put(R.id.tvCouponDetailText, 32);
        sViewsWithIds.put(R.id.rvCouponList, 33);
        sViewsWithIds.put(R.id.tvCouponDetailValidity, 34);
        sViewsWithIds.put(R.id.tvAgreement, 35);
        sViewsWithIds.put(R.id.btRecharge, 36);
    }

    /**
     * Starts at -1 with every bit set, so hasPendingBindings reports true before the first
     * invalidateAll; after that only bit 0x1 is ever written.
     */
    private long mDirtyFlags = -1L;

    
    public ActivityMyWalletBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 is the array length: slot 0 for the root plus slots 1–36 for the ids in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    
    private ActivityMyWalletBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, since nothing is observed here, which fits onFieldChange
        // always returning false. The casts follow the superclass constructor's parameter order,
        // not the slot numbers, so bindings[36] comes first.
        super(bindingComponent, root, 0
            , (com.bellarix.widget.button.user.XlUserButton) bindings[36]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.Group) bindings[29]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[19]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (com.sydavex.base.view.NetworkStateConstraintLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[33]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.ScrollView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (com.bellarix.module_order.widget.AlibabaFontTextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[20]
            , (com.bellarix.module_order.widget.AlibabaFontTextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (com.bellarix.module_order.widget.AlibabaFontTextView) bindings[6]
            , (com.bellarix.module_order.widget.AlibabaFontTextView) bindings[16]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[30]
            , (com.bellarix.widget.toolbar.XlToolbar) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root content view's tag; setRootTag then ties this binding to root so it can
        // be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind is requested only after every view field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Written under the instance lock, the same one hasPendingBindings and executeBindings
        // take, so a read never sees a half-finished update.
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

    /**
     * Stores nothing and returns true for any variableId, because the layout declares no
     * variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No field is registered, so no change can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    /**
     * Only resets the flags because no expression writes to a view; afterwards hasPendingBindings
     * returns false until invalidateAll runs again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
