/*
 * Builds the dialog binding for an inflated root. mapBindings fills nine slots, and the private
 * constructor casts them into the inherited fields. mDirtyFlags shows a rebind as pending from
 * construction until executeBindings clears it.
 */
package com.sydavex.foundation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydavex.foundation.R;

public class CommonDialogBindingImpl extends CommonDialogBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root and slots 1 to 8 are these ids; for example, btnCancel is slot 8 and
    // becomes the first super argument.
    sViewsWithIds.put(R.id.rl_custom_head, 1);
    sViewsWithIds.put(R.id.ll_content, 2);
    sViewsWithIds.put(R.id.dialogTitle, 3);
    sViewsWithIds.put(R.id.dialogContent, 4);
    sViewsWithIds.put(R.id.rl_custom, 5);
    sViewsWithIds.put(R.id.rl_button, 6);
    sViewsWithIds.put(R.id.btnConfirm, 7);
    sViewsWithIds.put(R.id.btnCancel, 8);
  }
  private final android.widget.LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  public CommonDialogBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private CommonDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast throws ClassCastException if a view in its slot is not of the expected type.
    super(bindingComponent, root, 0, (android.widget.Button) bindings[8], (android.widget.Button) bindings[7], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[3], (android.widget.LinearLayout) bindings[2], (android.widget.RelativeLayout) bindings[6], (android.widget.RelativeLayout) bindings[5], (android.widget.RelativeLayout) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the mapper's tag string from the root before setRootTag records this binding on it.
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
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only the flag reset happens, so hasPendingBindings stays false until invalidateAll runs
    // again.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
