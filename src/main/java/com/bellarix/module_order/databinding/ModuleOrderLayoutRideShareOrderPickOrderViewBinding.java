package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_ride_share_order_pick_order_view layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutRideShareOrderPickOrderViewBinding extends ViewDataBinding {
  @NonNull
  public final ModuleOrderLayoutRideShareRouteAddressBinding addressLayout;

  @NonNull
  public final com.bellarix.module_order.widget.OrderDashedLineView dashLine;

  @NonNull
  public final android.widget.ImageView labelIcon;

  @NonNull
  public final android.widget.LinearLayout llContainer;

  @NonNull
  public final android.widget.TextView titleText;

  protected ModuleOrderLayoutRideShareOrderPickOrderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ModuleOrderLayoutRideShareRouteAddressBinding addressLayout,
      com.bellarix.module_order.widget.OrderDashedLineView dashLine,
      android.widget.ImageView labelIcon,
      android.widget.LinearLayout llContainer,
      android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressLayout = addressLayout;
    this.dashLine = dashLine;
    this.labelIcon = labelIcon;
    this.llContainer = llContainer;
    this.titleText = titleText;
  }
}
