package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the layout_regular_user_discount layout: one final field for each view with an id that the code uses.
 */
public abstract class LayoutRegularUserDiscountBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivRegularUserDiscountTag;

  @NonNull
  public final android.widget.TextView tvRegularUserDiscount;

  protected LayoutRegularUserDiscountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivRegularUserDiscountTag,
      android.widget.TextView tvRegularUserDiscount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRegularUserDiscountTag = ivRegularUserDiscountTag;
    this.tvRegularUserDiscount = tvRegularUserDiscount;
  }
}
