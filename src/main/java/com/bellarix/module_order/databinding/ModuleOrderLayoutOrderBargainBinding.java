package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_order_bargain layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutOrderBargainBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvDriver;

  protected ModuleOrderLayoutOrderBargainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView rvDriver) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvDriver = rvDriver;
  }
}
