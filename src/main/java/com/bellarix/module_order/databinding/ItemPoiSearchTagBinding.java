package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the item_poi_search_tag layout: one final field for each view with an id that the code uses.
 */
public abstract class ItemPoiSearchTagBinding extends ViewDataBinding {
  protected ItemPoiSearchTagBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
