package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_ride_share_waiting_express_train layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutRideShareWaitingExpressTrainBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View clickArea;

  @NonNull
  public final android.widget.TextView subtitleText;

  protected ModuleOrderLayoutRideShareWaitingExpressTrainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View clickArea,
      android.widget.TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clickArea = clickArea;
    this.subtitleText = subtitleText;
  }
}
