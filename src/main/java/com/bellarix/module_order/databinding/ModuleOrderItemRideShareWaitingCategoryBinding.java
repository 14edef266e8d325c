package com.bellarix.module_order.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_item_ride_share_waiting_category layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderItemRideShareWaitingCategoryBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView categoryNameView;

  @NonNull
  public final android.widget.TextView categorySubtitleView;

  @NonNull
  public final android.widget.TextView categoryTagView;

  @NonNull
  public final android.view.View checkboxView;

  @NonNull
  public final android.widget.TextView discountTagView;

  @NonNull
  public final android.widget.ImageView ivCategoryIcon;

  @NonNull
  public final android.widget.TextView needLabelView;

  @NonNull
  public final com.sydavex.base.view.AmountTextView priceView;

  @NonNull
  public final android.widget.TextView rideGoldAmountView;

  @NonNull
  public final android.widget.LinearLayout rideGoldTagLayout;

  @NonNull
  public final android.widget.LinearLayout rootLayout;

  protected ModuleOrderItemRideShareWaitingCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView categoryNameView,
      android.widget.TextView categorySubtitleView,
      android.widget.TextView categoryTagView,
      android.view.View checkboxView,
      android.widget.TextView discountTagView,
      android.widget.ImageView ivCategoryIcon,
      android.widget.TextView needLabelView,
      com.sydavex.base.view.AmountTextView priceView,
      android.widget.TextView rideGoldAmountView,
      android.widget.LinearLayout rideGoldTagLayout,
      android.widget.LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryNameView = categoryNameView;
    this.categorySubtitleView = categorySubtitleView;
    this.categoryTagView = categoryTagView;
    this.checkboxView = checkboxView;
    this.discountTagView = discountTagView;
    this.ivCategoryIcon = ivCategoryIcon;
    this.needLabelView = needLabelView;
    this.priceView = priceView;
    this.rideGoldAmountView = rideGoldAmountView;
    this.rideGoldTagLayout = rideGoldTagLayout;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ModuleOrderItemRideShareWaitingCategoryBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return androidx.databinding.DataBindingUtil.inflate(inflater, com.bellarix.module_order.R.layout.module_order_item_ride_share_waiting_category, root, attachToRoot);
  }
}
