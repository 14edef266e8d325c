package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_item_bargain_driver layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderItemBargainDriverBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnAccept;

  @NonNull
  public final com.sydavex.base.view.ArcSeekBar progressBar;

  @NonNull
  public final android.widget.TextView tvDriverName;

  @NonNull
  public final android.widget.TextView tvTitle;

  protected ModuleOrderItemBargainDriverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnAccept,
      com.sydavex.base.view.ArcSeekBar progressBar,
      android.widget.TextView tvDriverName,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAccept = btnAccept;
    this.progressBar = progressBar;
    this.tvDriverName = tvDriverName;
    this.tvTitle = tvTitle;
  }
}
