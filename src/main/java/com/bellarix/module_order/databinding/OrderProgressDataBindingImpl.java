/*
 * Builds the order progress binding from an inflated view tree and keeps its rebind state. A
 * static table gives each view id a slot number. The public constructor has the base class walk
 * the tree from root and fill an Object array by that table, and the private constructor casts
 * each slot into the matching parameter of the parent class. The root's tag is then cleared, the
 * binding is recorded on the root, and invalidateAll marks it dirty and requests a rebind. Rebinds
 * reach executeBindings, which only resets mDirtyFlags, so no view property is set from the view
 * model here.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import com.bellarix.module_order.BR;
import com.bellarix.module_order.R;

public class OrderProgressDataBindingImpl extends OrderProgressDataBinding  {

    /**
     * Null tells mapBindings there are no included layouts to resolve.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slot indexes in the bindings array. Slot 0 is left for
        // the root, so the indexes run from 1 to 37 without gaps.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progressTopLayout, 1);
        sViewsWithIds.put(R.id.clCard, 2);
        sViewsWithIds.put(R.id.llInfo, 3);
        sViewsWithIds.put(R.id.clScheduleStatus, 4);
        sViewsWithIds.put(R.id.tvScheduleStatus, 5);
        sViewsWithIds.put(R.id.ivTransitPointTip, 6);
        sViewsWithIds.put(R.id.tvScheduleStatusTip, 7);
        sViewsWithIds.put(R.id.clPrice, 8);
        sViewsWithIds.put(R.id.tvPriceType, 9);
        sViewsWithIds.put(R.id.tvPrice, 10);
        sViewsWithIds.put(R.id.llLineOrTips, 11);
        sViewsWithIds.put(R.id.line4, 12);
        sViewsWithIds.put(R.id.ivTips, 13);
        sViewsWithIds.put(R.id.tvTips, 14);
        sViewsWithIds.put(R.id.groupTips, 15);
        sViewsWithIds.put(R.id.clCarInfo, 16);
        sViewsWithIds.put(R.id.tvLicensePlatePrefix, 17);
        sViewsWithIds.put(R.id.tvLicensePlate, 18);
        sViewsWithIds.put(R.id.tvOrderSubType, 19);
        sViewsWithIds.put(R.id.tvColorAndBrand, 20);
        sViewsWithIds.put(R.id.tvNameXing, 21);
        sViewsWithIds.put(R.id.clUserInfo, 22);
        sViewsWithIds.put(R.id.clCar, 23);
        sViewsWithIds.put(R.id.ivCar, 24);
        sViewsWithIds.put(R.id.lyToDriverDetail, 25);
        sViewsWithIds.put(R.id.module_order_guideline10, 26);
        sViewsWithIds.put(R.id.ivDriverLogo, 27);
        sViewsWithIds.put(R.id.ivRightArrow, 28);
        sViewsWithIds.put(R.id.iv_driver_icon_has_honor, 29);
        sViewsWithIds.put(R.id.ivSydaVexBrand, 30);
        sViewsWithIds.put(R.id.ly_honor, 31);
        sViewsWithIds.put(R.id.iv_honor_has_head_icon, 32);
        sViewsWithIds.put(R.id.tv_honor_text, 33);
        sViewsWithIds.put(R.id.line, 34);
        sViewsWithIds.put(R.id.scheduleFunctionMenuView, 35);
        sViewsWithIds.put(R.id.ivPop, 36);
        sViewsWithIds.put(R.id.shareButton, 37);
    }
    /**
     * The root ConstraintLayout, taken from slot 0; it has no public field of its own.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public OrderProgressDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 38 is the array size: 37 id slots plus the root. Adding a view with an id needs a new
        // slot and a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast takes the slot that sViewsWithIds gave that view's id, in the parent constructor's
     * parameter order. Example: R.id.clCar maps to 23, so bindings[23] is the first view argument
     * and becomes clCar. A view whose actual type differs from its cast throws ClassCastException
     * here. The 0 after root means no observable local fields are registered.
     */
    private OrderProgressDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.Group) bindings[15]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[32]
            , (com.bellarix.widget.bubble.XlBubbleView) bindings[36]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[30]
            , (android.view.View) bindings[34]
            , (android.view.View) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (com.bellarix.module_order.widget.OrderProgressTopLayout) bindings[1]
            , (com.bellarix.module_order.widget.ScheduleFunctionMenuView) bindings[35]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[37]
            );
        // Slot 0 is filled during the tree walk from the root's binding tag, not from
        // sViewsWithIds. Clearing that tag and then calling setRootTag records this binding on the
        // root view, so it can be found from the view.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first binding pass is scheduled once construction is
        // done.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is a single nonzero bit, and the shown code tests only whether the flags
                // are nonzero. The lock pairs with the one in executeBindings, so a set and a
                // reset cannot interleave.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.bindingId24 == variableId) {
            setViewModel((com.bellarix.module_order.view.orderDetail.OrderDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only assigns the field. mDirtyFlags is not touched and no rebind is requested, so
     * hasPendingBindings gives the same answer before and after the call.
     */
    public void setViewModel(com.bellarix.module_order.view.orderDetail.OrderDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
