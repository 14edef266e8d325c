/*
 * Concrete binding for the looking-for-vehicle layout that maps 20 view ids to array slots 4 to
 * 23. Slots 0 to 3 hold the root, tvCompanyStatus, tvOrderStatus and epOrderSpace, whose tags the
 * constructor clears. Setting the OrderDetailViewModel sets bit 0x1 and requests a rebind.
 * executeBindings then reads isEpOrder and uses it to pick a text colour for the two status views
 * and to show or hide the spacer. Every other view is only looked up and passed to the base class.
 */
package com.bellarix.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bellarix.module_order.BR;
import com.bellarix.module_order.R;
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel;
import com.bellarix.module_order.widget.AddThankFeeLayout;
import com.bellarix.module_order.widget.AddThankFeePop;
import com.bellarix.module_order.widget.InformationExtensionView;
import com.bellarix.module_order.widget.OverTimeCompensationCard;
import com.bellarix.module_order.widget.PlatformSubsidyView;

public class ModuleOrderLayoutLookingForVehicleBindingImpl extends ModuleOrderLayoutLookingForVehicleBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.informationExtensionView, 4);
        sViewsWithIds.put(R.id.platformSubsidyView, 5);
        sViewsWithIds.put(R.id.module_order_guideline7, 6);
        sViewsWithIds.put(R.id.clCard, 7);
        sViewsWithIds.put(R.id.headerBg, 8);
        sViewsWithIds.put(R.id.clTitle, 9);
        sViewsWithIds.put(R.id.tvCancel, 10);
        sViewsWithIds.put(R.id.tvTipsText2, 11);
        sViewsWithIds.put(R.id.tvTipsText, 12);
        sViewsWithIds.put(R.id.clContent, 13);
        sViewsWithIds.put(R.id.tvWaitTime2, 14);
        sViewsWithIds.put(R.id.tvWaitTime, 15);
        sViewsWithIds.put(R.id.tvPlatformTips, 16);
        sViewsWithIds.put(R.id.ivVehicle, 17);
        sViewsWithIds.put(R.id.groupCountdown, 18);
        sViewsWithIds.put(R.id.groupExpectedTime, 19);
        sViewsWithIds.put(R.id.overtimeCompensation, 20);
        sViewsWithIds.put(R.id.addThankFeeLayout, 21);
        sViewsWithIds.put(R.id.addThankFeePop, 22);
        sViewsWithIds.put(R.id.orderLockedLottieView, 23);

    }
    // 企业订单时显示的占位
    private final Space epOrderSpace;
    /**
     * Starts with all bits set, and the constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
    public ModuleOrderLayoutLookingForVehicleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count is 24 slots: 0 to 3 for the root and the three views without mapped ids, and 4
        // to 23 for the ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ModuleOrderLayoutLookingForVehicleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AddThankFeeLayout) bindings[21]
            , (AddThankFeePop) bindings[22]
            , (ConstraintLayout) bindings[7]
            , (ConstraintLayout) bindings[13]
            , (ConstraintLayout) bindings[9]
            , (ConstraintLayout) bindings[0]
            , (Group) bindings[18]
            , (Group) bindings[19]
            , (ImageFilterView) bindings[8]
            , (InformationExtensionView) bindings[4]
            , (ImageView) bindings[17]
            , (View) bindings[6]
            , (LottieAnimationView) bindings[23]
            , (OverTimeCompensationCard) bindings[20]
            , (PlatformSubsidyView) bindings[5]
            , (TextView) bindings[10]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[16]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[15]
            , (TextView) bindings[14]
            );
        // Only the four views taken from slots 0 to 3 have their tags cleared here. The id-mapped
        // views keep theirs.
        this.rootLayout.setTag(null);
        this.epOrderSpace = (Space) bindings[3];
        this.epOrderSpace.setTag(null);
        this.tvCompanyStatus.setTag(null);
        this.tvOrderStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit and 0x1 is the view-model bit set by
                // setOrderDetailViewModel. executeBindings reacts to either one through the mask
                // 0x3.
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
        // Only BR.orderDetailViewModel is accepted, and any other id returns false with nothing
        // changed. A value of the wrong type throws ClassCastException in the cast.
        if (BR.orderDetailViewModel == variableId) {
            setOrderDetailViewModel((OrderDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOrderDetailViewModel(OrderDetailViewModel orderDetailViewModel) {

        this.mOrderDetailViewModel = orderDetailViewModel;
        synchronized(this) {
            // Set under the same monitor that executeBindings uses to read and clear the flags.
            mDirtyFlags |= 0x1L;
        }
        // Property listeners are notified before the rebind is scheduled.
        notifyPropertyChanged(BR.orderDetailViewModel);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a change that arrives during this
        // pass sets fresh bits, and the next pass picks them up.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean epOrder = false;
        boolean epOrderForVisibility = false;
        int companyStatusColor = 0;
        int orderStatusColor = 0;
        int spaceVisibility = 0;
        OrderDetailViewModel viewModel = mOrderDetailViewModel;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null view model both booleans stay false, so the C_FF00CAE1 colour and GONE
            // are used.
            if (viewModel != null) {
                epOrder = viewModel.isEpOrder();
                epOrderForVisibility = viewModel.isEpOrder();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(epOrder) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(epOrderForVisibility) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // 企业订单使用企业蓝, 否则使用默认色
                companyStatusColor = ((epOrder) ? (getColorFromResource(tvCompanyStatus, R.color.company_blue)) : (getColorFromResource(tvCompanyStatus, R.color.C_FF00CAE1)));
                // For example, isEpOrder() returning true gives company_blue on both text views
                // and VISIBLE on the spacer, while false gives C_FF00CAE1 and GONE.
                orderStatusColor = ((epOrder) ? (getColorFromResource(tvOrderStatus, R.color.company_blue)) : (getColorFromResource(tvOrderStatus, R.color.C_FF00CAE1)));

                spaceVisibility = ((epOrderForVisibility) ? (View.VISIBLE) : (View.GONE));
        }
        // Views are written only when bit 0x1 or 0x2 was set, that is, after invalidateAll or
        // after a new view model is set.
        if ((dirtyFlags & 0x3L) != 0) {
            this.epOrderSpace.setVisibility(spaceVisibility);
            this.tvCompanyStatus.setTextColor(companyStatusColor);
            this.tvOrderStatus.setTextColor(orderStatusColor);
        }
    }
}
