package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the layout_express_car_float_view layout: one final field for each view with an id that the code uses.
 */
public abstract class LayoutExpressCarFloatViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView title;

  protected LayoutExpressCarFloatViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }
}
