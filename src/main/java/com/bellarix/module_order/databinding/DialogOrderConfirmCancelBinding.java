package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog_order_confirm_cancel layout: one final field for each view with an id that the code uses.
 */
public abstract class DialogOrderConfirmCancelBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clDynamicDiscount;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clNoDiscount;

  @NonNull
  public final android.widget.LinearLayout llButton;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvConfirm;

  @NonNull
  public final android.widget.TextView tvDynamicDiscountAmount;

  @NonNull
  public final android.widget.TextView tvDynamicDiscountTitle;

  @NonNull
  public final android.widget.TextView tvNoDiscountAmount;

  @NonNull
  public final android.widget.TextView tvTotalFee;

  protected DialogOrderConfirmCancelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clDynamicDiscount,
      androidx.constraintlayout.widget.ConstraintLayout clNoDiscount,
      android.widget.LinearLayout llButton,
      android.widget.TextView tvCancel,
      android.widget.TextView tvConfirm,
      android.widget.TextView tvDynamicDiscountAmount,
      android.widget.TextView tvDynamicDiscountTitle,
      android.widget.TextView tvNoDiscountAmount,
      android.widget.TextView tvTotalFee) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clDynamicDiscount = clDynamicDiscount;
    this.clNoDiscount = clNoDiscount;
    this.llButton = llButton;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDynamicDiscountAmount = tvDynamicDiscountAmount;
    this.tvDynamicDiscountTitle = tvDynamicDiscountTitle;
    this.tvNoDiscountAmount = tvNoDiscountAmount;
    this.tvTotalFee = tvTotalFee;
  }
}
