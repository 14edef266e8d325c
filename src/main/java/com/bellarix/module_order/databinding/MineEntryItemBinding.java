/*
 * Exposes eight non-null views: two ImageViews, a ConstraintLayout, a text view of the module's
 * own widget type, and four TextViews. A subclass constructor passes them in by position, and the
 * base ViewDataBinding receives the binding component, root and local field count.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.widget.AlibabaFontTextView;

public abstract class MineEntryItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout desc;

  @NonNull
  public final AlibabaFontTextView amount;

  @NonNull
  public final TextView amountDesc;

  @NonNull
  public final TextView jump;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Arguments are assigned by position. title, subTitle, jump and amountDesc are all TextViews, so
   * a caller that mixes up their order still compiles but fills the wrong fields.
   */
  protected MineEntryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, ImageView icon, ConstraintLayout desc, AlibabaFontTextView amount,
      TextView amountDesc, TextView jump, TextView subTitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.icon = icon;
    this.desc = desc;
    this.amount = amount;
    this.amountDesc = amountDesc;
    this.jump = jump;
    this.subTitle = subTitle;
    this.title = title;
  }
}
