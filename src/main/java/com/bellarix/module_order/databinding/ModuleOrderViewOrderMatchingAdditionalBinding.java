package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_view_order_matching_additional layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderViewOrderMatchingAdditionalBinding extends ViewDataBinding {
  @NonNull
  public final com.bellarix.module_order.databinding.ModuleOrderLayoutEstimatePriceBinding estimatePriceLayout;

  @NonNull
  public final android.widget.ImageView ivSelectAll;

  @NonNull
  public final android.widget.LinearLayout llSelectAll;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final com.lihang.ShadowLayout vShadow;

  @NonNull
  public final com.bellarix.module_order.widget.rideshare.WaitingCallCarV2View waitingCallCarView;

  protected ModuleOrderViewOrderMatchingAdditionalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.bellarix.module_order.databinding.ModuleOrderLayoutEstimatePriceBinding estimatePriceLayout,
      android.widget.ImageView ivSelectAll,
      android.widget.LinearLayout llSelectAll,
      android.widget.TextView tvTitle,
      com.lihang.ShadowLayout vShadow,
      com.bellarix.module_order.widget.rideshare.WaitingCallCarV2View waitingCallCarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.estimatePriceLayout = estimatePriceLayout;
    this.ivSelectAll = ivSelectAll;
    this.llSelectAll = llSelectAll;
    this.tvTitle = tvTitle;
    this.vShadow = vShadow;
    this.waitingCallCarView = waitingCallCarView;
  }
}
