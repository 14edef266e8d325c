/*
 * Holds public, final references to the order-finish card's views and to the binding of its
 * included address layout, so callers reach them by field instead of looking them up.
 * XlOrderFinishBindingImpl finds the views, casts them and passes them to the constructor, which
 * assigns each one to its field in parameter order. The constructor also points three extra names
 * at objects already held: finishHeaderLayout, finishTipsLayout and content share the clFinishTop,
 * tvOrderCancelTips and orderId objects. One boolean, showDiff, is stored here, and its setter is
 * left to the subclass.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sydavex.base.view.followwechat.FollowWechatView;
import com.bellarix.module_order.widget.OneMoreOrderView;
import com.bellarix.module_order.widget.TripSavingLayout;
import com.bellarix.module_order.widget.XlCostListItem;

public abstract class XlOrderFinishBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout btnInvoice;

  @NonNull
  public final ConstraintLayout clFinishTop;

  @NonNull
  public final ImageView feedbackProgressBar;

  /**
   * Container for the feedback bar. The Impl maps it to slot 51, the bar image to 52, and the
   * start, center and end labels to 53, 54 and 55.
   */
  @NonNull
  public final ConstraintLayout feedbackProgressBarCl;

  @NonNull
  public final TextView feedbackProgressBarTextCenter;

  @NonNull
  public final TextView feedbackProgressBarTextEnd;

  @NonNull
  public final TextView feedbackProgressBarTextStart;

  @NonNull
  public final FollowWechatView followWechatView;

  @NonNull
  public final ImageView ivAds;

  @NonNull
  public final ImageView ivDonateIcon;

  @NonNull
  public final ImageView ivSydaVexBrand;

  /**
   * A plain View, so only View methods apply; vLine2, vLine3, vLine4 and vLineCancel are typed the
   * same way.
   */
  @NonNull
  public final View line;

  /**
   * The container the Impl maps to slot 1. It hosts the include whose binding is
   * moduleOrderRsAddressLayout.
   */
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat llAddressContainer;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat llCost;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat llCostList;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat llCoupon;

  @NonNull
  public final LinearLayout llDonate;

  @NonNull
  public final TextView llDonateTv;

  @NonNull
  public final LinearLayout llLostFound;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat llOrderStatus;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat llRating;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat llRefund;

  /**
   * The view in slot 0 of the Impl's array, which is the layout's root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat llTitleRating;

  /**
   * Typed as ConstraintLayout, not as a linear layout, despite the name.
   */
  @NonNull
  public final ConstraintLayout llcPath;

  @NonNull
  public final OneMoreOrderView oneMoreOrderView;

  @NonNull
  public final TextView orderId;

  @NonNull
  public final TextView orderIdCopy;

  @NonNull
  public final ConstraintLayout rlCartInfo;

  @NonNull
  public final RelativeLayout rlCostDetail;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat rlEvaluate;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat rlExpenses;

  /**
   * A binding object rather than a view, so its own views are reached through it. The Impl
   * forwards invalidation, pending checks, the lifecycle owner and binding passes to it.
   */
  @NonNull
  public final ModuleOrderRsAddressLayoutBinding moduleOrderRsAddressLayout;

  @NonNull
  public final LinearLayout showOrderIdCopyUi;

  @NonNull
  public final TripSavingLayout tripSavingLayout;

  /**
   * tvCall110, tvCallDriver and tvCallService are LinearLayouts, not text views, so setText cannot
   * be called on them directly.
   */
  @NonNull
  public final LinearLayout tvCall110;

  @NonNull
  public final LinearLayout tvCallDriver;

  @NonNull
  public final LinearLayout tvCallService;

  @NonNull
  public final AppCompatTextView tvCheckEvaluate;

  @NonNull
  public final TextView tvCostDetail;

  @NonNull
  public final TextView tvEvaluateTag;

  @NonNull
  public final AppCompatTextView tvEvaluateText;

  @NonNull
  public final TextView tvInvoice;

  @NonNull
  public final AppCompatTextView tvLicensePlate;

  /**
   * Also a LinearLayout, so there are no text setters on it.
   */
  @NonNull
  public final LinearLayout tvMore;

  @NonNull
  public final AppCompatTextView tvNewCouponTag;

  @NonNull
  public final AppCompatTextView tvOrderCancelTips;

  @NonNull
  public final AppCompatTextView tvOrderStatus;

  @NonNull
  public final TextView tvOrderSubType;

  @NonNull
  public final AppCompatTextView tvPhysicsVehicleName;

  /**
   * A LinearLayoutCompat container despite the tv prefix, so text setters are not available on it.
   */
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat tvTotalUnPaidedPrice;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vLine3;

  @NonNull
  public final View vLine4;

  @NonNull
  public final View vLineCancel;

  /**
   * Cost rows: the Impl takes xlclCancelFee from slot 38 and xlclCost from slot 32.
   */
  @NonNull
  public final XlCostListItem xlclCancelFee;

  @NonNull
  public final XlCostListItem xlclCost;

  /**
   * The card's header and its tips line under the status, under the names the detail page's
   * bottom card measures them by.
   */
  @NonNull
  public final View finishHeaderLayout;

  /**
   * The same AppCompatTextView as tvOrderCancelTips but typed as View, so its text methods need a
   * cast.
   */
  @NonNull
  public final View finishTipsLayout;

  /**
   * The order-id text, clicked through when the copy row turns on.
   */
  @NonNull
  public final TextView content;

  /**
   * Whether the order-id copy row is turned on; flipped by each click on it.
   */
  protected boolean mShowDiff;

  /**
   * The Impl stores the value in mShowDiff and does nothing else; no view is rebound.
   */
  public abstract void setShowDiff(boolean showDiff);

  public boolean getShowDiff() {
    // Returns the stored flag, which is false until setShowDiff is called because a boolean field
    // starts false.
    return mShowDiff;
  }

  /**
   * The parameters must come in this order, and the Impl's super call follows it. Many share a
   * type, such as the TextViews, so swapping two would still compile but would put each view in
   * the other's field.
   */
  protected XlOrderFinishBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnInvoice, ConstraintLayout clFinishTop, ImageView feedbackProgressBar,
      ConstraintLayout feedbackProgressBarCl, TextView feedbackProgressBarTextCenter,
      TextView feedbackProgressBarTextEnd, TextView feedbackProgressBarTextStart,
      FollowWechatView followWechatView, ImageView ivAds, ImageView ivDonateIcon,
      ImageView ivSydaVexBrand, View line, LinearLayoutCompat llAddressContainer, LinearLayoutCompat llCost,
      LinearLayoutCompat llCostList, LinearLayoutCompat llCoupon, LinearLayout llDonate,
      TextView llDonateTv, LinearLayout llLostFound, LinearLayoutCompat llOrderStatus,
      LinearLayoutCompat llRating, LinearLayoutCompat llRefund, ConstraintLayout rootLayout,
      LinearLayoutCompat llTitleRating, ConstraintLayout llcPath, OneMoreOrderView oneMoreOrderView,
      TextView orderId, TextView orderIdCopy, ConstraintLayout rlCartInfo,
      RelativeLayout rlCostDetail, LinearLayoutCompat rlEvaluate, LinearLayoutCompat rlExpenses,
      ModuleOrderRsAddressLayoutBinding moduleOrderRsAddressLayout, LinearLayout showOrderIdCopyUi,
      TripSavingLayout tripSavingLayout, LinearLayout tvCall110, LinearLayout tvCallDriver,
      LinearLayout tvCallService, AppCompatTextView tvCheckEvaluate, TextView tvCostDetail,
      TextView tvEvaluateTag, AppCompatTextView tvEvaluateText, TextView tvInvoice,
      AppCompatTextView tvLicensePlate, LinearLayout tvMore, AppCompatTextView tvNewCouponTag,
      AppCompatTextView tvOrderCancelTips, AppCompatTextView tvOrderStatus, TextView tvOrderSubType,
      AppCompatTextView tvPhysicsVehicleName, LinearLayoutCompat tvTotalUnPaidedPrice, View vLine2,
      View vLine3, View vLine4, View vLineCancel, XlCostListItem xlclCancelFee,
      XlCostListItem xlclCost) {
    // _localFieldCount is how many observable fields the binding tracks; the Impl passes 1, for
    // the address binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInvoice = btnInvoice;
    this.clFinishTop = clFinishTop;
    this.feedbackProgressBar = feedbackProgressBar;
    this.feedbackProgressBarCl = feedbackProgressBarCl;
    this.feedbackProgressBarTextCenter = feedbackProgressBarTextCenter;
    this.feedbackProgressBarTextEnd = feedbackProgressBarTextEnd;
    this.feedbackProgressBarTextStart = feedbackProgressBarTextStart;
    this.followWechatView = followWechatView;
    this.ivAds = ivAds;
    this.ivDonateIcon = ivDonateIcon;
    this.ivSydaVexBrand = ivSydaVexBrand;
    this.line = line;
    this.llAddressContainer = llAddressContainer;
    this.llCost = llCost;
    this.llCostList = llCostList;
    this.llCoupon = llCoupon;
    this.llDonate = llDonate;
    this.llDonateTv = llDonateTv;
    this.llLostFound = llLostFound;
    this.llOrderStatus = llOrderStatus;
    this.llRating = llRating;
    this.llRefund = llRefund;
    this.rootLayout = rootLayout;
    this.llTitleRating = llTitleRating;
    this.llcPath = llcPath;
    this.oneMoreOrderView = oneMoreOrderView;
    this.orderId = orderId;
    this.orderIdCopy = orderIdCopy;
    this.rlCartInfo = rlCartInfo;
    this.rlCostDetail = rlCostDetail;
    this.rlEvaluate = rlEvaluate;
    this.rlExpenses = rlExpenses;
    this.moduleOrderRsAddressLayout = moduleOrderRsAddressLayout;
    this.showOrderIdCopyUi = showOrderIdCopyUi;
    this.tripSavingLayout = tripSavingLayout;
    this.tvCall110 = tvCall110;
    this.tvCallDriver = tvCallDriver;
    this.tvCallService = tvCallService;
    this.tvCheckEvaluate = tvCheckEvaluate;
    this.tvCostDetail = tvCostDetail;
    this.tvEvaluateTag = tvEvaluateTag;
    this.tvEvaluateText = tvEvaluateText;
    this.tvInvoice = tvInvoice;
    this.tvLicensePlate = tvLicensePlate;
    this.tvMore = tvMore;
    this.tvNewCouponTag = tvNewCouponTag;
    this.tvOrderCancelTips = tvOrderCancelTips;
    this.tvOrderStatus = tvOrderStatus;
    this.tvOrderSubType = tvOrderSubType;
    this.tvPhysicsVehicleName = tvPhysicsVehicleName;
    this.tvTotalUnPaidedPrice = tvTotalUnPaidedPrice;
    this.vLine2 = vLine2;
    this.vLine3 = vLine3;
    this.vLine4 = vLine4;
    this.vLineCancel = vLineCancel;
    this.xlclCancelFee = xlclCancelFee;
    this.xlclCost = xlclCost;
    // No copy is made, so both names refer to one view, and a change made through either shows
    // through the other.
    this.finishHeaderLayout = clFinishTop;
    this.finishTipsLayout = tvOrderCancelTips;
    // content and orderId are the same TextView.
    this.content = orderId;
  }

}
