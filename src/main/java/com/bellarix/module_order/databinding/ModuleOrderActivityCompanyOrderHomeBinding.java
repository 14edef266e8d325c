/*
 * Holds non-null references to 24 views of one screen layout. They include containers, two
 * ConstraintLayout Guidelines, a RecyclerView, a Lottie animation view and many TextViews. A
 * subclass passes every view into the single constructor, which stores each in the field of the
 * same name and forwards the binding component, root and local field count to ViewDataBinding.
 * This class does nothing further with the views.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ModuleOrderActivityCompanyOrderHomeBinding extends
    ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * A Lottie LottieAnimationView, which plays an animation from a resource or file given to it
   * elsewhere.
   */
  @NonNull
  public final LottieAnimationView lavLoading;

  /**
   * Guidelines are invisible ConstraintLayout helpers that only serve as anchors for positioning
   * other views.
   */
  @NonNull
  public final Guideline line1;

  @NonNull
  public final Guideline line2;

  /**
   * The only ImageView among the fields.
   */
  @NonNull
  public final ImageView moduleToolbarIvChat;

  @NonNull
  public final View moduleToolbarVLine;

  @NonNull
  public final View moduleToolbarVLine2;

  @NonNull
  public final LinearLayout moduleUserActivityOrderContentLayout;

  /**
   * Two LinearLayoutCompat fields, distinct from the plain LinearLayout above.
   */
  @NonNull
  public final LinearLayoutCompat moduleUserActivityOrderToolbar;

  @NonNull
  public final ConstraintLayout moduleUserActivityOrdersHeadLayout;

  @NonNull
  public final LinearLayoutCompat moduleUserActivityOrdersTabsLayout;

  @NonNull
  public final RelativeLayout noOrderLayout;

  /**
   * A RecyclerView shows nothing until a layout manager and an adapter are set on it elsewhere.
   */
  @NonNull
  public final RecyclerView orderList;

  @NonNull
  public final ConstraintLayout phModuleMainAdFooter;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvFlightInfo;

  @NonNull
  public final TextView tvInsurance;

  @NonNull
  public final TextView tvNumberOfBaggage;

  @NonNull
  public final TextView tvOrderAmountOrStatus;

  @NonNull
  public final TextView tvOrderTime;

  @NonNull
  public final TextView tvSelectCar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Fields are assigned by position. There are ten TextViews (tvAddress to tvTitle) and pairs of
   * Views, Guidelines, LinearLayoutCompats and ConstraintLayouts of the same type, so a caller
   * that swaps two of them still compiles but binds the wrong view.
   */
  protected ModuleOrderActivityCompanyOrderHomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameLayout, LottieAnimationView lavLoading, Guideline line1,
      Guideline line2, ImageView moduleToolbarIvChat, View moduleToolbarVLine,
      View moduleToolbarVLine2, LinearLayout moduleUserActivityOrderContentLayout,
      LinearLayoutCompat moduleUserActivityOrderToolbar,
      ConstraintLayout moduleUserActivityOrdersHeadLayout,
      LinearLayoutCompat moduleUserActivityOrdersTabsLayout, RelativeLayout noOrderLayout,
      RecyclerView orderList, ConstraintLayout phModuleMainAdFooter, TextView tvAddress,
      TextView tvContact, TextView tvDesc, TextView tvFlightInfo, TextView tvInsurance,
      TextView tvNumberOfBaggage, TextView tvOrderAmountOrStatus, TextView tvOrderTime,
      TextView tvSelectCar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.lavLoading = lavLoading;
    this.line1 = line1;
    this.line2 = line2;
    this.moduleToolbarIvChat = moduleToolbarIvChat;
    this.moduleToolbarVLine = moduleToolbarVLine;
    this.moduleToolbarVLine2 = moduleToolbarVLine2;
    this.moduleUserActivityOrderContentLayout = moduleUserActivityOrderContentLayout;
    this.moduleUserActivityOrderToolbar = moduleUserActivityOrderToolbar;
    this.moduleUserActivityOrdersHeadLayout = moduleUserActivityOrdersHeadLayout;
    this.moduleUserActivityOrdersTabsLayout = moduleUserActivityOrdersTabsLayout;
    this.noOrderLayout = noOrderLayout;
    this.orderList = orderList;
    this.phModuleMainAdFooter = phModuleMainAdFooter;
    this.tvAddress = tvAddress;
    this.tvContact = tvContact;
    this.tvDesc = tvDesc;
    this.tvFlightInfo = tvFlightInfo;
    this.tvInsurance = tvInsurance;
    this.tvNumberOfBaggage = tvNumberOfBaggage;
    this.tvOrderAmountOrStatus = tvOrderAmountOrStatus;
    this.tvOrderTime = tvOrderTime;
    this.tvSelectCar = tvSelectCar;
    this.tvTitle = tvTitle;
  }
}
