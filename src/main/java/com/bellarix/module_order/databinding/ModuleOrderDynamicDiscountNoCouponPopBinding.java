package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_dynamic_discount_no_coupon_pop layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderDynamicDiscountNoCouponPopBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBg;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final androidx.constraintlayout.motion.widget.MotionLayout motionRoot;

  @NonNull
  public final android.widget.TextView tvDynamicDiscount;

  protected ModuleOrderDynamicDiscountNoCouponPopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivBg,
      android.widget.ImageView ivClose,
      androidx.constraintlayout.motion.widget.MotionLayout motionRoot,
      android.widget.TextView tvDynamicDiscount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.motionRoot = motionRoot;
    this.tvDynamicDiscount = tvDynamicDiscount;
  }
}
