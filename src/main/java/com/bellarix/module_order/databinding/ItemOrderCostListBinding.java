package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the item_order_cost_list layout: one final field for each view with an id that the code uses.
 */
public abstract class ItemOrderCostListBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View itemView;

  @NonNull
  public final android.widget.TextView leftSubText;

  @NonNull
  public final android.widget.TextView leftText;

  @NonNull
  public final android.widget.TextView refundTag;

  @NonNull
  public final android.widget.TextView rightText;

  @NonNull
  public final android.widget.TextView subPayText;

  protected ItemOrderCostListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View itemView,
      android.widget.TextView leftSubText,
      android.widget.TextView leftText,
      android.widget.TextView refundTag,
      android.widget.TextView rightText,
      android.widget.TextView subPayText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
    this.leftSubText = leftSubText;
    this.leftText = leftText;
    this.refundTag = refundTag;
    this.rightText = rightText;
    this.subPayText = subPayText;
  }
}
