package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_multi_category_view4 layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutMultiCategoryView4Binding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivLogo;

  @NonNull
  public final android.widget.LinearLayout llCouponInfo;

  @NonNull
  public final android.widget.LinearLayout llPrice;

  @NonNull
  public final android.widget.TextView msnPrice;

  @NonNull
  public final android.widget.TextView tvCouponInfo;

  @NonNull
  public final android.widget.TextView tvReservation;

  @NonNull
  public final android.widget.TextView tvSubtitle;

  @NonNull
  public final android.widget.TextView tvTag;

  @NonNull
  public final android.widget.TextView tvTitle;

  protected ModuleOrderLayoutMultiCategoryView4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivLogo,
      android.widget.LinearLayout llCouponInfo,
      android.widget.LinearLayout llPrice,
      android.widget.TextView msnPrice,
      android.widget.TextView tvCouponInfo,
      android.widget.TextView tvReservation,
      android.widget.TextView tvSubtitle,
      android.widget.TextView tvTag,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLogo = ivLogo;
    this.llCouponInfo = llCouponInfo;
    this.llPrice = llPrice;
    this.msnPrice = msnPrice;
    this.tvCouponInfo = tvCouponInfo;
    this.tvReservation = tvReservation;
    this.tvSubtitle = tvSubtitle;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }
}
