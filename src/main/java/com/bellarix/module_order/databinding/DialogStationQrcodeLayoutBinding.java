/*
 * Exposes two images, a guideline and a text view of a dialog layout as public final fields, each
 * assigned once by a subclass constructor, so callers can use them without id lookups.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class DialogStationQrcodeLayoutBinding extends ViewDataBinding {

  public final ImageView firstImage;
  public final ImageView secondImage;
  public final Guideline guideline;
  public final TextView textView;

  /**
   * Subclasses must pass firstImage before secondImage; both are ImageView, so swapping them would
   * still compile.
   */
  protected DialogStationQrcodeLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView firstImage, ImageView secondImage, Guideline guideline,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.guideline = guideline;
    this.textView = textView;
  }
}
