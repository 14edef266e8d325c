package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_home_new_user_dynamic_discount_pop layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderHomeNewUserDynamicDiscountPopBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View accept;

  @NonNull
  public final android.widget.TextView btnClose;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView dynamicDiscountFirework;

  @NonNull
  public final android.widget.ImageView ivPumpkin;

  @NonNull
  public final androidx.constraintlayout.motion.widget.MotionLayout motionLayout;

  @NonNull
  public final android.widget.TextView tvDynamicDiscount;

  protected ModuleOrderHomeNewUserDynamicDiscountPopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View accept,
      android.widget.TextView btnClose,
      com.airbnb.lottie.LottieAnimationView dynamicDiscountFirework,
      android.widget.ImageView ivPumpkin,
      androidx.constraintlayout.motion.widget.MotionLayout motionLayout,
      android.widget.TextView tvDynamicDiscount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accept = accept;
    this.btnClose = btnClose;
    this.dynamicDiscountFirework = dynamicDiscountFirework;
    this.ivPumpkin = ivPumpkin;
    this.motionLayout = motionLayout;
    this.tvDynamicDiscount = tvDynamicDiscount;
  }
}
