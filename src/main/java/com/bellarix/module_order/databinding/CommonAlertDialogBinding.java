/*
 * Exposes typed references to an alert dialog's close icon and its title, content and confirm text
 * views; the generated subclass finds them and the protected constructor stores each in a final
 * field.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.ViewDataBinding;

public abstract class CommonAlertDialogBinding extends ViewDataBinding {
  public final ImageFilterView ivClose;

  public final AppCompatTextView tvContent;

  public final AppCompatTextView tvSure;

  public final AppCompatTextView tvTitle;

  protected CommonAlertDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageFilterView ivClose, AppCompatTextView tvContent, AppCompatTextView tvSure,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tvContent = tvContent;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }
}
