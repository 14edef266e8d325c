/*
 * Holds direct handles to three icon ImageViews and one label TextView, with no bindable
 * variables. A subclass locates the views and passes them in, and the constructor keeps each one
 * in its public final field.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MainMsgIconLayoutBinding extends ViewDataBinding {
  public final android.widget.ImageView iconOne;

  public final android.widget.ImageView iconTwo;

  public final android.widget.ImageView iconThree;

  public final android.widget.TextView labelText;

  protected MainMsgIconLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView iconOne, android.widget.ImageView iconTwo,
      android.widget.ImageView iconThree, android.widget.TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.labelText = labelText;
  }
}
