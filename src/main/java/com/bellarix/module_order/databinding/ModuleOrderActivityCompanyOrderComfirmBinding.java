/*
 * Holds non-null references to thirty views of one screen layout, so callers reach each view
 * directly instead of looking it up by id. The types span plain platform widgets, AndroidX
 * ConstraintLayout containers and helpers, a ViewFlipper, and two custom views from other packages
 * (CarouselView and ConfirmOrderMapView). A subclass supplies every view through the one
 * constructor, which stores each in its field and passes the binding component, root and local
 * field count to ViewDataBinding. Nothing in this class reads or changes the views after
 * construction.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.wellaria.zenverex.xlsctx.view.ConfirmOrderMapView;
import com.bellarix.security.widget.CarouselView;

public abstract class ModuleOrderActivityCompanyOrderComfirmBinding extends
    ViewDataBinding {
  /**
   * The only Button among the fields.
   */
  @NonNull
  public final Button btnPriceCalcRefresh;

  @NonNull
  public final CarouselView carouselView;

  @NonNull
  public final ConstraintLayout clNoOpenCity;

  @NonNull
  public final ConstraintLayout clPriceCalcFail;

  /**
   * A LinearLayoutCompat, unlike the ConstraintLayout fields that share its prefix.
   */
  @NonNull
  public final LinearLayoutCompat clPriceCalcInfo;

  /**
   * An ImageFilterView, not a layout, despite its name.
   */
  @NonNull
  public final ImageFilterView clPriceLoading;

  /**
   * A ConstraintLayout Group: a visibility or elevation set on it applies to every view it
   * references in the layout.
   */
  @NonNull
  public final Group gEstimatedTime;

  @NonNull
  public final ImageFilterView imageFilterView4;

  @NonNull
  public final ImageFilterView imageFilterView6;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageFilterView ivSecurityLogo;

  /**
   * The custom map view class from another package; this binding only stores the reference.
   */
  @NonNull
  public final ConfirmOrderMapView mapView;

  @NonNull
  public final ConstraintLayout modulePriceCalclayout;

  @NonNull
  public final ImageFilterView moduleMainIvFeedback;

  @NonNull
  public final ImageFilterView moduleMainIvLocation;

  @NonNull
  public final ConstraintLayout moduleOrderLayer;

  /**
   * The only RelativeLayout among the fields.
   */
  @NonNull
  public final RelativeLayout rlPriceLoading;

  @NonNull
  public final ImageView slogo;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvEstimatedTime;

  @NonNull
  public final TextView tvRealPayFee;

  @NonNull
  public final TextView tvServiceFeeTip;

  /**
   * Plain Views with no widget behaviour of their own.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final View vLine2;

  /**
   * A ViewFlipper shows one child at a time; which child is shown is changed through its
   * ViewAnimator methods, not here.
   */
  @NonNull
  public final ViewFlipper vfPriceUnit;

  /**
   * All thirty views are assigned by position. Many share a type, for example ten TextViews and
   * six ImageFilterViews, so a subclass that passes two of them in the wrong order still compiles
   * and mislabels them silently.
   */
  protected ModuleOrderActivityCompanyOrderComfirmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnPriceCalcRefresh, CarouselView carouselView,
      ConstraintLayout clNoOpenCity, ConstraintLayout clPriceCalcFail,
      LinearLayoutCompat clPriceCalcInfo, ImageFilterView clPriceLoading, Group gEstimatedTime,
      ImageFilterView imageFilterView4, ImageFilterView imageFilterView6, ImageView imageView4,
      ImageView ivIcon, ImageFilterView ivSecurityLogo, ConfirmOrderMapView mapView,
      ConstraintLayout modulePriceCalclayout, ImageFilterView moduleMainIvFeedback,
      ImageFilterView moduleMainIvLocation, ConstraintLayout moduleOrderLayer,
      RelativeLayout rlPriceLoading, ImageView slogo, TextView textView15, TextView textView16,
      TextView textView20, TextView tvConfirm, TextView tvDesc, TextView tvEstimatedTime,
      TextView tvRealPayFee, TextView tvServiceFeeTip, View vLine, View vLine2,
      ViewFlipper vfPriceUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPriceCalcRefresh = btnPriceCalcRefresh;
    this.carouselView = carouselView;
    this.clNoOpenCity = clNoOpenCity;
    this.clPriceCalcFail = clPriceCalcFail;
    this.clPriceCalcInfo = clPriceCalcInfo;
    this.clPriceLoading = clPriceLoading;
    this.gEstimatedTime = gEstimatedTime;
    this.imageFilterView4 = imageFilterView4;
    this.imageFilterView6 = imageFilterView6;
    this.imageView4 = imageView4;
    this.ivIcon = ivIcon;
    this.ivSecurityLogo = ivSecurityLogo;
    this.mapView = mapView;
    this.modulePriceCalclayout = modulePriceCalclayout;
    this.moduleMainIvFeedback = moduleMainIvFeedback;
    this.moduleMainIvLocation = moduleMainIvLocation;
    this.moduleOrderLayer = moduleOrderLayer;
    this.rlPriceLoading = rlPriceLoading;
    this.slogo = slogo;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView20 = textView20;
    this.tvConfirm = tvConfirm;
    this.tvDesc = tvDesc;
    this.tvEstimatedTime = tvEstimatedTime;
    this.tvRealPayFee = tvRealPayFee;
    this.tvServiceFeeTip = tvServiceFeeTip;
    this.vLine = vLine;
    this.vLine2 = vLine2;
    this.vfPriceUnit = vfPriceUnit;
  }
}
