/*
 * Abstract holder for a layout whose only bound view is a MapView. The map view is stored as a
 * final field after the binding component, root and field count are passed to ViewDataBinding.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;

public abstract class InOrderToDataBinding extends ViewDataBinding {
  @NonNull
  public final MapView mapView;

  protected InOrderToDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MapView mapView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mapView = mapView;
  }
}
