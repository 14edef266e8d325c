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
  public final com.airbnb.lottie.LottieAnimationView dynamicDiscountFirework;

  @NonNull
  public final android.widget.ImageView ivPumpkin;

  @NonNull
  public final androidx.constraintlayout.motion.widget.MotionLayout motionLayout;

  @NonNull
  public final android.widget.TextView tvCountdown;

  @NonNull
  public final android.widget.TextView tvDiscount;

  protected ModuleOrderHomeDynamicDiscountPopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View closeView,
      com.airbnb.lottie.LottieAnimationView dynamicDiscountFirework,
      android.widget.ImageView ivPumpkin,
      androidx.constraintlayout.motion.widget.MotionLayout motionLayout,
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
