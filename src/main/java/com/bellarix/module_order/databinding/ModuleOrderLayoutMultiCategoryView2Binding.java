package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_multi_category_view2 layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutMultiCategoryView2Binding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox cbUserBid;

  @NonNull
  public final android.widget.ImageView ivUserBid;

  @NonNull
  public final android.widget.LinearLayout shadowLayout;

  @NonNull
  public final android.widget.TextView tvRecommendedBidHint;

  @NonNull
  public final android.widget.TextView tvUserBid;

  @NonNull
  public final android.widget.TextView tvUserBidDesc;

  @NonNull
  public final android.widget.TextView tvUserBidHint;

  @NonNull
  public final android.widget.TextView tvUserBidPrice;

  @NonNull
  public final android.widget.TextView tvUserBidUnit;

  @NonNull
  public final android.view.View vRecommendedBaseline;

  protected ModuleOrderLayoutMultiCategoryView2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox cbUserBid,
      android.widget.ImageView ivUserBid,
      android.widget.LinearLayout shadowLayout,
      android.widget.TextView tvRecommendedBidHint,
      android.widget.TextView tvUserBid,
      android.widget.TextView tvUserBidDesc,
      android.widget.TextView tvUserBidHint,
      android.widget.TextView tvUserBidPrice,
      android.widget.TextView tvUserBidUnit,
      android.view.View vRecommendedBaseline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbUserBid = cbUserBid;
    this.ivUserBid = ivUserBid;
    this.shadowLayout = shadowLayout;
    this.tvRecommendedBidHint = tvRecommendedBidHint;
    this.tvUserBid = tvUserBid;
    this.tvUserBidDesc = tvUserBidDesc;
    this.tvUserBidHint = tvUserBidHint;
    this.tvUserBidPrice = tvUserBidPrice;
    this.tvUserBidUnit = tvUserBidUnit;
    this.vRecommendedBaseline = vRecommendedBaseline;
  }
}
