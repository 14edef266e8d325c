/*
 * Exposes the views of a price-summary layout as final fields. It also holds two bindable inputs,
 * a GeneralConfigManager and a city id, which a subclass combines into the fixed-price text. The
 * subclass maps the views and hands them to the protected constructor in its parameter order. The
 * bindable fields stay null until set through the subclass's setters or setVariable.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.sydavex.base.generalconfig.GeneralConfigManager;
import com.sydavex.base.view.MultiScrollNumber;

public abstract class ModuleOrderLayoutMultiCategoryView1Binding extends ViewDataBinding {
  /**
   * Written only by the subclass setter, which also sets a dirty bit and requests a rebind.
   * Assigning the field directly changes nothing on screen until some other rebind runs.
   */
  @Bindable
  protected GeneralConfigManager mConfigManager;

  /**
   * Boxed Integer, so it may be null. It is handed unchanged to the config manager's fixed-price
   * lookup.
   */
  @Bindable
  protected Integer mCityId;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final LottieAnimationView dynamicDiscountLottie;

  @NonNull
  public final LottieAnimationView fireworks;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView ivDiscountCouponInfo;

  @NonNull
  public final LinearLayout llDiscountCouponInfo;

  @NonNull
  public final ConstraintLayout moduleOrderLayer;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView tvFixedPrice;

  @NonNull
  public final TextView tvDiscountCouponInfo;

  /**
   * Typed as MultiScrollNumber, so the layout must hold that class at this field's slot or
   * construction fails on the cast.
   */
  @NonNull
  public final MultiScrollNumber tvRealPayFee;

  @NonNull
  public final TextView tvServiceFeeTip;

  @NonNull
  public final TextView tvTotalFee;

  @NonNull
  public final View vLine;

  /**
   * Parameter order is the contract with the subclass, which passes views positionally.
   * tvFixedPrice is the one view besides the root that the subclass finds by its binding tag
   * rather than by id.
   */
  protected ModuleOrderLayoutMultiCategoryView1Binding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cb, ConstraintLayout clRoot,
      LottieAnimationView dynamicDiscountLottie, LottieAnimationView fireworks,
      ImageView imageView4, ImageView ivDiscountCouponInfo, LinearLayout llDiscountCouponInfo,
      ConstraintLayout moduleOrderLayer, TextView textView15, TextView tvFixedPrice,
      TextView tvDiscountCouponInfo, MultiScrollNumber tvRealPayFee, TextView tvServiceFeeTip,
      TextView tvTotalFee, View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cb = cb;
    this.clRoot = clRoot;
    this.dynamicDiscountLottie = dynamicDiscountLottie;
    this.fireworks = fireworks;
    this.imageView4 = imageView4;
    this.ivDiscountCouponInfo = ivDiscountCouponInfo;
    this.llDiscountCouponInfo = llDiscountCouponInfo;
    this.moduleOrderLayer = moduleOrderLayer;
    this.textView15 = textView15;
    this.tvFixedPrice = tvFixedPrice;
    this.tvDiscountCouponInfo = tvDiscountCouponInfo;
    this.tvRealPayFee = tvRealPayFee;
    this.tvServiceFeeTip = tvServiceFeeTip;
    this.tvTotalFee = tvTotalFee;
    this.vLine = vLine;
  }
}
