package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_home_order_type layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutHomeOrderTypeBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.motion.widget.MotionLayout mlHomeOrderType;

  @NonNull
  public final com.bellarix.module_order.widget.HomeOrderTypeTab orderTypeTab1;

  @NonNull
  public final com.bellarix.module_order.widget.HomeOrderTypeTab orderTypeTab2;

  protected ModuleOrderLayoutHomeOrderTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.motion.widget.MotionLayout mlHomeOrderType,
      com.bellarix.module_order.widget.HomeOrderTypeTab orderTypeTab1,
      com.bellarix.module_order.widget.HomeOrderTypeTab orderTypeTab2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mlHomeOrderType = mlHomeOrderType;
    this.orderTypeTab1 = orderTypeTab1;
    this.orderTypeTab2 = orderTypeTab2;
  }
}
