package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the layout_order_confirm_loading_v2 layout: one final field for each view with an id that the code uses.
 */
public abstract class LayoutOrderConfirmLoadingV2Binding extends ViewDataBinding {
  @NonNull
  public final com.bellarix.widget.button.user.XlUserButton button;

  @NonNull
  public final android.widget.LinearLayout layout;

  @NonNull
  public final android.view.View loadingView;

  protected LayoutOrderConfirmLoadingV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      com.bellarix.widget.button.user.XlUserButton button,
      android.widget.LinearLayout layout,
      android.view.View loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.layout = layout;
    this.loadingView = loadingView;
  }
}
