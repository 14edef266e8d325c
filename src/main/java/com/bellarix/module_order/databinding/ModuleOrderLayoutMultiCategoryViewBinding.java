package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_multi_category_view layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutMultiCategoryViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout flMultiContainer;

  @NonNull
  public final android.widget.LinearLayout llContainer;

  protected ModuleOrderLayoutMultiCategoryViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout flMultiContainer,
      android.widget.LinearLayout llContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flMultiContainer = flMultiContainer;
    this.llContainer = llContainer;
  }
}
