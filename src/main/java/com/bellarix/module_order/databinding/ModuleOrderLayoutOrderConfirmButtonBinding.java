package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_order_confirm_button layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutOrderConfirmButtonBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnConfirm;

  @NonNull
  public final android.widget.ImageView imgTo;

  @NonNull
  public final android.widget.LinearLayout llBtnConfirm;

  @NonNull
  public final android.widget.LinearLayout llPassenger;

  @NonNull
  public final com.sydavex.base.view.AmountTextView tvMaxPriceValue;

  @NonNull
  public final com.sydavex.base.view.AmountTextView tvMinPriceValue;

  @NonNull
  public final android.widget.TextView tvPassenger;

  @NonNull
  public final android.widget.TextView tvPriceLabel;

  @NonNull
  public final android.widget.TextView tvPriceUnit;

  @NonNull
  public final android.widget.TextView tvProtocol;

  @NonNull
  public final android.widget.ViewFlipper vf;

  @NonNull
  public final android.widget.ViewFlipper vf2;

  protected ModuleOrderLayoutOrderConfirmButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnConfirm,
      android.widget.ImageView imgTo,
      android.widget.LinearLayout llBtnConfirm,
      android.widget.LinearLayout llPassenger,
      com.sydavex.base.view.AmountTextView tvMaxPriceValue,
      com.sydavex.base.view.AmountTextView tvMinPriceValue,
      android.widget.TextView tvPassenger,
      android.widget.TextView tvPriceLabel,
      android.widget.TextView tvPriceUnit,
      android.widget.TextView tvProtocol,
      android.widget.ViewFlipper vf,
      android.widget.ViewFlipper vf2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.imgTo = imgTo;
    this.llBtnConfirm = llBtnConfirm;
    this.llPassenger = llPassenger;
    this.tvMaxPriceValue = tvMaxPriceValue;
    this.tvMinPriceValue = tvMinPriceValue;
    this.tvPassenger = tvPassenger;
    this.tvPriceLabel = tvPriceLabel;
    this.tvPriceUnit = tvPriceUnit;
    this.tvProtocol = tvProtocol;
    this.vf = vf;
    this.vf2 = vf2;
  }
}
