/*
 * Holds final, non-null references to the views of a layout with an icon, an image, a title, a tag
 * area, a price with unit and several text rows, so callers can fill them directly. Instances are
 * built through the protected constructor, which stores each argument in the field of the same
 * name. No bindable variables are declared, so nothing here recomputes view content.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ModuleOrderLayoutMultiCategoryView6Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ivIcon;

  /**
   * An ImageFilterView from ConstraintLayout's utility widgets, whereas ivIcon is a plain
   * ImageView. Whatever builds this binding must supply those exact types.
   */
  @NonNull
  public final ImageFilterView ivImage;

  @NonNull
  public final ConstraintLayout clInfo;

  @NonNull
  public final LinearLayout llFirst;

  @NonNull
  public final LinearLayout llSecond;

  @NonNull
  public final ConstraintLayout clPrice;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout clTag;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvFooter;

  /**
   * Parameters are positional, and the last nine, tvSubtitle through tvFooter, are all TextViews.
   * A caller that swaps two of them compiles fine but fills the wrong fields.
   */
  protected ModuleOrderLayoutMultiCategoryView6Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clContainer, ImageView ivIcon,
      ImageFilterView ivImage, ConstraintLayout clInfo, LinearLayout llFirst, LinearLayout llSecond,
      ConstraintLayout clPrice, LinearLayout llDetail, TextView tvTitle, ConstraintLayout clTag,
      TextView tvSubtitle, TextView tvPrice, TextView tvPriceUnit, TextView tvDesc, TextView tvInfo,
      TextView tvExtra, TextView tvNote, TextView tvHint, TextView tvFooter) {
    // _localFieldCount tells ViewDataBinding how many observable fields the binding will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.clContainer = clContainer;
    this.ivIcon = ivIcon;
    this.ivImage = ivImage;
    this.clInfo = clInfo;
    this.llFirst = llFirst;
    this.llSecond = llSecond;
    this.clPrice = clPrice;
    this.llDetail = llDetail;
    this.tvTitle = tvTitle;
    this.clTag = clTag;
    this.tvSubtitle = tvSubtitle;
    this.tvPrice = tvPrice;
    this.tvPriceUnit = tvPriceUnit;
    this.tvDesc = tvDesc;
    this.tvInfo = tvInfo;
    this.tvExtra = tvExtra;
    this.tvNote = tvNote;
    this.tvHint = tvHint;
    this.tvFooter = tvFooter;
  }
}
