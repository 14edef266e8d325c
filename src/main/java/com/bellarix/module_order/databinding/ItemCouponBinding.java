/*
 * Abstract binding for a coupon list item that holds seven views and one bindable CouponModel. The
 * model field is written by the subclass's setCouponModel and read back through getCouponModel.
 * @Bindable gives the property an id so observers can be notified when it changes. The static
 * inflate methods inflate R.layout.item_coupon, and the three-argument one uses the default
 * component.
 */
package com.bellarix.module_order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;
import com.bellarix.module_order.data.model.CouponModel;

public abstract class ItemCouponBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout couponLayout;

  @NonNull
  public final TextView tvAmountMoney;

  @NonNull
  public final TextView tvCutoff;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvPacketName;

  /**
   * Null until setCouponModel is called; a null model is bound as a null packet name and the money
   * unit.
   */
  @Bindable
  protected CouponModel couponModel;

  protected ItemCouponBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, ConstraintLayout couponLayout, TextView tvAmountMoney, TextView tvCutoff,
      TextView tvUnit, TextView tvEndTime, TextView tvPacketName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.couponLayout = couponLayout;
    this.tvAmountMoney = tvAmountMoney;
    this.tvCutoff = tvCutoff;
    this.tvUnit = tvUnit;
    this.tvEndTime = tvEndTime;
    this.tvPacketName = tvPacketName;
  }

  /**
   * ItemCouponBindingImpl stores the model, marks it dirty and requests a rebind so the item text
   * refreshes.
   */
  public abstract void setCouponModel(@Nullable CouponModel couponModel);

  @Nullable
  public CouponModel getCouponModel() {
    return couponModel;
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Returns the binding for the inflated item, whose root is the couponLayout ConstraintLayout.
    return ViewDataBinding.<ItemCouponBinding>inflateInternal(inflater, R.layout.item_coupon, parent, attachToParent, component);
  }
}
