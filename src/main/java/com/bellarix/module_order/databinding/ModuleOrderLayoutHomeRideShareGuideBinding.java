package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_home_ride_share_guide layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutHomeRideShareGuideBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View rideShareOrderGuide;

  protected ModuleOrderLayoutHomeRideShareGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View rideShareOrderGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rideShareOrderGuide = rideShareOrderGuide;
  }
}
