package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_home_dynamic_discount_pop layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderHomeDynamicDiscountPopBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View closeView;

  @NonNull
  public final android.view.View dynamicDiscountFirework;

  @NonNull
  public final android.widget.ImageView ivPumpkin;

  @NonNull
  public final android.widget.LinearLayout motionLayout;

  @NonNull
  public final android.widget.TextView tvCountdown;

  @NonNull
  public final android.widget.TextView tvDiscount;

  protected ModuleOrderHomeDynamicDiscountPopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View closeView,
      android.view.View dynamicDiscountFirework,
      android.widget.ImageView ivPumpkin,
      android.widget.LinearLayout motionLayout,
      android.widget.TextView tvCountdown,
      android.widget.TextView tvDiscount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeView = closeView;
    this.dynamicDiscountFirework = dynamicDiscountFirework;
    this.ivPumpkin = ivPumpkin;
    this.motionLayout = motionLayout;
    this.tvCountdown = tvCountdown;
    this.tvDiscount = tvDiscount;
  }
}
