package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog_matched_bargain_driver layout: one final field for each view with an id that the code uses.
 */
public abstract class DialogMatchedBargainDriverBinding extends ViewDataBinding {
  protected DialogMatchedBargainDriverBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
