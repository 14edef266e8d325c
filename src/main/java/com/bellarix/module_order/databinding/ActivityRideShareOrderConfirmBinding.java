/*
 * Exposes every id-bearing view of the ride-share order confirmation layout as a public final
 * field, among them a ConfirmOrderMapView, a BottomCardLayout with a BottomScrollView, coupon and
 * discount pop-up widgets and a RideShareOrderConfirmButton. Screen code reads these fields
 * directly; the views come from a subclass that resolves them and passes them to the protected
 * constructor in declared order. The parent ViewDataBinding receives the binding component, the
 * root and the local field count unchanged.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.kproduce.roundcorners.RoundTextView;
import com.wellaria.zenverex.xlsctx.view.ConfirmOrderMapView;
import com.sydavex.base.view.BottomCardLayout;
import com.sydavex.base.view.BottomScrollView;
import com.sydavex.base.view.HeightChangeConstraintLayout;
import com.sydavex.base.view.HeightChangeFrameLayout;
import com.sydavex.base.view.HeightChangeLinearLayout;
import com.bellarix.module_order.widget.CouponsPop;
import com.bellarix.module_order.widget.DynamicDiscountNoCouponPop;
import com.bellarix.module_order.widget.DynamicDiscountWithCouponPop;
import com.bellarix.module_order.widget.NewUserDiscountLayout;
import com.bellarix.module_order.widget.OrderConfirmFloatingView;
import com.bellarix.module_order.widget.OrderConfirmLoadingLayoutV2;
import com.bellarix.module_order.widget.rideshare.RideShareMultiSelectCategoryView;
import com.bellarix.module_order.widget.rideshare.RideShareOrderConfirmButton;
import com.bellarix.security.widget.CarouselView;

public abstract class ActivityRideShareOrderConfirmBinding extends ViewDataBinding {
  /**
   * Comes from the layout id btn_price_calc_refresh; ids with underscores become camel-case field
   * names, as with clPriceCalcFail and moduleMainIvLocation.
   */
  @NonNull
  public final Button btnPriceCalcRefresh;

  @NonNull
  public final CarouselView carouselView;

  @NonNull
  public final ConstraintLayout clNoOpenCity;

  @NonNull
  public final ConstraintLayout clPriceCalcFail;

  @NonNull
  public final HeightChangeConstraintLayout clSafeAdLocation;

  @NonNull
  public final CouponsPop couponsPop;

  @NonNull
  public final DynamicDiscountNoCouponPop dynamicDiscountNoCouponPop;

  @NonNull
  public final DynamicDiscountWithCouponPop dynamicDiscountWithCouponPop;

  /**
   * Held here as a view only; nothing in this class starts or stops its animation.
   */
  @NonNull
  public final LottieAnimationView fireworks;

  @NonNull
  public final HeightChangeFrameLayout flFloatView;

  /**
   * Five fields share the ImageFilterView type (imageFilterView4, imageFilterView6,
   * ivFloatingBall, ivSecurityLogo, moduleMainIvLocation), so a misplaced constructor argument
   * among them compiles and only shows up at runtime.
   */
  @NonNull
  public final ImageFilterView imageFilterView4;

  @NonNull
  public final ImageFilterView imageFilterView6;

  @NonNull
  public final ImageFilterView ivFloatingBall;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageFilterView ivSecurityLogo;

  /**
   * list and llMultiSelectCategory are both HeightChangeLinearLayout and are just as easy to swap
   * in the constructor.
   */
  @NonNull
  public final HeightChangeLinearLayout list;

  @NonNull
  public final HeightChangeLinearLayout llMultiSelectCategory;

  @NonNull
  public final ConfirmOrderMapView mapView;

  @NonNull
  public final ImageFilterView moduleMainIvLocation;

  @NonNull
  public final NewUserDiscountLayout newUserDiscount;

  /**
   * Typed as RideShareOrderConfirmButton, not a plain Button, so its own methods are reachable
   * without a cast.
   */
  @NonNull
  public final RideShareOrderConfirmButton orderConfirmButton;

  @NonNull
  public final OrderConfirmFloatingView orderConfirmFloatingView;

  @NonNull
  public final OrderConfirmLoadingLayoutV2 orderConfirmLoadingLayout;

  @NonNull
  public final RideShareMultiSelectCategoryView rideShareMultiSelectCategoryView;

  @NonNull
  public final BottomScrollView scvBottom;

  /**
   * Its type is BottomCardLayout; call methods on it by that type, whatever the field name
   * suggests.
   */
  @NonNull
  public final BottomCardLayout slidingPaneLayout;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView tvDesc;

  /**
   * The only RoundTextView here; the other text fields are plain TextView.
   */
  @NonNull
  public final RoundTextView tvInvoicesTip;

  @NonNull
  public final TextView tvScrollTips;

  /**
   * Parameters follow the alphabetical order of the field names rather than the layout order, and
   * the subclass passes its arguments in that same positional order, so a new view must be
   * inserted at the matching place in both.
   */
  protected ActivityRideShareOrderConfirmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnPriceCalcRefresh, CarouselView carouselView,
      ConstraintLayout clNoOpenCity, ConstraintLayout clPriceCalcFail,
      HeightChangeConstraintLayout clSafeAdLocation, CouponsPop couponsPop,
      DynamicDiscountNoCouponPop dynamicDiscountNoCouponPop,
      DynamicDiscountWithCouponPop dynamicDiscountWithCouponPop, LottieAnimationView fireworks,
      HeightChangeFrameLayout flFloatView, ImageFilterView imageFilterView4,
      ImageFilterView imageFilterView6, ImageFilterView ivFloatingBall, ImageView ivIcon,
      ImageFilterView ivSecurityLogo, HeightChangeLinearLayout list,
      HeightChangeLinearLayout llMultiSelectCategory, ConfirmOrderMapView mapView,
      ImageFilterView moduleMainIvLocation, NewUserDiscountLayout newUserDiscount,
      RideShareOrderConfirmButton orderConfirmButton, OrderConfirmFloatingView orderConfirmFloatingView,
      OrderConfirmLoadingLayoutV2 orderConfirmLoadingLayout,
      RideShareMultiSelectCategoryView rideShareMultiSelectCategoryView,
      BottomScrollView scvBottom, BottomCardLayout slidingPaneLayout, TextView textView20,
      TextView tvDesc, RoundTextView tvInvoicesTip, TextView tvScrollTips) {
    // Only _bindingComponent, _root and _localFieldCount reach the superclass; the views are kept
    // solely in these fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPriceCalcRefresh = btnPriceCalcRefresh;
    this.carouselView = carouselView;
    this.clNoOpenCity = clNoOpenCity;
    this.clPriceCalcFail = clPriceCalcFail;
    this.clSafeAdLocation = clSafeAdLocation;
    this.couponsPop = couponsPop;
    this.dynamicDiscountNoCouponPop = dynamicDiscountNoCouponPop;
    this.dynamicDiscountWithCouponPop = dynamicDiscountWithCouponPop;
    this.fireworks = fireworks;
    this.flFloatView = flFloatView;
    this.imageFilterView4 = imageFilterView4;
    this.imageFilterView6 = imageFilterView6;
    this.ivFloatingBall = ivFloatingBall;
    this.ivIcon = ivIcon;
    this.ivSecurityLogo = ivSecurityLogo;
    this.list = list;
    this.llMultiSelectCategory = llMultiSelectCategory;
    this.mapView = mapView;
    this.moduleMainIvLocation = moduleMainIvLocation;
    this.newUserDiscount = newUserDiscount;
    this.orderConfirmButton = orderConfirmButton;
    this.orderConfirmFloatingView = orderConfirmFloatingView;
    this.orderConfirmLoadingLayout = orderConfirmLoadingLayout;
    this.rideShareMultiSelectCategoryView = rideShareMultiSelectCategoryView;
    this.scvBottom = scvBottom;
    this.slidingPaneLayout = slidingPaneLayout;
    this.textView20 = textView20;
    this.tvDesc = tvDesc;
    this.tvInvoicesTip = tvInvoicesTip;
    this.tvScrollTips = tvScrollTips;
  }
}
