package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the layout_order_confirm_loading_v1 layout: one final field for each view with an id that the code uses.
 */
public abstract class LayoutOrderConfirmLoadingV1Binding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnLoadingIcon;

  @NonNull
  public final android.view.View confirmButton;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieView;

  protected LayoutOrderConfirmLoadingV1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnLoadingIcon,
      android.view.View confirmButton,
      com.airbnb.lottie.LottieAnimationView lottieView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLoadingIcon = btnLoadingIcon;
    this.confirmButton = confirmButton;
    this.lottieView = lottieView;
  }
}
