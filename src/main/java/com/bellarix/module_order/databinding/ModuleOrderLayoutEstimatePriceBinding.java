package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_estimate_price layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutEstimatePriceBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView addCategoryButton;

  @NonNull
  public final android.widget.TextView agreeProtocolView;

  @NonNull
  public final com.sydavex.base.view.AmountTextView maxPriceView;

  @NonNull
  public final com.sydavex.base.view.AmountTextView minPriceView;

  @NonNull
  public final android.widget.TextView pricePrefixView;

  @NonNull
  public final android.widget.TextView priceUnitView;

  protected ModuleOrderLayoutEstimatePriceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView addCategoryButton,
      android.widget.TextView agreeProtocolView,
      com.sydavex.base.view.AmountTextView maxPriceView,
      com.sydavex.base.view.AmountTextView minPriceView,
      android.widget.TextView pricePrefixView,
      android.widget.TextView priceUnitView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCategoryButton = addCategoryButton;
    this.agreeProtocolView = agreeProtocolView;
    this.maxPriceView = maxPriceView;
    this.minPriceView = minPriceView;
    this.pricePrefixView = pricePrefixView;
    this.priceUnitView = priceUnitView;
  }
}
