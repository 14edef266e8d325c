package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog_order_cancel_confirm_pop_v2 layout: one final field for each view with an id that the code uses.
 */
public abstract class DialogOrderCancelConfirmPopBindingV2 extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clAddDispatchFee;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clCouponNoDynamic;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clDispatchFee1;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clDispatchFee2;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clDispatchFee3;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clDispatchFee4;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clDynamicDiscount;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clNoCouponNoDynamic;

  @NonNull
  public final android.widget.TextView tvDiscountAmount;

  @NonNull
  public final android.widget.TextView tvDispatchFeeAmount1;

  @NonNull
  public final android.widget.TextView tvDispatchFeeAmount2;

  @NonNull
  public final android.widget.TextView tvDispatchFeeAmount3;

  @NonNull
  public final android.widget.TextView tvDispatchFeeAmount4;

  @NonNull
  public final android.widget.TextView tvDispatchFeeTag1;

  @NonNull
  public final android.widget.TextView tvDispatchFeeTag2;

  @NonNull
  public final android.widget.TextView tvDispatchFeeTag3;

  @NonNull
  public final android.widget.TextView tvDispatchFeeTag4;

  @NonNull
  public final android.widget.TextView tvDynamicDiscountAmount;

  @NonNull
  public final android.widget.TextView tvDynamicDiscountTitle;

  protected DialogOrderCancelConfirmPopBindingV2(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clAddDispatchFee,
      androidx.constraintlayout.widget.ConstraintLayout clCouponNoDynamic,
      androidx.constraintlayout.widget.ConstraintLayout clDispatchFee1,
      androidx.constraintlayout.widget.ConstraintLayout clDispatchFee2,
      androidx.constraintlayout.widget.ConstraintLayout clDispatchFee3,
      androidx.constraintlayout.widget.ConstraintLayout clDispatchFee4,
      androidx.constraintlayout.widget.ConstraintLayout clDynamicDiscount,
      androidx.constraintlayout.widget.ConstraintLayout clNoCouponNoDynamic,
      android.widget.TextView tvDiscountAmount,
      android.widget.TextView tvDispatchFeeAmount1,
      android.widget.TextView tvDispatchFeeAmount2,
      android.widget.TextView tvDispatchFeeAmount3,
      android.widget.TextView tvDispatchFeeAmount4,
      android.widget.TextView tvDispatchFeeTag1,
      android.widget.TextView tvDispatchFeeTag2,
      android.widget.TextView tvDispatchFeeTag3,
      android.widget.TextView tvDispatchFeeTag4,
      android.widget.TextView tvDynamicDiscountAmount,
      android.widget.TextView tvDynamicDiscountTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clAddDispatchFee = clAddDispatchFee;
    this.clCouponNoDynamic = clCouponNoDynamic;
    this.clDispatchFee1 = clDispatchFee1;
    this.clDispatchFee2 = clDispatchFee2;
    this.clDispatchFee3 = clDispatchFee3;
    this.clDispatchFee4 = clDispatchFee4;
    this.clDynamicDiscount = clDynamicDiscount;
    this.clNoCouponNoDynamic = clNoCouponNoDynamic;
    this.tvDiscountAmount = tvDiscountAmount;
    this.tvDispatchFeeAmount1 = tvDispatchFeeAmount1;
    this.tvDispatchFeeAmount2 = tvDispatchFeeAmount2;
    this.tvDispatchFeeAmount3 = tvDispatchFeeAmount3;
    this.tvDispatchFeeAmount4 = tvDispatchFeeAmount4;
    this.tvDispatchFeeTag1 = tvDispatchFeeTag1;
    this.tvDispatchFeeTag2 = tvDispatchFeeTag2;
    this.tvDispatchFeeTag3 = tvDispatchFeeTag3;
    this.tvDispatchFeeTag4 = tvDispatchFeeTag4;
    this.tvDynamicDiscountAmount = tvDynamicDiscountAmount;
    this.tvDynamicDiscountTitle = tvDynamicDiscountTitle;
  }
}
