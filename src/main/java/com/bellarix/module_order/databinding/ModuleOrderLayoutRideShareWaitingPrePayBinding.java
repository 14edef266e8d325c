package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_ride_share_waiting_pre_pay layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutRideShareWaitingPrePayBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView payNowButton;

  @NonNull
  public final android.widget.TextView prePayLabelText;

  @NonNull
  public final android.widget.TextView prePaySubtitleText;

  @NonNull
  public final android.widget.TextView prePayTitleText;

  protected ModuleOrderLayoutRideShareWaitingPrePayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView payNowButton,
      android.widget.TextView prePayLabelText,
      android.widget.TextView prePaySubtitleText,
      android.widget.TextView prePayTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.payNowButton = payNowButton;
    this.prePayLabelText = prePayLabelText;
    this.prePaySubtitleText = prePaySubtitleText;
    this.prePayTitleText = prePayTitleText;
  }
}
