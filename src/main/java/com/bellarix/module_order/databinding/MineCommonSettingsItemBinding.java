/*
 * Exposes six non-null views: two ImageViews, an ImageFilterView, two TextViews and a plain View.
 * A subclass constructor supplies them all by position.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.ViewDataBinding;

public abstract class MineCommonSettingsItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageFilterView redDot;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tips;

  @NonNull
  public final View vLine;

  /**
   * Each argument is stored in the field of the same name, so callers must keep this order. arrow
   * and icon share a type, as do text and tips, so a swap would go unnoticed.
   */
  protected MineCommonSettingsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, ImageView icon, ImageFilterView redDot, TextView text, TextView tips,
      View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.icon = icon;
    this.redDot = redDot;
    this.text = text;
    this.tips = tips;
    this.vLine = vLine;
  }
}
