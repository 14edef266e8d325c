package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_home_order_type_tab layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutHomeOrderTypeTabBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView firstTextView;

  @NonNull
  public final android.view.View iconView;

  @NonNull
  public final android.widget.TextView secondTextView;

  protected ModuleOrderLayoutHomeOrderTypeTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView firstTextView,
      android.view.View iconView,
      android.widget.TextView secondTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstTextView = firstTextView;
    this.iconView = iconView;
    this.secondTextView = secondTextView;
  }
}
