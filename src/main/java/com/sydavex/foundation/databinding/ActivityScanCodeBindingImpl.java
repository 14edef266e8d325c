/*
 * Builds the scan-code binding from an inflated root. mapBindings fills a slot array from the id
 * table, the private constructor casts each slot into its field, and mDirtyFlags tracks a pending
 * rebind. setVariable and onFieldChange change nothing, so executeBindings only clears the flag.
 */
package com.sydavex.foundation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydavex.foundation.R;

public class ActivityScanCodeBindingImpl extends ActivityScanCodeBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Gives each view with an id a slot number. Slot 0 is the root, so mapBindings asks for 7
    // slots: the root plus six.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rim, 1);
    sViewsWithIds.put(R.id.scan_toolbar, 2);
    sViewsWithIds.put(R.id.scan_box, 3);
    sViewsWithIds.put(R.id.v_bottom_mask, 4);
    sViewsWithIds.put(R.id.btn_flash, 5);
    sViewsWithIds.put(R.id.iv_photo_selector, 6);
  }
  /**
   * Starts with all bits set, and the constructor then sets it to 1 through invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public ActivityScanCodeBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivityScanCodeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts follow the slot numbers above: bindings[5] is btn_flash, so it becomes btnFlash, and
    // bindings[0], the root, becomes clRoot.
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[5], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (androidx.appcompat.widget.AppCompatImageView) bindings[6], (android.widget.FrameLayout) bindings[1], (com.sydavex.foundation.ui.view.CustomScanView) bindings[3], (com.bellarix.widget.toolbar.XlToolbar) bindings[2], (android.view.View) bindings[4]
        );
    // Clears the tag string the mapper checked, before setRootTag attaches this binding to the
    // root.
    this.clRoot.setTag(null);
    setRootTag(root);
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
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
    return variableSet;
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
}
