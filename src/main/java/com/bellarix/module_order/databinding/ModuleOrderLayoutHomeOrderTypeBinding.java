package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_home_order_type layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutHomeOrderTypeBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View mlHomeOrderType;

  @NonNull
  public final android.view.View orderTypeTab1;

  @NonNull
  public final android.view.View orderTypeTab2;

  protected ModuleOrderLayoutHomeOrderTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View mlHomeOrderType,
      android.view.View orderTypeTab1,
      android.view.View orderTypeTab2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mlHomeOrderType = mlHomeOrderType;
    this.orderTypeTab1 = orderTypeTab1;
    this.orderTypeTab2 = orderTypeTab2;
  }
}
