package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_ride_share_toll_fee_pay_type_item layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutRideShareTollFeePayTypeItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout rootLayout;

  @NonNull
  public final android.widget.TextView tollLabelText;

  @NonNull
  public final android.widget.TextView tollPayTypeDescText;

  @NonNull
  public final android.widget.TextView tollPayTypeText;

  protected ModuleOrderLayoutRideShareTollFeePayTypeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout rootLayout,
      android.widget.TextView tollLabelText,
      android.widget.TextView tollPayTypeDescText,
      android.widget.TextView tollPayTypeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.tollLabelText = tollLabelText;
    this.tollPayTypeDescText = tollPayTypeDescText;
    this.tollPayTypeText = tollPayTypeText;
  }
}
