/*
 * Declares typed references to the order progress layout's views and one view model slot, as an
 * abstract ViewDataBinding. A concrete subclass finds each view and passes them all to the
 * constructor in its parameter order. The constructor only stores them and never reads or changes
 * a view. Callers then reach views directly through the public final fields, and the protected
 * viewModel field is filled later through the subclass setter. Each field keeps the same view for
 * the whole life of the binding.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel;
import com.bellarix.module_order.widget.OrderProgressTopLayout;
import com.bellarix.module_order.widget.ScheduleFunctionMenuView;
import com.bellarix.widget.bubble.XlBubbleView;

/**
 * Being abstract, it cannot be built directly. A subclass supplies the view lookup and the rebind
 * cycle, while this level fixes the set of fields that callers compile against.
 */
public abstract class OrderProgressDataBinding extends ViewDataBinding {
  public final ConstraintLayout clCar;

  public final ConstraintLayout clCarInfo;

  public final ConstraintLayout clCard;

  public final ConstraintLayout clPrice;

  public final ConstraintLayout clScheduleStatus;

  public final ConstraintLayout clUserInfo;

  public final Group groupTips;

  public final ImageView ivCar;

  public final ImageView ivDriverIconHasHonor;

  public final ImageView ivDriverLogo;

  public final ImageView ivHonorHasHeadIcon;

  /**
   * Its declared type is XlBubbleView, not ImageView despite the prefix, so that class's own
   * methods are reachable without a cast.
   */
  public final XlBubbleView ivPop;

  public final ImageView ivRightArrow;

  public final ImageView ivTips;

  public final ImageView ivTransitPointTip;

  public final ImageView ivSydaVexBrand;

  public final View line;

  public final View line4;

  public final ConstraintLayout llInfo;

  public final ConstraintLayout llLineOrTips;

  public final RelativeLayout lyHonor;

  public final ConstraintLayout lyToDriverDetail;

  public final Guideline moduleOrderGuideline10;

  public final OrderProgressTopLayout progressTopLayout;

  public final ScheduleFunctionMenuView scheduleFunctionMenuView;

  public final TextView tvColorAndBrand;

  public final TextView tvHonorText;

  public final TextView tvLicensePlate;

  public final TextView tvLicensePlatePrefix;

  public final TextView tvNameXing;

  public final TextView tvOrderSubType;

  public final TextView tvPrice;

  public final TextView tvPriceType;

  public final TextView tvScheduleStatus;

  public final TextView tvScheduleStatusTip;

  public final TextView tvTips;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  public final View shareButton;

  /**
   * Null until the subclass's setViewModel assigns it. Because it is protected, code outside this
   * package and its subclasses can set it only through that setter.
   */
  @Bindable
  protected OrderDetailViewModel viewModel;

  /**
   * Views are matched to fields by position alone. Many neighbouring parameters share a type, such
   * as the six ConstraintLayouts from clCar to clUserInfo, so an argument swapped by the caller
   * still compiles but binds the wrong view. _localFieldCount is passed straight through to the
   * base class.
   */
  protected OrderProgressDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clCar, ConstraintLayout clCarInfo, ConstraintLayout clCard,
      ConstraintLayout clPrice, ConstraintLayout clScheduleStatus, ConstraintLayout clUserInfo,
      Group groupTips, ImageView ivCar, ImageView ivDriverIconHasHonor, ImageView ivDriverLogo,
      ImageView ivHonorHasHeadIcon, XlBubbleView ivPop, ImageView ivRightArrow, ImageView ivTips,
      ImageView ivTransitPointTip, ImageView ivSydaVexBrand, View line, View line4,
      ConstraintLayout llInfo, ConstraintLayout llLineOrTips, RelativeLayout lyHonor,
      ConstraintLayout lyToDriverDetail, Guideline moduleOrderGuideline10,
      OrderProgressTopLayout progressTopLayout, ScheduleFunctionMenuView scheduleFunctionMenuView,
      TextView tvColorAndBrand, TextView tvHonorText, TextView tvLicensePlate,
      TextView tvLicensePlatePrefix, TextView tvNameXing, TextView tvOrderSubType, TextView tvPrice,
      TextView tvPriceType, TextView tvScheduleStatus, TextView tvScheduleStatusTip,
      TextView tvTips, View shareButton) {
    // The base class must be initialised before any field is stored. It keeps the component and
    // the root, and sizes its table of observed local fields from _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.clCar = clCar;
    this.clCarInfo = clCarInfo;
    this.clCard = clCard;
    this.clPrice = clPrice;
    this.clScheduleStatus = clScheduleStatus;
    this.clUserInfo = clUserInfo;
    this.groupTips = groupTips;
    this.ivCar = ivCar;
    this.ivDriverIconHasHonor = ivDriverIconHasHonor;
    this.ivDriverLogo = ivDriverLogo;
    this.ivHonorHasHeadIcon = ivHonorHasHeadIcon;
    this.ivPop = ivPop;
    this.ivRightArrow = ivRightArrow;
    this.ivTips = ivTips;
    this.ivTransitPointTip = ivTransitPointTip;
    this.ivSydaVexBrand = ivSydaVexBrand;
    this.line = line;
    this.line4 = line4;
    this.llInfo = llInfo;
    this.llLineOrTips = llLineOrTips;
    this.lyHonor = lyHonor;
    this.lyToDriverDetail = lyToDriverDetail;
    this.moduleOrderGuideline10 = moduleOrderGuideline10;
    this.progressTopLayout = progressTopLayout;
    this.scheduleFunctionMenuView = scheduleFunctionMenuView;
    this.tvColorAndBrand = tvColorAndBrand;
    this.tvHonorText = tvHonorText;
    this.tvLicensePlate = tvLicensePlate;
    this.tvLicensePlatePrefix = tvLicensePlatePrefix;
    this.tvNameXing = tvNameXing;
    this.tvOrderSubType = tvOrderSubType;
    this.tvPrice = tvPrice;
    this.tvPriceType = tvPriceType;
    this.tvScheduleStatus = tvScheduleStatus;
    this.tvScheduleStatusTip = tvScheduleStatusTip;
    this.tvTips = tvTips;
    this.shareButton = shareButton;
  }
}
