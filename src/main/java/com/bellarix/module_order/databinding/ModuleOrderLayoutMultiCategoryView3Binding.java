package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_multi_category_view3 layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutMultiCategoryView3Binding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox checkBox;

  @NonNull
  public final android.widget.ImageView ivCostDescTip;

  @NonNull
  public final android.widget.ImageView ivCouponInfoArrow;

  @NonNull
  public final android.widget.ImageView ivLogo;

  @NonNull
  public final android.view.View layoutSelectedBg;

  @NonNull
  public final android.widget.LinearLayout llCouponInfo;

  @NonNull
  public final android.widget.LinearLayout llPrice;

  @NonNull
  public final com.sydavex.base.view.MultiScrollNumber msnPrice;

  @NonNull
  public final android.widget.LinearLayout shadowLayout;

  @NonNull
  public final android.widget.TextView tvBeSelected;

  @NonNull
  public final android.widget.TextView tvCouponInfo;

  @NonNull
  public final android.widget.TextView tvSubtitle;

  @NonNull
  public final android.widget.TextView tvTag;

  @NonNull
  public final android.widget.TextView tvTitle;

  protected ModuleOrderLayoutMultiCategoryView3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox checkBox,
      android.widget.ImageView ivCostDescTip,
      android.widget.ImageView ivCouponInfoArrow,
      android.widget.ImageView ivLogo,
      android.view.View layoutSelectedBg,
      android.widget.LinearLayout llCouponInfo,
      android.widget.LinearLayout llPrice,
      com.sydavex.base.view.MultiScrollNumber msnPrice,
      android.widget.LinearLayout shadowLayout,
      android.widget.TextView tvBeSelected,
      android.widget.TextView tvCouponInfo,
      android.widget.TextView tvSubtitle,
      android.widget.TextView tvTag,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.ivCostDescTip = ivCostDescTip;
    this.ivCouponInfoArrow = ivCouponInfoArrow;
    this.ivLogo = ivLogo;
    this.layoutSelectedBg = layoutSelectedBg;
    this.llCouponInfo = llCouponInfo;
    this.llPrice = llPrice;
    this.msnPrice = msnPrice;
    this.shadowLayout = shadowLayout;
    this.tvBeSelected = tvBeSelected;
    this.tvCouponInfo = tvCouponInfo;
    this.tvSubtitle = tvSubtitle;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }
}
