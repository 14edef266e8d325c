package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog_order_cancel_confirm_pop layout: one final field for each view with an id that the code uses.
 */
public abstract class DialogOrderCancelConfirmPopBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnAddThankFee;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clAddThankFee;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clContent;

  @NonNull
  public final androidx.constraintlayout.widget.Group groupDiscount;

  @NonNull
  public final android.widget.ImageView ivStatus;

  @NonNull
  public final android.widget.TextView tvAddThankFeeTitle;

  @NonNull
  public final android.widget.TextView tvDiscountAmount;

  protected DialogOrderCancelConfirmPopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnAddThankFee,
      androidx.constraintlayout.widget.ConstraintLayout clAddThankFee,
      androidx.constraintlayout.widget.ConstraintLayout clContent,
      androidx.constraintlayout.widget.Group groupDiscount,
      android.widget.ImageView ivStatus,
      android.widget.TextView tvAddThankFeeTitle,
      android.widget.TextView tvDiscountAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddThankFee = btnAddThankFee;
    this.clAddThankFee = clAddThankFee;
    this.clContent = clContent;
    this.groupDiscount = groupDiscount;
    this.ivStatus = ivStatus;
    this.tvAddThankFeeTitle = tvAddThankFeeTitle;
    this.tvDiscountAmount = tvDiscountAmount;
  }
}
