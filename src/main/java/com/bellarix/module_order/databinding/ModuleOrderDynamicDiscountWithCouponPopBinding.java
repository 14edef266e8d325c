package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_dynamic_discount_with_coupon_pop layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderDynamicDiscountWithCouponPopBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBg;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final androidx.constraintlayout.motion.widget.MotionLayout rootMotionLayout;

  @NonNull
  public final android.widget.TextView tvCouponAmount;

  @NonNull
  public final android.widget.TextView tvCouponDeadline;

  @NonNull
  public final android.widget.TextView tvCouponName;

  @NonNull
  public final android.widget.TextView tvDiscountAmount;

  @NonNull
  public final android.widget.TextView tvDiscountDeadline;

  @NonNull
  public final android.widget.TextView tvDiscountName;

  protected ModuleOrderDynamicDiscountWithCouponPopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivBg,
      android.widget.ImageView ivClose,
      androidx.constraintlayout.motion.widget.MotionLayout rootMotionLayout,
      android.widget.TextView tvCouponAmount,
      android.widget.TextView tvCouponDeadline,
      android.widget.TextView tvCouponName,
      android.widget.TextView tvDiscountAmount,
      android.widget.TextView tvDiscountDeadline,
      android.widget.TextView tvDiscountName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.rootMotionLayout = rootMotionLayout;
    this.tvCouponAmount = tvCouponAmount;
    this.tvCouponDeadline = tvCouponDeadline;
    this.tvCouponName = tvCouponName;
    this.tvDiscountAmount = tvDiscountAmount;
    this.tvDiscountDeadline = tvDiscountDeadline;
    this.tvDiscountName = tvDiscountName;
  }
}
