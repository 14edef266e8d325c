package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_main_bottom_operation_view layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderMainBottomOperationViewBinding extends ViewDataBinding {
  @NonNull
  public final com.bellarix.module_order.widget.BusinessViewIndicator indicator;

  @NonNull
  public final android.widget.ImageView ivIcon;

  @NonNull
  public final android.widget.ImageView ivTipsPop;

  @NonNull
  public final android.view.View singleGroup;

  @NonNull
  public final android.widget.TextView text;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  protected ModuleOrderMainBottomOperationViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.bellarix.module_order.widget.BusinessViewIndicator indicator,
      android.widget.ImageView ivIcon,
      android.widget.ImageView ivTipsPop,
      android.view.View singleGroup,
      android.widget.TextView text,
      androidx.viewpager2.widget.ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.ivIcon = ivIcon;
    this.ivTipsPop = ivTipsPop;
    this.singleGroup = singleGroup;
    this.text = text;
    this.viewPager = viewPager;
  }
}
