package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_order_not_token_new layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutOrderNotTokenNewBinding extends ViewDataBinding {
  @NonNull
  public final com.bellarix.widget.button.user.XlUserButton tvBackHome;

  protected ModuleOrderLayoutOrderNotTokenNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.bellarix.widget.button.user.XlUserButton tvBackHome) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBackHome = tvBackHome;
  }
}
