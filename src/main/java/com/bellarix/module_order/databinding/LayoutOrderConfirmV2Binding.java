package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the layout_order_confirm_v2 layout: one final field for each view with an id that the code uses.
 */
public abstract class LayoutOrderConfirmV2Binding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnConfirm;

  @NonNull
  public final android.widget.ImageView ivCouponArrow;

  @NonNull
  public final android.view.View layoutContent;

  @NonNull
  public final android.widget.TextView layoutCouponTips;

  @NonNull
  public final android.view.View layoutFee;

  @NonNull
  public final android.view.View layoutPassenger;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieFireworks;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottieNoema;

  @NonNull
  public final android.widget.TextView tvChargeLabel;

  @NonNull
  public final android.widget.TextView tvCouponTips;

  @NonNull
  public final android.widget.TextView tvPassenger;

  @NonNull
  public final android.widget.TextView tvRealPayFee;

  @NonNull
  public final android.widget.TextView tvTotalFeeNoCoupon;

  @NonNull
  public final android.view.View vf;

  @NonNull
  public final android.view.View vf2;

  @NonNull
  public final android.view.View viewPlaceholder;

  protected LayoutOrderConfirmV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnConfirm,
      android.widget.ImageView ivCouponArrow,
      android.view.View layoutContent,
      android.widget.TextView layoutCouponTips,
      android.view.View layoutFee,
      android.view.View layoutPassenger,
      com.airbnb.lottie.LottieAnimationView lottieFireworks,
      com.airbnb.lottie.LottieAnimationView lottieNoema,
      android.widget.TextView tvChargeLabel,
      android.widget.TextView tvCouponTips,
      android.widget.TextView tvPassenger,
      android.widget.TextView tvRealPayFee,
      android.widget.TextView tvTotalFeeNoCoupon,
      android.view.View vf,
      android.view.View vf2,
      android.view.View viewPlaceholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.ivCouponArrow = ivCouponArrow;
    this.layoutContent = layoutContent;
    this.layoutCouponTips = layoutCouponTips;
    this.layoutFee = layoutFee;
    this.layoutPassenger = layoutPassenger;
    this.lottieFireworks = lottieFireworks;
    this.lottieNoema = lottieNoema;
    this.tvChargeLabel = tvChargeLabel;
    this.tvCouponTips = tvCouponTips;
    this.tvPassenger = tvPassenger;
    this.tvRealPayFee = tvRealPayFee;
    this.tvTotalFeeNoCoupon = tvTotalFeeNoCoupon;
    this.vf = vf;
    this.vf2 = vf2;
    this.viewPlaceholder = viewPlaceholder;
  }
}
