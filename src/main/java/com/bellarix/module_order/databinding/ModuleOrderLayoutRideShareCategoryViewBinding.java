/*
 * Declares the typed view handles and the two bindable inputs of the ride-share category price
 * card. The concrete subclass passes every view into the constructor, and only the city id and the
 * config manager are meant to drive rebinding, through the abstract setters.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.kproduce.roundcorners.RoundImageView;
import com.sydavex.base.generalconfig.GeneralConfigManager;
import com.sydavex.base.view.MultiScrollNumber;

/**
 * Holds final view references so callers reach the views without lookups; they are set once in the
 * constructor and never reassigned.
 */
public abstract class ModuleOrderLayoutRideShareCategoryViewBinding extends ViewDataBinding {
  
  @NonNull
  public final ConstraintLayout clPriceCalcTop;
  
  @NonNull
  public final LottieAnimationView dynamicDiscountLottie;
  
  @NonNull
  public final LottieAnimationView fireworks;
  
  @NonNull
  public final ImageView imageView4;
  
  @NonNull
  public final RoundImageView ivBackground;
  
  @NonNull
  public final ImageView ivDiscountCouponInfo;
  
  @NonNull
  public final LinearLayout llDiscountCouponInfo;
  
  @NonNull
  public final ConstraintLayout moduleOrderLayer;
  
  @NonNull
  public final TextView textView15;
  
  @NonNull
  public final TextView tvPrice;
  
  @NonNull
  public final TextView tvDiscountCouponInfo;
  
  @NonNull
  public final MultiScrollNumber realPayFee;
  
  @NonNull
  public final TextView tvServiceFeeTip;
  
  @NonNull
  public final TextView tvTotalFee;
  
  /**
   * The city id last passed to setCityId, possibly null; it is read when bindings run to pick the
   * fixed-price text.
   */
  @Bindable
  protected Integer mCityId;
  
  /**
   * Source of the fixed-price text; while it is null, the price text is bound to null.
   */
  @Bindable
  protected GeneralConfigManager mConfigManager;
  
  /**
   * _localFieldCount is the number of observable fields the binding watches, and the subclass
   * passes 0 because neither variable is observed for inner changes.
   */
  protected ModuleOrderLayoutRideShareCategoryViewBinding(Object _bindingComponent,
      View _root, int _localFieldCount, ConstraintLayout clPriceCalcTop,
      LottieAnimationView dynamicDiscountLottie, LottieAnimationView fireworks,
      ImageView imageView4, RoundImageView ivBackground, ImageView ivDiscountCouponInfo,
      LinearLayout llDiscountCouponInfo, ConstraintLayout moduleOrderLayer, TextView textView15,
      TextView tvPrice, TextView tvDiscountCouponInfo, MultiScrollNumber realPayFee,
      TextView tvServiceFeeTip, TextView tvTotalFee) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clPriceCalcTop = clPriceCalcTop;
    this.dynamicDiscountLottie = dynamicDiscountLottie;
    this.fireworks = fireworks;
    this.imageView4 = imageView4;
    this.ivBackground = ivBackground;
    this.ivDiscountCouponInfo = ivDiscountCouponInfo;
    this.llDiscountCouponInfo = llDiscountCouponInfo;
    this.moduleOrderLayer = moduleOrderLayer;
    this.textView15 = textView15;
    this.tvPrice = tvPrice;
    this.tvDiscountCouponInfo = tvDiscountCouponInfo;
    this.realPayFee = realPayFee;
    this.tvServiceFeeTip = tvServiceFeeTip;
    this.tvTotalFee = tvTotalFee;
  }
  
  /**
   * Implementations store the value, mark it dirty and schedule a rebind, rather than updating
   * tvPrice at once.
   */
  public abstract void setCityId(@Nullable Integer cityId);
  
  @Nullable
  public Integer getCityId() {
    return mCityId;
  }
  
  /**
   * No getter is declared for the config manager, so subclasses read mConfigManager directly.
   */
  public abstract void setConfigManager(@Nullable GeneralConfigManager configManager);
}
