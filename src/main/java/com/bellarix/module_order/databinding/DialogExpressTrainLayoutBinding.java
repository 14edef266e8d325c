package com.bellarix.module_order.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog_express_train_layout layout: one final field for each view with an id that the code uses.
 */
public abstract class DialogExpressTrainLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View costDescButton;

  @NonNull
  public final android.widget.LinearLayout couponContainer;

  @NonNull
  public final android.widget.TextView couponText;

  @NonNull
  public final android.widget.LinearLayout fixedPriceContainer;

  @NonNull
  public final android.widget.TextView fixedPriceText;

  @NonNull
  public final android.widget.LinearLayout priceContainer;

  @NonNull
  public final android.widget.TextView realPayFeeText;

  @NonNull
  public final android.view.View retryButton;

  @NonNull
  public final android.widget.TextView totalFeeText;

  protected DialogExpressTrainLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View costDescButton,
      android.widget.LinearLayout couponContainer,
      android.widget.TextView couponText,
      android.widget.LinearLayout fixedPriceContainer,
      android.widget.TextView fixedPriceText,
      android.widget.LinearLayout priceContainer,
      android.widget.TextView realPayFeeText,
      android.view.View retryButton,
      android.widget.TextView totalFeeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.costDescButton = costDescButton;
    this.couponContainer = couponContainer;
    this.couponText = couponText;
    this.fixedPriceContainer = fixedPriceContainer;
    this.fixedPriceText = fixedPriceText;
    this.priceContainer = priceContainer;
    this.realPayFeeText = realPayFeeText;
    this.retryButton = retryButton;
    this.totalFeeText = totalFeeText;
  }

  @NonNull
  public static DialogExpressTrainLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return androidx.databinding.DataBindingUtil.inflate(inflater, com.bellarix.module_order.R.layout.dialog_express_train_layout, root, attachToRoot);
  }
}
