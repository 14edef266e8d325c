package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_item_ride_share_bargain_driver layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderItemRideShareBargainDriverBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnAccept;

  @NonNull
  public final android.view.View divider;

  @NonNull
  public final com.sydavex.base.view.ArcSeekBar progressBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvDriver;

  @NonNull
  public final android.widget.TextView subtitleView;

  @NonNull
  public final android.widget.TextView titleView;

  @NonNull
  public final android.widget.TextView tvTitle;

  protected ModuleOrderItemRideShareBargainDriverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnAccept,
      android.view.View divider,
      com.sydavex.base.view.ArcSeekBar progressBar,
      androidx.recyclerview.widget.RecyclerView rvDriver,
      android.widget.TextView subtitleView,
      android.widget.TextView titleView,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAccept = btnAccept;
    this.divider = divider;
    this.progressBar = progressBar;
    this.rvDriver = rvDriver;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.tvTitle = tvTitle;
  }
}
