package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_order_matching layout: one final field for each view with an id that the code uses.
 */
public abstract class OrderMatchingBinding extends ViewDataBinding {
  @NonNull
  public final com.bellarix.module_order.widget.AddThankFeeLayout addThankFeeLayout;

  @NonNull
  public final com.bellarix.module_order.widget.AddThankFeePop addThankFeePop;

  @NonNull
  public final com.bellarix.module_order.widget.OrderMatchingAdditionalView additionalView;

  @NonNull
  public final android.widget.TextView btnExpend;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clCard;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clCardContent;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clContent;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clTitle;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clWaitTimeArea;

  @NonNull
  public final com.bellarix.module_order.widget.ExpressCarFloatView expressCarFloatView;

  @NonNull
  public final android.widget.FrameLayout flWaitTime;

  @NonNull
  public final android.view.View gradientBg;

  @NonNull
  public final androidx.constraintlayout.widget.Group groupExpectedTime;

  @NonNull
  public final com.bellarix.module_order.widget.InformationExtensionView informationExtensionView;

  @NonNull
  public final android.widget.ImageView ivVehicle;

  @NonNull
  public final androidx.databinding.ViewStubProxy newWaitAnim;

  @NonNull
  public final com.bellarix.module_order.widget.OrderBargainView orderBargainView;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView orderLockedLottieView;

  @NonNull
  public final com.bellarix.module_order.widget.OverTimeCompensationCard overtimeCompensation;

  @NonNull
  public final com.bellarix.module_order.widget.PlatformSubsidyView platformSubsidyView;

  @NonNull
  public final com.bellarix.module_order.widget.PoiGuideFloatView poiGuideFloatView;

  @NonNull
  public final android.view.View space;

  @NonNull
  public final android.widget.TextView tvCancel;

  @NonNull
  public final android.widget.TextView tvExpectedTime;

  @NonNull
  public final android.widget.TextView tvExpectedTimeSuffix;

  @NonNull
  public final android.widget.TextView tvPlatformTips;

  @NonNull
  public final android.widget.TextView tvTipsText;

  @NonNull
  public final android.widget.TextView tvWaitTime;

  protected OrderMatchingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.bellarix.module_order.widget.AddThankFeeLayout addThankFeeLayout,
      com.bellarix.module_order.widget.AddThankFeePop addThankFeePop,
      com.bellarix.module_order.widget.OrderMatchingAdditionalView additionalView,
      android.widget.TextView btnExpend,
      androidx.constraintlayout.widget.ConstraintLayout clCard,
      androidx.constraintlayout.widget.ConstraintLayout clCardContent,
      androidx.constraintlayout.widget.ConstraintLayout clContent,
      androidx.constraintlayout.widget.ConstraintLayout clTitle,
      androidx.constraintlayout.widget.ConstraintLayout clWaitTimeArea,
      com.bellarix.module_order.widget.ExpressCarFloatView expressCarFloatView,
      android.widget.FrameLayout flWaitTime,
      android.view.View gradientBg,
      androidx.constraintlayout.widget.Group groupExpectedTime,
      com.bellarix.module_order.widget.InformationExtensionView informationExtensionView,
      android.widget.ImageView ivVehicle,
      androidx.databinding.ViewStubProxy newWaitAnim,
      com.bellarix.module_order.widget.OrderBargainView orderBargainView,
      com.airbnb.lottie.LottieAnimationView orderLockedLottieView,
      com.bellarix.module_order.widget.OverTimeCompensationCard overtimeCompensation,
      com.bellarix.module_order.widget.PlatformSubsidyView platformSubsidyView,
      com.bellarix.module_order.widget.PoiGuideFloatView poiGuideFloatView,
      android.view.View space,
      android.widget.TextView tvCancel,
      android.widget.TextView tvExpectedTime,
      android.widget.TextView tvExpectedTimeSuffix,
      android.widget.TextView tvPlatformTips,
      android.widget.TextView tvTipsText,
      android.widget.TextView tvWaitTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addThankFeeLayout = addThankFeeLayout;
    this.addThankFeePop = addThankFeePop;
    this.additionalView = additionalView;
    this.btnExpend = btnExpend;
    this.clCard = clCard;
    this.clCardContent = clCardContent;
    this.clContent = clContent;
    this.clTitle = clTitle;
    this.clWaitTimeArea = clWaitTimeArea;
    this.expressCarFloatView = expressCarFloatView;
    this.flWaitTime = flWaitTime;
    this.gradientBg = gradientBg;
    this.groupExpectedTime = groupExpectedTime;
    this.informationExtensionView = informationExtensionView;
    this.ivVehicle = ivVehicle;
    this.newWaitAnim = newWaitAnim;
    this.orderBargainView = orderBargainView;
    this.orderLockedLottieView = orderLockedLottieView;
    this.overtimeCompensation = overtimeCompensation;
    this.platformSubsidyView = platformSubsidyView;
    this.poiGuideFloatView = poiGuideFloatView;
    this.space = space;
    this.tvCancel = tvCancel;
    this.tvExpectedTime = tvExpectedTime;
    this.tvExpectedTimeSuffix = tvExpectedTimeSuffix;
    this.tvPlatformTips = tvPlatformTips;
    this.tvTipsText = tvTipsText;
    this.tvWaitTime = tvWaitTime;
  }
}
