/*
 * Exposes a close image, a title and an address text of a dialog's title bar as public final
 * fields, each assigned once by a subclass constructor.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class DialogOrderModifyAddrBillTitleBinding extends ViewDataBinding {

  public final AppCompatImageView closeImage;
  public final AppCompatTextView titleText;
  public final AppCompatTextView addressText;

  /**
   * The parameter order is closeImage, titleText, addressText, and a subclass must pass views in
   * exactly this order.
   */
  protected DialogOrderModifyAddrBillTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView closeImage, AppCompatTextView titleText,
      AppCompatTextView addressText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
    this.titleText = titleText;
    this.addressText = addressText;
  }
}
