package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_progress_top_layout layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderProgressTopLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout bgLayout;

  @NonNull
  public final android.widget.LinearLayout comfortableCarLayout;

  @NonNull
  public final android.widget.ImageView giveLike;

  @NonNull
  public final android.widget.ImageView ivAds;

  @NonNull
  public final android.widget.TextView mainTitle;

  @NonNull
  public final com.bellarix.module_order.widget.NewUserDiscountLayout newUserDiscount;

  @NonNull
  public final com.bellarix.module_order.widget.PoiGuideFloatView poiGuideFloatView;

  @NonNull
  public final com.bellarix.module_order.widget.RegularUserDiscountLayout regularUserDiscount;

  @NonNull
  public final android.widget.TextView subTitle;

  @NonNull
  public final android.view.View titles;

  protected ModuleOrderProgressTopLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout bgLayout,
      android.widget.LinearLayout comfortableCarLayout,
      android.widget.ImageView giveLike,
      android.widget.ImageView ivAds,
      android.widget.TextView mainTitle,
      com.bellarix.module_order.widget.NewUserDiscountLayout newUserDiscount,
      com.bellarix.module_order.widget.PoiGuideFloatView poiGuideFloatView,
      com.bellarix.module_order.widget.RegularUserDiscountLayout regularUserDiscount,
      android.widget.TextView subTitle,
      android.view.View titles) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgLayout = bgLayout;
    this.comfortableCarLayout = comfortableCarLayout;
    this.giveLike = giveLike;
    this.ivAds = ivAds;
    this.mainTitle = mainTitle;
    this.newUserDiscount = newUserDiscount;
    this.poiGuideFloatView = poiGuideFloatView;
    this.regularUserDiscount = regularUserDiscount;
    this.subTitle = subTitle;
    this.titles = titles;
  }
}
