package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_ride_share_order_confirm_button layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutRideShareOrderConfirmButtonBinding extends ViewDataBinding {
  protected ModuleOrderLayoutRideShareOrderConfirmButtonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
