/*
 * Declares the views of the new order-detail layout as public final fields. It also declares a
 * child binding for an included price layout, a ViewStubProxy for a view inflated on demand, and
 * one bindable view model. A subclass locates every view and passes each to the constructor by
 * position. The constructor copies them into the fields and hands the root and local-field count
 * to ViewDataBinding. Variable setting and rebinding live in the subclass, not here.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.view.new_order_detail.NewOrderDetailViewModel;

public abstract class ActivityOrderDetailNewBinding extends ViewDataBinding {
    /**
     * The subclass fills this from the view whose layout id is adsScrollView.
     */
    public final com.sydavex.base.view.BottomCardLayout bottomCardLayout;
    public final androidx.constraintlayout.utils.widget.ImageFilterView btnFeedback;
    public final androidx.constraintlayout.utils.widget.ImageFilterView btnLocation;
    public final com.bellarix.security.widget.CarouselView carouselView;
    public final androidx.constraintlayout.widget.ConstraintLayout clTitleBar;
    /**
     * A child binding, not a view. The subclass registers it as its observed local field 0 and
     * executes it on every pass, so its content is updated along with this binding.
     */
    public final com.bellarix.module_order.databinding.ModuleOrderLayoutEstimatePriceBinding estimatePriceBinding;
    /**
     * The FrameLayout that contains the included estimate-price layout; the subclass records the
     * include under this view's slot.
     */
    public final FrameLayout flContainer;
    public final android.view.View estimatePriceShadow;
    public final com.bellarix.module_order.widget.XlOrderFinishLayoutNew flOrderFinish;
    public final com.sydavex.base.view.followwechat.FollowWechatView followWechatView;
    public final com.bellarix.module_order.widget.HurryUpView hurryUpView;
    public final androidx.constraintlayout.utils.widget.ImageFilterView ivBack;
    public final androidx.constraintlayout.utils.widget.ImageFilterView ivFloatingBall;
    public final android.widget.ImageView ivNavi2Start;
    public final androidx.constraintlayout.utils.widget.ImageFilterView ivSecurityLogo;
    public final android.widget.ImageView ivStationQrcode;
    public final com.bellarix.module_order.widget.OrderProgressLayoutNew lOrderProgressLayout;
    public final androidx.appcompat.widget.LinearLayoutCompat layoutBtns;
    public final com.airbnb.lottie.LottieAnimationView likeAnim;
    public final androidx.appcompat.widget.LinearLayoutCompat llAdsList;
    public final com.sydavex.base.view.HeightChangeConstraintLayout llCard;
    public final android.widget.LinearLayout llFollow;
    public final com.bellarix.module_order.widget.rideshare.RideSharePickOrderView llRsOrder;
    public final androidx.appcompat.widget.LinearLayoutCompat llStation;
    public final com.wellaria.zenverex.xlsctx.view.UserView mapviewUser;
    public final com.bellarix.widget.bubble.XlBubbleView navi2StartBubble;
    public final com.bellarix.module_order.widget.OrderMatchingLayout orderMatchingLayout;
    /**
     * The one view the subclass updates from the view model, through setIsEpOrder in
     * executeBindings.
     */
    public final com.bellarix.module_order.widget.OrderNotTokenLayout orderNotTokenLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout payBg;
    /**
     * Wraps a ViewStub. Its view and binding exist only after inflation, so getBinding returns
     * null before that and callers must check.
     */
    public final androidx.databinding.ViewStubProxy rideShareUnPayStatus;
    public final RelativeLayout rlPay;
    public final androidx.constraintlayout.widget.ConstraintLayout rlTop;
    public final androidx.constraintlayout.widget.ConstraintLayout securityCenterView;
    public final android.view.View shadow;
    public final com.bellarix.widget.bubble.XlBubbleView stationBubble;
    public final android.widget.TextView tvOrderStatusText;
    public final android.widget.TextView tvPay;
    public final android.widget.TextView tvPaySubtitle;
    /**
     * Kept under the layout id it is filled from; the subclass reads it from slot 39.
     */
    public final com.bellarix.module_order.widget.CardTopUILayout OOO0;
    /**
     * The eight fields from here to waitBottomView are filled from slots 40 to 47, in order.
     */
    public final android.widget.FrameLayout bottomContainer;
    public final android.widget.LinearLayout bottomContentLayout;
    public final android.widget.LinearLayout bottomLayout;
    public final android.view.View onGoingActionView;
    public final android.view.View onGoingInfoView;
    public final android.view.View oreDetailMiddleLayout;
    public final android.view.View waitTopView;
    public final android.view.View waitBottomView;
  @Bindable
  protected NewOrderDetailViewModel mViewModel;
    /**
     * Declared after the other view fields but passed fifth to the constructor; the subclass
     * supplies slot 0, the layout's root view.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Parameter order differs from field order, so callers must match positions exactly.
   * _localFieldCount is the number of observable fields the subclass will register; the shown
   * subclass passes 1.
   */
  protected ActivityOrderDetailNewBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.sydavex.base.view.BottomCardLayout bottomCardLayout, androidx.constraintlayout.utils.widget.ImageFilterView btnFeedback
      , androidx.constraintlayout.utils.widget.ImageFilterView btnLocation
      , com.bellarix.security.widget.CarouselView carouselView
      , androidx.constraintlayout.widget.ConstraintLayout rootLayout, androidx.constraintlayout.widget.ConstraintLayout clTitleBar
      , com.bellarix.module_order.databinding.ModuleOrderLayoutEstimatePriceBinding estimatePriceBinding
      , FrameLayout flContainer, android.view.View estimatePriceShadow
      , com.bellarix.module_order.widget.XlOrderFinishLayoutNew flOrderFinish
      , com.sydavex.base.view.followwechat.FollowWechatView followWechatView
      , com.bellarix.module_order.widget.HurryUpView hurryUpView
      , androidx.constraintlayout.utils.widget.ImageFilterView ivBack
      , androidx.constraintlayout.utils.widget.ImageFilterView ivFloatingBall, android.widget.ImageView ivNavi2Start
      , androidx.constraintlayout.utils.widget.ImageFilterView ivSecurityLogo, android.widget.ImageView ivStationQrcode
      , com.bellarix.module_order.widget.OrderProgressLayoutNew lOrderProgressLayout
      , androidx.appcompat.widget.LinearLayoutCompat layoutBtns, com.airbnb.lottie.LottieAnimationView likeAnim
      , androidx.appcompat.widget.LinearLayoutCompat llAdsList
      , com.sydavex.base.view.HeightChangeConstraintLayout llCard, android.widget.LinearLayout llFollow
      , com.bellarix.module_order.widget.rideshare.RideSharePickOrderView llRsOrder
      , androidx.appcompat.widget.LinearLayoutCompat llStation, com.wellaria.zenverex.xlsctx.view.UserView mapviewUser
      , com.bellarix.widget.bubble.XlBubbleView navi2StartBubble
      , com.bellarix.module_order.widget.OrderMatchingLayout orderMatchingLayout
      , com.bellarix.module_order.widget.OrderNotTokenLayout orderNotTokenLayout
      , androidx.constraintlayout.widget.ConstraintLayout payBg
      , androidx.databinding.ViewStubProxy rideShareUnPayStatus, RelativeLayout rlPay
      , androidx.constraintlayout.widget.ConstraintLayout rlTop
      , androidx.constraintlayout.widget.ConstraintLayout securityCenterView, android.view.View shadow
      , com.bellarix.widget.bubble.XlBubbleView stationBubble, android.widget.TextView tvOrderStatusText
      , android.widget.TextView tvPay, android.widget.TextView tvPaySubtitle
      , com.bellarix.module_order.widget.CardTopUILayout OOO0
      , android.widget.FrameLayout bottomContainer
      , android.widget.LinearLayout bottomContentLayout
      , android.widget.LinearLayout bottomLayout
      , android.view.View onGoingActionView
      , android.view.View onGoingInfoView
      , android.view.View oreDetailMiddleLayout
      , android.view.View waitTopView
      , android.view.View waitBottomView
  ) {
    // ViewDataBinding takes the local-field count before any field is registered, so it can size
    // its per-field listener storage.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomCardLayout = bottomCardLayout;
    this.btnFeedback = btnFeedback;
    this.btnLocation = btnLocation;
    this.carouselView = carouselView;
    this.clTitleBar = clTitleBar;
    // Stored as given; the subclass invalidates, observes and executes it together with this
    // binding.
    this.estimatePriceBinding = estimatePriceBinding;
    this.flContainer = flContainer;
    this.estimatePriceShadow = estimatePriceShadow;
    this.flOrderFinish = flOrderFinish;
    this.followWechatView = followWechatView;
    this.hurryUpView = hurryUpView;
    this.ivBack = ivBack;
    this.ivFloatingBall = ivFloatingBall;
    this.ivNavi2Start = ivNavi2Start;
    this.ivSecurityLogo = ivSecurityLogo;
    this.ivStationQrcode = ivStationQrcode;
    this.lOrderProgressLayout = lOrderProgressLayout;
    this.layoutBtns = layoutBtns;
    this.likeAnim = likeAnim;
    this.llAdsList = llAdsList;
    this.llCard = llCard;
    this.llFollow = llFollow;
    this.llRsOrder = llRsOrder;
    this.llStation = llStation;
    this.mapviewUser = mapviewUser;
    this.navi2StartBubble = navi2StartBubble;
    this.orderMatchingLayout = orderMatchingLayout;
    this.orderNotTokenLayout = orderNotTokenLayout;
    this.payBg = payBg;
    // Held as the proxy so the stub's inflation state and binding can be queried later.
    this.rideShareUnPayStatus = rideShareUnPayStatus;
    this.rlPay = rlPay;
    this.rlTop = rlTop;
    this.securityCenterView = securityCenterView;
    this.shadow = shadow;
    this.stationBubble = stationBubble;
    this.tvOrderStatusText = tvOrderStatusText;
    this.tvPay = tvPay;
    this.tvPaySubtitle = tvPaySubtitle;
    // Assigned with the other views despite its earlier place in the parameter list.
    this.rootLayout = rootLayout;
    this.OOO0 = OOO0;
    this.bottomContainer = bottomContainer;
    this.bottomContentLayout = bottomContentLayout;
    this.bottomLayout = bottomLayout;
    this.onGoingActionView = onGoingActionView;
    this.onGoingInfoView = onGoingInfoView;
    this.oreDetailMiddleLayout = oreDetailMiddleLayout;
    this.waitTopView = waitTopView;
    this.waitBottomView = waitBottomView;
  }
}
