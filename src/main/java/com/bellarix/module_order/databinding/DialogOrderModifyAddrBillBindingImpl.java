/*
 * Binds the bill dialog layout. The id table assigns twenty-one views to slots 1 to 21,
 * ViewDataBinding.mapBindings fills an array of that size plus the root from the inflated view,
 * and the private constructor casts each slot and passes it to the parent in the parent's
 * parameter order. The dirty flag is set on invalidation and cleared by executeBindings, which
 * writes nothing to the views.
 */
package com.bellarix.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;
import com.bellarix.module_order.widget.XlCostListItem;
import com.bellarix.widget.bubble.XlBubbleView;
import com.bellarix.widget.views.GradientTextView;

public class DialogOrderModifyAddrBillBindingImpl extends DialogOrderModifyAddrBillBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 to 21 in this order, with slot 0 for the root. cl_loading and
        // cl_price_calc_fail use snake_case, while their fields are loadingLayout and priceCalcFailLayout.
        sViewsWithIds.put(R.id.contentLayout, 1);
        sViewsWithIds.put(R.id.billText, 2);
        sViewsWithIds.put(R.id.hintImage, 3);
        sViewsWithIds.put(R.id.ykjCostItem, 4);
        sViewsWithIds.put(R.id.dividerLine, 5);
        sViewsWithIds.put(R.id.couponItem, 6);
        sViewsWithIds.put(R.id.rideGoldItem, 7);
        sViewsWithIds.put(R.id.tipsLayout, 8);
        sViewsWithIds.put(R.id.cancelText, 9);
        sViewsWithIds.put(R.id.confirmText, 10);
        sViewsWithIds.put(R.id.companyPayTagText, 11);
        sViewsWithIds.put(R.id.bubbleView, 12);
        sViewsWithIds.put(R.id.loadingLayout, 13);
        sViewsWithIds.put(R.id.loadingImage, 14);
        sViewsWithIds.put(R.id.priceCalcFailLayout, 15);
        sViewsWithIds.put(R.id.imageFilterView6, 16);
        sViewsWithIds.put(R.id.textView20, 17);
        sViewsWithIds.put(R.id.priceCalcRefreshButton, 18);
        sViewsWithIds.put(R.id.noOpenCityLayout, 19);
        sViewsWithIds.put(R.id.ivIcon, 20);
        sViewsWithIds.put(R.id.descText, 21);
    }
    private long mDirtyFlags = -1L;

    public DialogOrderModifyAddrBillBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is one more than the highest slot, 21, because slot 0 holds the root. A newly mapped
        // view needs the next slot number both here and in the table, or the array would be too
        // short for it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the view's real class in the layout, or a ClassCastException is thrown
     * here when the dialog is built.
     */
    private DialogOrderModifyAddrBillBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices jump around because arguments follow the parent's alphabetical parameters.
        // For example, bindings[18] (priceCalcRefreshButton) goes first. The cost rows rideGoldItem,
        // couponItem and ykjCostItem come from slots 7, 6 and 4.
        super(bindingComponent, root, 0
            , (Button) bindings[18]
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[13]
            , (ConstraintLayout) bindings[19]
            , (ConstraintLayout) bindings[15]
            , (ImageFilterView) bindings[16]
            , (ImageView) bindings[3]
            , (ImageView) bindings[20]
            , (ImageView) bindings[14]
            , (View) bindings[5]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[17]
            , (AppCompatTextView) bindings[2]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (GradientTextView) bindings[10]
            , (TextView) bindings[21]
            , (XlBubbleView) bindings[12]
            , (XlCostListItem) bindings[7]
            , (XlCostListItem) bindings[6]
            , (XlCostListItem) bindings[4]
            );
        // Slot 0 is the ConstraintLayout root, which is kept private rather than exposed as a
        // field.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The setTag(null) above clears the plain tag, while this call stores the binding under a
        // separate key on the same root view, so neither step undoes the other.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes happen under the same lock as the read in hasPendingBindings and the clear in
        // executeBindings, since a plain long write is not guaranteed atomic in Java.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and value by returning true, yet stores nothing, because this
        // class has no variable fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that no observed field change needs a rebind; the
        // constructor registered 0 local fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the dirty flag, and no view is written here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
