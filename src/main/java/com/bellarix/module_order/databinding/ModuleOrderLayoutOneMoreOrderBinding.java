package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_one_more_order layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutOneMoreOrderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnInvoice;

  @NonNull
  public final android.widget.TextView btnOneMore;

  @NonNull
  public final android.widget.TextView btnRecall;

  @NonNull
  public final android.widget.TextView btnReturnTrip;

  protected ModuleOrderLayoutOneMoreOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnInvoice,
      android.widget.TextView btnOneMore,
      android.widget.TextView btnRecall,
      android.widget.TextView btnReturnTrip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInvoice = btnInvoice;
    this.btnOneMore = btnOneMore;
    this.btnRecall = btnRecall;
    this.btnReturnTrip = btnReturnTrip;
  }
}
