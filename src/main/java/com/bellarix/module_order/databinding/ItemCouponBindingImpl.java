/*
 * Fills a coupon item's unit text and packet-name text from a CouponModel. setCouponModel stores
 * the model, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2 for a full
 * refresh. executeBindings takes and clears the flags under the lock. When either bit is set, it
 * reads the discount type and packet name and writes both TextViews. The amount, cutoff and
 * end-time views and the guideline are only located, not filled.
 */
package com.bellarix.module_order.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bellarix.module_order.BR;
import com.bellarix.module_order.R;
import com.bellarix.module_order.data.model.CouponModel;

public class ItemCouponBindingImpl extends ItemCouponBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 2 (root, tvUnit, tvPacketName) are not listed here, but the constructor still
        // reads them from the array that mapBindings fills.
        sViewsWithIds.put(R.id.guideline2, 3);
        sViewsWithIds.put(R.id.tv_cutoff, 4);
        sViewsWithIds.put(R.id.tv_amount_money, 5);
        sViewsWithIds.put(R.id.tv_endTime, 6);
    }

    /**
     * Bits: 0x1 means the model changed, 0x2 means a full refresh, and 0x4 and 0x8 are the two
     * unit branches; -1 starts with all bits set.
     */
    private long dirtyFlags = -1L;

    public ItemCouponBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @SuppressLint({"RestrictedApi", "StringFormatInvalid"})
    private ItemCouponBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0, (Guideline) bindings[3], (ConstraintLayout) bindings[0], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[6], (TextView) bindings[2]);
        // Tags are cleared on the root and on the two text views the rebind fills.
        this.couponLayout.setTag(null);
        this.tvUnit.setTag(null);
        this.tvPacketName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 takes the same path as a model change, because executeBindings tests the
                // mask 0x3.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.couponModel == variableId) {
            // A value that is not a CouponModel throws ClassCastException here; null passes
            // through.
            setCouponModel((CouponModel) variable);
        }
        else {
            // Any other id is reported as not set, so the caller can tell the variable does not
            // belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCouponModel(@Nullable CouponModel couponModel) {
        this.couponModel = couponModel;
        synchronized(this) {
            // Only the model bit is added, and the lock keeps a concurrent executeBindings from
            // losing it.
            dirtyFlags |= 0x1L;
        }
        // Notifies property observers of the change before the rebind is queued.
        notifyPropertyChanged(BR.couponModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // A local copy lets the flags be read and reset together; bits set during the rebind stay
        // on the field for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String javaLangStringTvUnitAndroidStringI18nOrderCouponDiscountrateUnitTvUnitAndroidStringI18nOrderCouponMoneyUnit = null;
        java.lang.String packetName = null;
        int discountType = 0;
        boolean discountTypeTwo = false;

        CouponModel couponModel = this.couponModel;

        // 0x3 means the model changed or a full refresh was requested; with neither bit set,
        // nothing is recomputed.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves discountType 0 and packetName null. For example, type 2
                // picks the discount-rate unit, while type 1 or a null model picks the money unit.
                if (couponModel != null) {
                    // read couponModel.discountType
                    discountType = couponModel.getDiscountType();
                    // read couponModel.packetName
                    packetName = couponModel.getPacketName();
                }


                // read couponModel.discountType == 2
                discountTypeTwo = (discountType) == (2);
            // These branch bits only change the local copy and are not read again in this method.
            if((dirtyFlags & 0x3L) != 0) {
                if(discountTypeTwo) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read couponModel.discountType == 2 ? @android:string/i18n_order_coupon_discountrate_unit : @android:string/i18n_order_coupon_money_unit
                javaLangStringTvUnitAndroidStringI18nOrderCouponDiscountrateUnitTvUnitAndroidStringI18nOrderCouponMoneyUnit = ((discountTypeTwo) ? (tvUnit.getResources().getString(R.string.i18n_order_coupon_discountrate_unit)) : (tvUnit.getResources().getString(R.string.i18n_order_coupon_money_unit)));
        }
        // Both views are written under the same 0x3 condition, so a pass without those bits leaves
        // the texts unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvUnit, javaLangStringTvUnitAndroidStringI18nOrderCouponDiscountrateUnitTvUnitAndroidStringI18nOrderCouponMoneyUnit);
            TextViewBindingAdapter.setText(this.tvPacketName, packetName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): couponModel
        flag 1 (0x2L): null
        flag 2 (0x4L): couponModel.discountType == 2 ? @android:string/i18n_order_coupon_discountrate_unit : @android:string/i18n_order_coupon_money_unit
        flag 3 (0x8L): couponModel.discountType == 2 ? @android:string/i18n_order_coupon_discountrate_unit : @android:string/i18n_order_coupon_money_unit
    flag mapping end*/
}
