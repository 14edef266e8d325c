package com.bellarix.module_order.databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the item_old_coupon layout: one final field for each view with an id that the code uses,
 * and the bindable coupon variable.
 */
public abstract class ItemOldCouponBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView amountMoney;

  @NonNull
  public final android.widget.TextView cutoff;

  @NonNull
  public final android.widget.TextView endTime;

  protected ItemOldCouponBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView amountMoney,
      android.widget.TextView cutoff,
      android.widget.TextView endTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountMoney = amountMoney;
    this.cutoff = cutoff;
    this.endTime = endTime;
  }

  @androidx.databinding.Bindable
  protected com.bellarix.module_order.data.model.CouponModel mCoupon;

  public abstract void setCoupon(@androidx.annotation.Nullable com.bellarix.module_order.data.model.CouponModel coupon);

  @androidx.annotation.Nullable
  public com.bellarix.module_order.data.model.CouponModel getCoupon() {
    return mCoupon;
  }

  @NonNull
  public static ItemOldCouponBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return androidx.databinding.DataBindingUtil.inflate(inflater, com.bellarix.module_order.R.layout.item_old_coupon, root, attachToRoot);
  }
}
