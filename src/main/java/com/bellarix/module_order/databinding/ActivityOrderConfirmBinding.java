/*
 * Holds the order confirmation screen's views as final fields, plus one bindable Boolean, mFlag. A
 * concrete subclass supplies all these fields once through the constructor. The constructor first
 * passes the binding component, the root and the local field count to ViewDataBinding, then
 * assigns each view in the order its parameters are declared. A subclass must therefore pass the
 * views in exactly that order, since views of the same type in the wrong position would still
 * compile but land in the wrong field.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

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
import com.bellarix.module_order.widget.OrderConfirmLoadingLayoutV1;
import com.bellarix.module_order.widget.multicategory.MultiSelectCategoryView;
import com.bellarix.module_order.widget.multicategory.OrderConfirmButton;
import com.bellarix.security.widget.CarouselView;
import com.bellarix.widget.bubble.XlBubbleView;

/**
 * Abstract, so only a subclass that implements the ViewDataBinding methods and supplies the views
 * can be created.
 */
public abstract class ActivityOrderConfirmBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final CarouselView carousel;

  /**
   * A ViewStubProxy stands in for a ViewStub; the view it inflates exists only after inflation,
   * although the proxy itself is available from construction.
   */
  @NonNull
  public final ViewStubProxy viewStub;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final HeightChangeConstraintLayout heightChangeLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final CouponsPop couponsPop;

  @NonNull
  public final DynamicDiscountNoCouponPop noCouponPop;

  @NonNull
  public final DynamicDiscountWithCouponPop withCouponPop;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final HeightChangeFrameLayout frameLayout;

  @NonNull
  public final ImageFilterView imageViewA;

  @NonNull
  public final ImageFilterView imageViewB;

  @NonNull
  public final ImageFilterView imageViewC;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageFilterView imageViewD;

  @NonNull
  public final HeightChangeLinearLayout linearLayoutA;

  @NonNull
  public final HeightChangeLinearLayout linearLayoutB;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * A ConstraintLayout Group applies visibility and elevation to all the views it references
   * together.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final XlBubbleView bubbleView;

  @NonNull
  public final ConfirmOrderMapView mapView;

  @NonNull
  public final ImageFilterView imageViewE;

  @NonNull
  public final MultiSelectCategoryView categoryView;

  @NonNull
  public final NewUserDiscountLayout newUserDiscountLayout;

  @NonNull
  public final OrderConfirmButton orderButton;

  @NonNull
  public final OrderConfirmFloatingView floatingView;

  @NonNull
  public final OrderConfirmLoadingLayoutV1 loadingLayout;

  @NonNull
  public final BottomScrollView scrollView;

  @NonNull
  public final BottomCardLayout cardLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RoundTextView roundTextView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView remainText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final View lineView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final View bottomDivider;

  /**
   * A boxed Boolean, so it can be null until set; subclass binding code reads it.
   */
  @Bindable
  protected Boolean mFlag;

  /**
   * The parameter order defines the contract with the subclass. Several parameters share a type
   * (TextView, View, ImageFilterView, ConstraintLayout), so swapping two of them would not be
   * caught by the compiler.
   */
  protected ActivityOrderConfirmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button confirmButton, CarouselView carousel, ViewStubProxy viewStub,
      ConstraintLayout contentLayout, ConstraintLayout bottomLayout,
      HeightChangeConstraintLayout heightChangeLayout, ConstraintLayout headerLayout,
      CouponsPop couponsPop, DynamicDiscountNoCouponPop noCouponPop,
      DynamicDiscountWithCouponPop withCouponPop, LottieAnimationView lottieView,
      HeightChangeFrameLayout frameLayout, ImageFilterView imageViewA, ImageFilterView imageViewB,
      ImageFilterView imageViewC, ImageView imageView, ImageFilterView imageViewD,
      HeightChangeLinearLayout linearLayoutA, HeightChangeLinearLayout linearLayoutB,
      ConstraintLayout constraintLayout, Group group, XlBubbleView bubbleView,
      ConfirmOrderMapView mapView, ImageFilterView imageViewE, MultiSelectCategoryView categoryView,
      NewUserDiscountLayout newUserDiscountLayout, OrderConfirmButton orderButton,
      OrderConfirmFloatingView floatingView, OrderConfirmLoadingLayoutV1 loadingLayout,
      BottomScrollView scrollView, BottomCardLayout cardLayout, TextView titleText,
      TextView subtitleText, RoundTextView roundTextView, TextView amountText, TextView detailText,
      TextView remainText, TextView hintText, TextView labelText, View topDivider,
      View middleDivider, View lineView, View separatorView, View bottomDivider) {
    // Java requires the super call first; _localFieldCount tells ViewDataBinding how many
    // observable fields the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    // Each final field is assigned exactly once here and cannot be replaced later, so the binding
    // keeps these view references for its whole lifetime.
    this.confirmButton = confirmButton;
    this.carousel = carousel;
    this.viewStub = viewStub;
    this.contentLayout = contentLayout;
    this.bottomLayout = bottomLayout;
    this.heightChangeLayout = heightChangeLayout;
    this.headerLayout = headerLayout;
    this.couponsPop = couponsPop;
    this.noCouponPop = noCouponPop;
    this.withCouponPop = withCouponPop;
    this.lottieView = lottieView;
    this.frameLayout = frameLayout;
    this.imageViewA = imageViewA;
    this.imageViewB = imageViewB;
    this.imageViewC = imageViewC;
    this.imageView = imageView;
    this.imageViewD = imageViewD;
    this.linearLayoutA = linearLayoutA;
    this.linearLayoutB = linearLayoutB;
    this.constraintLayout = constraintLayout;
    this.group = group;
    this.bubbleView = bubbleView;
    this.mapView = mapView;
    this.imageViewE = imageViewE;
    this.categoryView = categoryView;
    this.newUserDiscountLayout = newUserDiscountLayout;
    this.orderButton = orderButton;
    this.floatingView = floatingView;
    this.loadingLayout = loadingLayout;
    this.scrollView = scrollView;
    this.cardLayout = cardLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.roundTextView = roundTextView;
    this.amountText = amountText;
    this.detailText = detailText;
    this.remainText = remainText;
    this.hintText = hintText;
    this.labelText = labelText;
    this.topDivider = topDivider;
    this.middleDivider = middleDivider;
    this.lineView = lineView;
    this.separatorView = separatorView;
    this.bottomDivider = bottomDivider;
  }
}
