package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_rs_address_layout layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderRsAddressLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout firstContainer;

  @NonNull
  public final android.widget.TextView firstText;

  @NonNull
  public final android.widget.TextView label;

  @NonNull
  public final android.widget.LinearLayout secondContainer;

  @NonNull
  public final android.widget.TextView secondText;

  @NonNull
  public final android.widget.TextView thirdText;

  protected ModuleOrderRsAddressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout firstContainer,
      android.widget.TextView firstText,
      android.widget.TextView label,
      android.widget.LinearLayout secondContainer,
      android.widget.TextView secondText,
      android.widget.TextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstContainer = firstContainer;
    this.firstText = firstText;
    this.label = label;
    this.secondContainer = secondContainer;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }
}
