package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_view_order_matching_additional layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderViewOrderMatchingAdditionalBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout estimatePriceLayout;

  @NonNull
  public final android.widget.ImageView ivSelectAll;

  @NonNull
  public final android.widget.LinearLayout llSelectAll;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.view.View vShadow;

  @NonNull
  public final android.view.View waitingCallCarView;

  protected ModuleOrderViewOrderMatchingAdditionalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout estimatePriceLayout,
      android.widget.ImageView ivSelectAll,
      android.widget.LinearLayout llSelectAll,
      android.widget.TextView tvTitle,
      android.view.View vShadow,
      android.view.View waitingCallCarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.estimatePriceLayout = estimatePriceLayout;
    this.ivSelectAll = ivSelectAll;
    this.llSelectAll = llSelectAll;
    this.tvTitle = tvTitle;
    this.vShadow = vShadow;
    this.waitingCallCarView = waitingCallCarView;
  }
}
