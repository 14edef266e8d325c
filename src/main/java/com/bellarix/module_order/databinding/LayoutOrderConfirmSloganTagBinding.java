package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the layout_order_confirm_slogan_tag layout: one final field for each view with an id that the code uses.
 */
public abstract class LayoutOrderConfirmSloganTagBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.Group groupEta;

  @NonNull
  public final android.widget.ImageView ivCompleteOrderCouponTag;

  @NonNull
  public final android.widget.ImageView ivOverTimeCompensationLogo;

  @NonNull
  public final android.widget.ImageView ivSlogan;

  @NonNull
  public final android.widget.TextView tvCompleteOrderCouponTag;

  @NonNull
  public final android.widget.TextView tvEstimatedTime;

  @NonNull
  public final android.widget.TextView tvOverTimeCompensation;

  protected LayoutOrderConfirmSloganTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.Group groupEta,
      android.widget.ImageView ivCompleteOrderCouponTag,
      android.widget.ImageView ivOverTimeCompensationLogo,
      android.widget.ImageView ivSlogan,
      android.widget.TextView tvCompleteOrderCouponTag,
      android.widget.TextView tvEstimatedTime,
      android.widget.TextView tvOverTimeCompensation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupEta = groupEta;
    this.ivCompleteOrderCouponTag = ivCompleteOrderCouponTag;
    this.ivOverTimeCompensationLogo = ivOverTimeCompensationLogo;
    this.ivSlogan = ivSlogan;
    this.tvCompleteOrderCouponTag = tvCompleteOrderCouponTag;
    this.tvEstimatedTime = tvEstimatedTime;
    this.tvOverTimeCompensation = tvOverTimeCompensation;
  }
}
