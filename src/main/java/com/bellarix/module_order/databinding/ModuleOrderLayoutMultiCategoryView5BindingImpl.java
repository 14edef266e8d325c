/*
 * Builds the category-layout binding. A static table gives each view id a slot from 1 to 29,
 * mapBindings fills a 30-slot array from the inflated tree with the root at 0, and the private
 * constructor casts every slot into the parent's fields. The layout binds no expressions, so the
 * dirty-flag cycle only records that a rebind is pending. executeBindings clears the flag without
 * touching any view, and all content is set by callers through the fields.
 */
package com.bellarix.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public class ModuleOrderLayoutMultiCategoryView5BindingImpl extends ModuleOrderLayoutMultiCategoryView5Binding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots follow this table, not the parent's parameter order. Slots 22 to 29 all hold
   * disable-prefixed views.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.layout_selected_bg, 1);
    sViewsWithIds.put(R.id.tvBeSelected, 2);
    sViewsWithIds.put(R.id.enable_layout, 3);
    sViewsWithIds.put(R.id.shadowLayout, 4);
    sViewsWithIds.put(R.id.ivLogo, 5);
    sViewsWithIds.put(R.id.tvTitle, 6);
    sViewsWithIds.put(R.id.tvTag, 7);
    sViewsWithIds.put(R.id.tvSubtitle, 8);
    sViewsWithIds.put(R.id.cl_price_container, 9);
    sViewsWithIds.put(R.id.llPrice, 10);
    sViewsWithIds.put(R.id.ivCostDescTip, 11);
    sViewsWithIds.put(R.id.tvPriceDesc, 12);
    sViewsWithIds.put(R.id.msnPrice, 13);
    sViewsWithIds.put(R.id.tvPriceUnit, 14);
    sViewsWithIds.put(R.id.llCouponInfoLayout, 15);
    sViewsWithIds.put(R.id.llRideGoldInfo, 16);
    sViewsWithIds.put(R.id.tvRideGoldInfo, 17);
    sViewsWithIds.put(R.id.llCouponInfo, 18);
    sViewsWithIds.put(R.id.tvCouponInfo, 19);
    sViewsWithIds.put(R.id.ivCouponInfoArrow, 20);
    sViewsWithIds.put(R.id.cb, 21);
    sViewsWithIds.put(R.id.disable_layout, 22);
    sViewsWithIds.put(R.id.disable_shadowLayout, 23);
    sViewsWithIds.put(R.id.disable_ivLogo, 24);
    sViewsWithIds.put(R.id.disable_tvTitle, 25);
    sViewsWithIds.put(R.id.disable_tvTag, 26);
    sViewsWithIds.put(R.id.disable_tvSubtitle, 27);
    sViewsWithIds.put(R.id.disable_tips, 28);
    sViewsWithIds.put(R.id.disable_cb, 29);
  }
  /**
   * All bits are set, so the binding reads as pending until invalidateAll narrows the value to
   * 0x1.
   */
  private long mDirtyFlags = -1L;

  public ModuleOrderLayoutMultiCategoryView5BindingImpl(
      @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 30 is one more than the highest slot (29, for disable_cb), so every table entry has room in
    // the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
  }
  private ModuleOrderLayoutMultiCategoryView5BindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Arguments are listed in parameter order, so slot numbers jump around: the first two are cb
    // from slot 21 and clPriceContainer from slot 9. Changing a slot in the table means changing
    // the matching index here, or the wrong view is cast.
    super(bindingComponent, root, 0, (android.widget.CheckBox) bindings[21],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[9],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
        (android.widget.CheckBox) bindings[29],
        (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[24],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[22],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[23],
        (android.widget.TextView) bindings[28], (android.widget.TextView) bindings[27],
        (android.widget.TextView) bindings[26], (android.widget.TextView) bindings[25],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[3],
        (android.widget.ImageView) bindings[11], (android.widget.ImageView) bindings[20],
        (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[5],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
        (android.widget.LinearLayout) bindings[18], (android.widget.LinearLayout) bindings[15],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[10],
        (android.widget.LinearLayout) bindings[16],
        (com.sydavex.base.view.MultiScrollNumber) bindings[13],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[4],
        (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[19],
        (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[14],
        (android.widget.TextView) bindings[17], (android.widget.TextView) bindings[8],
        (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[6]);
    // Removes the tag the root carried for mapBindings. setRootTag then stores this binding on the
    // root so it can be found again from that view.
    this.clRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only one bit exists because no variables are declared. It just marks a full rebind.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The initial -1 also counts, so the binding reports pending work from construction on.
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
    // Zero observable fields were registered, so no change can arrive here.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to write to the views. Clearing the flag is what makes hasPendingBindings
      // return false afterwards.
      mDirtyFlags = 0;
    }
  }
}
