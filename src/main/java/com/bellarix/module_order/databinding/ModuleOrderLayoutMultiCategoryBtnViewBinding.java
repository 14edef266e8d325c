package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_multi_category_btn_view layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutMultiCategoryBtnViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView beSelectedText;

  @NonNull
  public final android.widget.LinearLayout couponInfoLayout;

  @NonNull
  public final android.widget.TextView couponInfoText;

  @NonNull
  public final android.widget.ImageView ivLogo;

  @NonNull
  public final android.widget.TextView priceDescText;

  @NonNull
  public final android.widget.LinearLayout priceLayout;

  @NonNull
  public final android.widget.TextView priceText;

  @NonNull
  public final android.widget.TextView reservationText;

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

  protected ModuleOrderLayoutMultiCategoryBtnViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView beSelectedText,
      android.widget.LinearLayout couponInfoLayout,
      android.widget.TextView couponInfoText,
      android.widget.ImageView ivLogo,
      android.widget.TextView priceDescText,
      android.widget.LinearLayout priceLayout,
      android.widget.TextView priceText,
      android.widget.TextView reservationText,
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
    this.couponInfoLayout = couponInfoLayout;
    this.couponInfoText = couponInfoText;
    this.ivLogo = ivLogo;
    this.priceDescText = priceDescText;
    this.priceLayout = priceLayout;
    this.priceText = priceText;
    this.reservationText = reservationText;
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
