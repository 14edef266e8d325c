/*
 * Builds the bid-entry binding from an inflated view tree. A static table maps each view id to a
 * slot, mapBindings fills a slot array from the tree, and the private constructor casts each slot
 * into the parent's fields. The layout binds no expressions, so the dirty-flag cycle only tracks
 * whether an invalidation is pending: invalidateAll sets a bit, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package com.bellarix.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public class ModuleOrderLayoutMultiCategoryUserBidViewBindingImpl extends ModuleOrderLayoutMultiCategoryUserBidViewBinding {
  /**
   * Null tells mapBindings that this layout has no included bound layouts to resolve.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view's resource id to its index in the slot array. Slot 0 is not listed because the
   * root fills it, which the cast of bindings[0] to clRoot relies on.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.layout_selected_bg, 1);
    sViewsWithIds.put(R.id.tvBeSelected, 2);
    sViewsWithIds.put(R.id.shadowLayout, 3);
    sViewsWithIds.put(R.id.ivUserBid, 4);
    sViewsWithIds.put(R.id.tvUserBid, 5);
    sViewsWithIds.put(R.id.tvUserBidDesc, 6);
    sViewsWithIds.put(R.id.clUserBidPrice, 7);
    sViewsWithIds.put(R.id.tvUserBidHint, 8);
    sViewsWithIds.put(R.id.tvRecommendedBidHint, 9);
    sViewsWithIds.put(R.id.tvUserBidPrice, 10);
    sViewsWithIds.put(R.id.vRecommendedBaseline, 11);
    sViewsWithIds.put(R.id.tvUserBidUnit, 12);
    sViewsWithIds.put(R.id.cb, 13);
    sViewsWithIds.put(R.id.userBidItem, 14);
    sViewsWithIds.put(R.id.editBidArea, 15);
    sViewsWithIds.put(R.id.cbUserBid, 16);
    sViewsWithIds.put(R.id.categoryBannerBg, 17);
    sViewsWithIds.put(R.id.tvCategoryBannerMsg, 18);
    sViewsWithIds.put(R.id.tvHeadTitle, 19);
    sViewsWithIds.put(R.id.tvSubTitle, 20);
    sViewsWithIds.put(R.id.tvBidText, 21);
    sViewsWithIds.put(R.id.tvRecommendPriceText, 22);
    sViewsWithIds.put(R.id.tvPriceUnit, 23);
    sViewsWithIds.put(R.id.ivPriceEdit, 24);
    sViewsWithIds.put(R.id.contentLayout, 25);
  }
  /**
   * Starts with all bits set, so the binding counts as having pending work even before the
   * constructor's invalidateAll narrows it to 0x1.
   */
  private long mDirtyFlags = -1L;

  public ModuleOrderLayoutMultiCategoryUserBidViewBindingImpl(
      @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The slot count, 26, must be one more than the highest slot above (25 for contentLayout), or that view
    // falls outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
  }
  /**
   * Each cast picks a slot by the number the table gave that id. For example, cb was put at 13, so
   * bindings[13] is cast to CheckBox. A slot index that disagrees with the table yields the wrong
   * view or a ClassCastException.
   */
  private ModuleOrderLayoutMultiCategoryUserBidViewBindingImpl(
      DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.CheckBox) bindings[13],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[7],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
        (android.widget.ImageView) bindings[4],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[3],
        (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[9],
        (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6],
        (android.widget.TextView) bindings[8],
        (com.bellarix.module_order.widget.AlibabaFontTextView) bindings[10],
        (android.widget.TextView) bindings[12], (android.view.View) bindings[11],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[14],
        (android.view.View) bindings[15],
        (android.widget.CheckBox) bindings[16],
        (android.view.View) bindings[17],
        (android.widget.TextView) bindings[18],
        (android.widget.TextView) bindings[19],
        (android.widget.TextView) bindings[20],
        (android.widget.TextView) bindings[21],
        (android.widget.TextView) bindings[22],
        (android.widget.TextView) bindings[23],
        (android.widget.ImageView) bindings[24],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]);
    // Removes the tag the layout put on the root so mapBindings could find it. setRootTag then
    // records this binding on the root, so the binding can later be looked up from that view
    // alone.
    this.clRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Dirty flags are only read or written under this lock, so a call on one thread and
    // executeBindings on another never see a half-written long.
    synchronized(this) {
      // 0x1 is the only bit this binding uses. With no variables, it just marks a full rebind as
      // pending.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value counts as pending, including the initial -1.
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
    // No observable fields are registered (the constructor passes a count of 0), so there is never
    // a field change to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole pass, because no view receives a bound value.
    // hasPendingBindings then returns false until the next invalidateAll.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
