package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_rideshare_unpay_status layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderRideshareUnpayStatusBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView carInfo;

  @NonNull
  public final android.widget.TextView countDownMinutes;

  @NonNull
  public final android.widget.TextView countDownSeconds;

  @NonNull
  public final com.bellarix.module_order.widget.ScheduleFunctionMenuView scheduleFunctionMenuView;

  @NonNull
  public final android.widget.TextView startAddr;

  @NonNull
  public final android.widget.TextView endAddr;

  @NonNull
  public final android.widget.TextView startTimeAndPrice;

  @NonNull
  public final com.bellarix.widget.button.user.XlUserButton xlUserButtonSure;

  @NonNull
  public final com.bellarix.widget.button.user.XlUserButton cancelButton;

  @NonNull
  public final android.widget.TextView cancelOrder;

  protected ModuleOrderRideshareUnpayStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView carInfo,
      android.widget.TextView countDownMinutes,
      android.widget.TextView countDownSeconds,
      com.bellarix.module_order.widget.ScheduleFunctionMenuView scheduleFunctionMenuView,
      android.widget.TextView startAddr,
      android.widget.TextView endAddr,
      android.widget.TextView startTimeAndPrice,
      com.bellarix.widget.button.user.XlUserButton xlUserButtonSure,
      com.bellarix.widget.button.user.XlUserButton cancelButton,
      android.widget.TextView cancelOrder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carInfo = carInfo;
    this.countDownMinutes = countDownMinutes;
    this.countDownSeconds = countDownSeconds;
    this.scheduleFunctionMenuView = scheduleFunctionMenuView;
    this.startAddr = startAddr;
    this.endAddr = endAddr;
    this.startTimeAndPrice = startTimeAndPrice;
    this.xlUserButtonSure = xlUserButtonSure;
    this.cancelButton = cancelButton;
    this.cancelOrder = cancelOrder;
  }
}
