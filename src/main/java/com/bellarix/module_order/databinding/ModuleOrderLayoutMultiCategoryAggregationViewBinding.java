package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_multi_category_aggregation_view layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutMultiCategoryAggregationViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView beSelectedText;

  @NonNull
  public final android.widget.CheckBox checkBox;

  @NonNull
  public final android.widget.LinearLayout couponInfoLayout;

  @NonNull
  public final android.widget.TextView couponInfoText;

  @NonNull
  public final android.widget.ImageView ivLogo;

  @NonNull
  public final android.widget.TextView minLinkMaxView;

  @NonNull
  public final android.widget.TextView priceDescText;

  @NonNull
  public final android.widget.LinearLayout rootLayout;

  @NonNull
  public final android.widget.LinearLayout selectedBgLayout;

  @NonNull
  public final android.widget.LinearLayout shadowLayout;

  @NonNull
  public final android.widget.LinearLayout subtitleLayout;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final android.widget.TextView tagText;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final com.sydavex.base.view.MultiScrollNumber tvMaxAmount;

  @NonNull
  public final android.widget.TextView tvMinAmount;

  protected ModuleOrderLayoutMultiCategoryAggregationViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView beSelectedText,
      android.widget.CheckBox checkBox,
      android.widget.LinearLayout couponInfoLayout,
      android.widget.TextView couponInfoText,
      android.widget.ImageView ivLogo,
      android.widget.TextView minLinkMaxView,
      android.widget.TextView priceDescText,
      android.widget.LinearLayout rootLayout,
      android.widget.LinearLayout selectedBgLayout,
      android.widget.LinearLayout shadowLayout,
      android.widget.LinearLayout subtitleLayout,
      android.widget.TextView subtitleText,
      android.widget.TextView tagText,
      android.widget.TextView titleText,
      com.sydavex.base.view.MultiScrollNumber tvMaxAmount,
      android.widget.TextView tvMinAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.beSelectedText = beSelectedText;
    this.checkBox = checkBox;
    this.couponInfoLayout = couponInfoLayout;
    this.couponInfoText = couponInfoText;
    this.ivLogo = ivLogo;
    this.minLinkMaxView = minLinkMaxView;
    this.priceDescText = priceDescText;
    this.rootLayout = rootLayout;
    this.selectedBgLayout = selectedBgLayout;
    this.shadowLayout = shadowLayout;
    this.subtitleLayout = subtitleLayout;
    this.subtitleText = subtitleText;
    this.tagText = tagText;
    this.titleText = titleText;
    this.tvMaxAmount = tvMaxAmount;
    this.tvMinAmount = tvMinAmount;
  }
}
