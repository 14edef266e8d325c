/*
 * Declares typed references to every view of the ride-share waiting screen layout, so calling code
 * reaches each view as a field instead of looking it up by id. The class is abstract. Its
 * generated subclass ActivityRideShareWaitingBindingImpl scans the inflated hierarchy and passes
 * all the views to the single protected constructor, which stores each one in a public final
 * field. The fields never change after construction, so one binding instance stays tied to one
 * inflated view tree. Most fields are framework or AndroidX widgets, some are module-specific
 * custom views, and one is a nested binding for an included layout.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.sydavex.base.view.NetworkStateConstraintLayout;
import com.bellarix.module_order.widget.AddThankFeePop;
import com.bellarix.module_order.widget.OrderMatchingAdditionalView;
import com.bellarix.module_order.widget.rideshare.RideShareBargainView;
import com.bellarix.module_order.widget.rideshare.RideShareInviteDriverToast;
import com.bellarix.module_order.widget.rideshare.RideShareWaitingHighwayFeeView;
import com.bellarix.module_order.widget.rideshare.RideShareWaitingPrePayView;
import com.bellarix.module_order.widget.rideshare.RideShareWaitingThankFeeView;

public abstract class ActivityRideShareWaitingBinding extends ViewDataBinding {
  /**
   * Fields follow the constructor's parameter order, which is sorted by name rather than by
   * position in the layout; the subclass casts each entry of its bindings array to the matching
   * type.
   */
  public final AddThankFeePop addThankFeePop;

  public final OrderMatchingAdditionalView additionalView;

  public final AppCompatImageView arrow;

  public final RideShareBargainView bargainView;

  public final ImageView btnExpend;

  public final TextView btnInviteDriver;

  public final ImageView btnSubtitle;

  public final ConstraintLayout clContent;

  public final ConstraintLayout clFollowWx;

  public final ConstraintLayout clInviteDriverLayout;

  public final ConstraintLayout clPaymentTips;

  public final ConstraintLayout clPrice;

  public final ConstraintLayout clSubtitle;

  public final View divider1;

  public final View divider2;

  /**
   * Holds the binding of an included layout rather than a view; the subclass registers it as a
   * contained binding, so its rebinding and lifecycle owner follow this binding's.
   */
  public final ModuleOrderLayoutEstimatePriceBinding estimatePriceLayout;

  public final FrameLayout flContainer;

  public final RideShareWaitingHighwayFeeView highWayFeeView;

  public final AppCompatImageView icon;

  public final ImageView imageGo;

  public final RideShareInviteDriverToast inviteDriverToast;

  public final ImageView ivBack;

  public final View ivDestStop;

  public final View ivFromStop;

  public final ImageView ivMore;

  public final View ivPassingStop;

  public final ImageView ivReserveTime;

  public final LinearLayout layoutBaseInfo;

  public final ConstraintLayout lyExpandView;

  public final LinearLayoutCompat lyTripDetail;

  /**
   * rootLayout is the top view of the inflated tree, taken by the subclass from index 0 of its
   * bindings array.
   */
  public final ConstraintLayout rootLayout;

  public final NetworkStateConstraintLayout networkStateLayout;

  public final NestedScrollView nsvContent;

  public final RideShareWaitingPrePayView prePayView;

  /**
   * skeletonScreen and waitingLottie have the same LottieAnimationView type, so mixing them up
   * still compiles; only the field name tells them apart.
   */
  public final LottieAnimationView skeletonScreen;

  public final RideShareWaitingThankFeeView thankFeeView;

  public final TextView tvDestStop;

  public final TextView tvFromStop;

  public final TextView tvInviteDriverSubTitle;

  public final TextView tvInviteDriverTitle;

  public final TextView tvNumAndType;

  public final TextView tvPassingStop;

  public final TextView tvPrice;

  public final TextView tvPriceUnit;

  public final TextView tvReserveTime;

  public final TextView tvSubtitle;

  public final TextView tvTitle;

  public final LottieAnimationView waitingLottie;

  /**
   * Takes the binding component, the root view and the count of locally observed fields, then one
   * argument per view field. Callers must keep exactly this order: there are twelve TextView
   * parameters, for example, and swapping two of them would not fail to compile.
   */
  protected ActivityRideShareWaitingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AddThankFeePop addThankFeePop, OrderMatchingAdditionalView additionalView,
      AppCompatImageView arrow, RideShareBargainView bargainView, ImageView btnExpend,
      TextView btnInviteDriver, ImageView btnSubtitle, ConstraintLayout clContent,
      ConstraintLayout clFollowWx, ConstraintLayout clInviteDriverLayout,
      ConstraintLayout clPaymentTips, ConstraintLayout clPrice, ConstraintLayout clSubtitle,
      View divider1, View divider2, ModuleOrderLayoutEstimatePriceBinding estimatePriceLayout,
      FrameLayout flContainer, RideShareWaitingHighwayFeeView highWayFeeView,
      AppCompatImageView icon, ImageView imageGo, RideShareInviteDriverToast inviteDriverToast,
      ImageView ivBack, View ivDestStop, View ivFromStop, ImageView ivMore, View ivPassingStop,
      ImageView ivReserveTime, LinearLayout layoutBaseInfo, ConstraintLayout lyExpandView,
      LinearLayoutCompat lyTripDetail, ConstraintLayout rootLayout,
      NetworkStateConstraintLayout networkStateLayout, NestedScrollView nsvContent,
      RideShareWaitingPrePayView prePayView, LottieAnimationView skeletonScreen,
      RideShareWaitingThankFeeView thankFeeView, TextView tvDestStop, TextView tvFromStop,
      TextView tvInviteDriverSubTitle, TextView tvInviteDriverTitle, TextView tvNumAndType,
      TextView tvPassingStop, TextView tvPrice, TextView tvPriceUnit, TextView tvReserveTime,
      TextView tvSubtitle, TextView tvTitle, LottieAnimationView waitingLottie) {
    // The base ViewDataBinding receives the local field count so it can reserve listeners for
    // observed fields; the Impl passes 1, for the included estimate-price binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.addThankFeePop = addThankFeePop;
    this.additionalView = additionalView;
    this.arrow = arrow;
    this.bargainView = bargainView;
    this.btnExpend = btnExpend;
    this.btnInviteDriver = btnInviteDriver;
    this.btnSubtitle = btnSubtitle;
    this.clContent = clContent;
    this.clFollowWx = clFollowWx;
    this.clInviteDriverLayout = clInviteDriverLayout;
    this.clPaymentTips = clPaymentTips;
    this.clPrice = clPrice;
    this.clSubtitle = clSubtitle;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.estimatePriceLayout = estimatePriceLayout;
    this.flContainer = flContainer;
    this.highWayFeeView = highWayFeeView;
    this.icon = icon;
    this.imageGo = imageGo;
    this.inviteDriverToast = inviteDriverToast;
    this.ivBack = ivBack;
    this.ivDestStop = ivDestStop;
    this.ivFromStop = ivFromStop;
    this.ivMore = ivMore;
    this.ivPassingStop = ivPassingStop;
    this.ivReserveTime = ivReserveTime;
    this.layoutBaseInfo = layoutBaseInfo;
    this.lyExpandView = lyExpandView;
    this.lyTripDetail = lyTripDetail;
    this.rootLayout = rootLayout;
    this.networkStateLayout = networkStateLayout;
    this.nsvContent = nsvContent;
    this.prePayView = prePayView;
    this.skeletonScreen = skeletonScreen;
    this.thankFeeView = thankFeeView;
    this.tvDestStop = tvDestStop;
    this.tvFromStop = tvFromStop;
    this.tvInviteDriverSubTitle = tvInviteDriverSubTitle;
    this.tvInviteDriverTitle = tvInviteDriverTitle;
    this.tvNumAndType = tvNumAndType;
    this.tvPassingStop = tvPassingStop;
    this.tvPrice = tvPrice;
    this.tvPriceUnit = tvPriceUnit;
    this.tvReserveTime = tvReserveTime;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.waitingLottie = waitingLottie;
  }
}
