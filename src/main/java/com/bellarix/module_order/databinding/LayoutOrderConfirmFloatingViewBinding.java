package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the layout_order_confirm_floating_view layout: one final field for each view with an id that the code uses.
 */
public abstract class LayoutOrderConfirmFloatingViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout noemaLayout;

  @NonNull
  public final android.widget.TextView orderCompleteText;

  @NonNull
  public final android.widget.TextView overtimeText;

  @NonNull
  public final android.widget.TextView subTitle;

  @NonNull
  public final android.widget.ImageView tagIcon;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.LinearLayout titleLayout;

  protected LayoutOrderConfirmFloatingViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout noemaLayout,
      android.widget.TextView orderCompleteText,
      android.widget.TextView overtimeText,
      android.widget.TextView subTitle,
      android.widget.ImageView tagIcon,
      android.widget.TextView title,
      android.widget.LinearLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noemaLayout = noemaLayout;
    this.orderCompleteText = orderCompleteText;
    this.overtimeText = overtimeText;
    this.subTitle = subTitle;
    this.tagIcon = tagIcon;
    this.title = title;
    this.titleLayout = titleLayout;
  }
}
