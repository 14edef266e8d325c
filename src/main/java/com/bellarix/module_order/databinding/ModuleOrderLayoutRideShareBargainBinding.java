package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_layout_ride_share_bargain layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderLayoutRideShareBargainBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvDriver;

  @NonNull
  public final android.widget.TextView tvTitle;

  protected ModuleOrderLayoutRideShareBargainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView rvDriver,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvDriver = rvDriver;
    this.tvTitle = tvTitle;
  }
}
