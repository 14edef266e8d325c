package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_multi_category_flatten_view layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutMultiCategoryFlattenViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView beSelectedText;

  @NonNull
  public final android.widget.CheckBox checkBox;

  @NonNull
  public final android.widget.ImageView costDescTipIcon;

  @NonNull
  public final android.widget.ImageView couponInfoArrow;

  @NonNull
  public final android.widget.LinearLayout couponInfoLayout;

  @NonNull
  public final android.widget.TextView couponInfoText;

  @NonNull
  public final android.widget.ImageView ivLogo;

  @NonNull
  public final com.sydavex.base.view.MultiScrollNumber msnPrice;

  @NonNull
  public final android.widget.TextView priceDescText;

  @NonNull
  public final android.widget.LinearLayout priceLayout;

  @NonNull
  public final android.widget.LinearLayout rideGoldInfoLayout;

  @NonNull
  public final android.widget.TextView rideGoldInfoText;

  @NonNull
  public final android.widget.LinearLayout rootLayout;

  @NonNull
  public final android.widget.LinearLayout selectedBgLayout;

  @NonNull
  public final android.widget.LinearLayout shadowLayout;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final android.widget.TextView tagText;

  @NonNull
  public final android.widget.TextView titleText;

  protected ModuleOrderLayoutMultiCategoryFlattenViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView beSelectedText,
      android.widget.CheckBox checkBox,
      android.widget.ImageView costDescTipIcon,
      android.widget.ImageView couponInfoArrow,
      android.widget.LinearLayout couponInfoLayout,
      android.widget.TextView couponInfoText,
      android.widget.ImageView ivLogo,
      com.sydavex.base.view.MultiScrollNumber msnPrice,
      android.widget.TextView priceDescText,
      android.widget.LinearLayout priceLayout,
      android.widget.LinearLayout rideGoldInfoLayout,
      android.widget.TextView rideGoldInfoText,
      android.widget.LinearLayout rootLayout,
      android.widget.LinearLayout selectedBgLayout,
      android.widget.LinearLayout shadowLayout,
      android.widget.TextView subtitleText,
      android.widget.TextView tagText,
      android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.beSelectedText = beSelectedText;
    this.checkBox = checkBox;
    this.costDescTipIcon = costDescTipIcon;
    this.couponInfoArrow = couponInfoArrow;
    this.couponInfoLayout = couponInfoLayout;
    this.couponInfoText = couponInfoText;
    this.ivLogo = ivLogo;
    this.msnPrice = msnPrice;
    this.priceDescText = priceDescText;
    this.priceLayout = priceLayout;
    this.rideGoldInfoLayout = rideGoldInfoLayout;
    this.rideGoldInfoText = rideGoldInfoText;
    this.rootLayout = rootLayout;
    this.selectedBgLayout = selectedBgLayout;
    this.shadowLayout = shadowLayout;
    this.subtitleText = subtitleText;
    this.tagText = tagText;
    this.titleText = titleText;
  }
}
