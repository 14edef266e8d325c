package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the layout_platform_subsidy layout: one final field for each view with an id that the code uses.
 */
public abstract class LayoutPlatformSubsidyBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvPlatformSubsidy1;

  protected LayoutPlatformSubsidyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvPlatformSubsidy1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPlatformSubsidy1 = tvPlatformSubsidy1;
  }
}
