package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_thank_fee_layout layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderThankFeeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llAmount;

  @NonNull
  public final android.widget.TextView tvAddThankFee;

  @NonNull
  public final android.widget.TextView tvFee1;

  @NonNull
  public final android.widget.TextView tvFee2;

  @NonNull
  public final android.widget.TextView tvOther;

  protected ModuleOrderThankFeeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout llAmount,
      android.widget.TextView tvAddThankFee,
      android.widget.TextView tvFee1,
      android.widget.TextView tvFee2,
      android.widget.TextView tvOther) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llAmount = llAmount;
    this.tvAddThankFee = tvAddThankFee;
    this.tvFee1 = tvFee1;
    this.tvFee2 = tvFee2;
    this.tvOther = tvOther;
  }
}
