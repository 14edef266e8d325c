/*
 * Exposes the seven views of a share dialog as public final fields: a top background image,
 * content text, wxText and smsText entries, a divider, a cancel text and a guideline. A subclass
 * sets them once, so callers need no id lookups.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class DialogOrderModuleOrderShareBinding extends ViewDataBinding {

  public final Guideline guideline;
  public final ImageFilterView topBgImage;
  public final AppCompatTextView cancelText;
  public final AppCompatTextView smsText;
  public final AppCompatTextView contentText;
  public final AppCompatTextView wxText;
  public final View lineView;

  /**
   * The guideline comes first and lineView last, and a subclass must follow this order, which
   * differs from the layout's slot order.
   */
  protected DialogOrderModuleOrderShareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guideline, ImageFilterView topBgImage,
      AppCompatTextView cancelText, AppCompatTextView smsText, AppCompatTextView contentText,
      AppCompatTextView wxText, View lineView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.topBgImage = topBgImage;
    this.cancelText = cancelText;
    this.smsText = smsText;
    this.contentText = contentText;
    this.wxText = wxText;
    this.lineView = lineView;
  }
}
