package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_item_order_matching_additional layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderItemOrderMatchingAdditionalBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox checkbox;

  @NonNull
  public final android.view.View imageView;

  @NonNull
  public final android.widget.ImageView ivLogo;

  @NonNull
  public final android.view.View linearLayoutFirst;

  @NonNull
  public final android.view.View linearLayoutSecond;

  @NonNull
  public final android.widget.TextView textView3;

  @NonNull
  public final android.widget.TextView textView4;

  @NonNull
  public final android.widget.TextView textView5;

  @NonNull
  public final android.widget.TextView textView6;

  @NonNull
  public final android.widget.TextView textView7;

  @NonNull
  public final android.widget.TextView textView8;

  protected ModuleOrderItemOrderMatchingAdditionalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox checkbox,
      android.view.View imageView,
      android.widget.ImageView ivLogo,
      android.view.View linearLayoutFirst,
      android.view.View linearLayoutSecond,
      android.widget.TextView textView3,
      android.widget.TextView textView4,
      android.widget.TextView textView5,
      android.widget.TextView textView6,
      android.widget.TextView textView7,
      android.widget.TextView textView8) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.imageView = imageView;
    this.ivLogo = ivLogo;
    this.linearLayoutFirst = linearLayoutFirst;
    this.linearLayoutSecond = linearLayoutSecond;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }
}
