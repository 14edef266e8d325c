/*
 * Builds the bottom popup binding. mapBindings fills six slots, the root plus five views with ids,
 * and the private constructor casts them into the inherited fields. mDirtyFlags marks a rebind as
 * pending until executeBindings clears it.
 */
package com.sydavex.foundation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydavex.foundation.R;

public class BottomPopupBindingImpl extends BottomPopupBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.topContent, 1);
    sViewsWithIds.put(R.id.config_title, 2);
    sViewsWithIds.put(R.id.line1, 3);
    sViewsWithIds.put(R.id.bottom_content, 4);
    sViewsWithIds.put(R.id.tv_cancel, 5);
  }
  /**
   * The root fills slot 0 but has no public field, so it is kept here only so its tag can be
   * cleared.
   */
  private final android.widget.LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  public BottomPopupBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private BottomPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Example of the cast order: bindings[4] is bottom_content and becomes bottomContent, and
    // bindings[1] is topContent.
    super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[4], (androidx.appcompat.widget.AppCompatTextView) bindings[2], (android.view.View) bindings[3], (android.widget.LinearLayout) bindings[1], (android.widget.TextView) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the tag string the mapper matched, before setRootTag attaches this binding.
    this.mboundView0.setTag(null);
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
        // Stays nonzero from construction until executeBindings runs, because invalidateAll sets
        // the flag to 1.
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
    // No observed fields exist, so no change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
