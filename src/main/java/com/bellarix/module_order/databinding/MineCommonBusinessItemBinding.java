/*
 * Holds non-null references to three views, one ImageView and two TextViews. A subclass passes
 * them in together with the binding component, root view and local field count, and those last
 * three go on to ViewDataBinding.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MineCommonBusinessItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tag;

  @NonNull
  public final TextView text;

  protected MineCommonBusinessItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView tag, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.tag = tag;
    this.text = text;
  }
}
