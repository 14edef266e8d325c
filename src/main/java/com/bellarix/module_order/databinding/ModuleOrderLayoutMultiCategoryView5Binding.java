/*
 * Holds final, non-null references to the views of a category layout so callers can fill them
 * directly. The disable-prefixed fields mirror the types of their unprefixed counterparts: an
 * ImageFilterView logo, TextView title, tag and subtitle, and a CheckBox. A subclass maps the
 * views and passes them to the protected constructor in its parameter order. No bindable variables
 * exist, so callers drive both sets of views, the price number and the coupon rows through these
 * fields.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sydavex.base.view.MultiScrollNumber;

public abstract class ModuleOrderLayoutMultiCategoryView5Binding extends ViewDataBinding {
  @NonNull
  public final CheckBox cb;

  @NonNull
  public final ConstraintLayout clPriceContainer;

  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * A separate CheckBox from cb, filled from its own slot.
   */
  @NonNull
  public final CheckBox disableCb;

  /**
   * ImageFilterView is one of ConstraintLayout's utility widgets. The layout must use that class
   * here and at ivLogo for the subclass casts to succeed.
   */
  @NonNull
  public final ImageFilterView disableIvLogo;

  @NonNull
  public final ConstraintLayout disableLayout;

  @NonNull
  public final ConstraintLayout disableShadowLayout;

  @NonNull
  public final TextView disableTips;

  @NonNull
  public final TextView disableTvSubtitle;

  @NonNull
  public final TextView disableTvTag;

  @NonNull
  public final TextView disableTvTitle;

  @NonNull
  public final ConstraintLayout enableLayout;

  @NonNull
  public final ImageView ivCostDescTip;

  @NonNull
  public final ImageView ivCouponInfoArrow;

  @NonNull
  public final ImageFilterView ivLogo;

  @NonNull
  public final ConstraintLayout layoutSelectedBg;

  @NonNull
  public final LinearLayout llCouponInfo;

  @NonNull
  public final LinearLayout llCouponInfoLayout;

  /**
   * A ConstraintLayout, unlike llCouponInfo, llCouponInfoLayout and llRideGoldInfo, which are
   * LinearLayouts. The subclass cast depends on this type.
   */
  @NonNull
  public final ConstraintLayout llPrice;

  @NonNull
  public final LinearLayout llRideGoldInfo;

  /**
   * The only field typed with a view class from the base module's view package. The subclass casts
   * slot 13 to it.
   */
  @NonNull
  public final MultiScrollNumber msnPrice;

  @NonNull
  public final ConstraintLayout shadowLayout;

  @NonNull
  public final TextView tvBeSelected;

  @NonNull
  public final TextView tvCouponInfo;

  @NonNull
  public final TextView tvPriceDesc;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final TextView tvRideGoldInfo;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * Views arrive by position, and the subclass's casts follow this parameter order exactly. Any
   * reordering must be made in both places, and runs of same-typed parameters mean the compiler
   * will not catch a swap.
   */
  protected ModuleOrderLayoutMultiCategoryView5Binding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cb, ConstraintLayout clPriceContainer,
      ConstraintLayout clRoot, CheckBox disableCb, ImageFilterView disableIvLogo,
      ConstraintLayout disableLayout, ConstraintLayout disableShadowLayout, TextView disableTips,
      TextView disableTvSubtitle, TextView disableTvTag, TextView disableTvTitle,
      ConstraintLayout enableLayout, ImageView ivCostDescTip, ImageView ivCouponInfoArrow,
      ImageFilterView ivLogo, ConstraintLayout layoutSelectedBg, LinearLayout llCouponInfo,
      LinearLayout llCouponInfoLayout, ConstraintLayout llPrice, LinearLayout llRideGoldInfo,
      MultiScrollNumber msnPrice, ConstraintLayout shadowLayout, TextView tvBeSelected,
      TextView tvCouponInfo, TextView tvPriceDesc, TextView tvPriceUnit, TextView tvRideGoldInfo,
      TextView tvSubtitle, TextView tvTag, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cb = cb;
    this.clPriceContainer = clPriceContainer;
    this.clRoot = clRoot;
    this.disableCb = disableCb;
    this.disableIvLogo = disableIvLogo;
    this.disableLayout = disableLayout;
    this.disableShadowLayout = disableShadowLayout;
    this.disableTips = disableTips;
    this.disableTvSubtitle = disableTvSubtitle;
    this.disableTvTag = disableTvTag;
    this.disableTvTitle = disableTvTitle;
    this.enableLayout = enableLayout;
    this.ivCostDescTip = ivCostDescTip;
    this.ivCouponInfoArrow = ivCouponInfoArrow;
    this.ivLogo = ivLogo;
    this.layoutSelectedBg = layoutSelectedBg;
    this.llCouponInfo = llCouponInfo;
    this.llCouponInfoLayout = llCouponInfoLayout;
    this.llPrice = llPrice;
    this.llRideGoldInfo = llRideGoldInfo;
    this.msnPrice = msnPrice;
    this.shadowLayout = shadowLayout;
    this.tvBeSelected = tvBeSelected;
    this.tvCouponInfo = tvCouponInfo;
    this.tvPriceDesc = tvPriceDesc;
    this.tvPriceUnit = tvPriceUnit;
    this.tvRideGoldInfo = tvRideGoldInfo;
    this.tvSubtitle = tvSubtitle;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }
}
