/*
 * Abstract binding for the POI search layout: it exposes its one PoiSearchView as a public field
 * and a bindable PoiSearchViewModel, while the constructor passes the view and the local-field
 * count through.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.wellaria.zenverex.xluser.view.PoiSearchView;
import com.bellarix.module_order.view.poi_search.PoiSearchViewModel;

public abstract class ActivityPoiSearchBinding extends ViewDataBinding {
    public final PoiSearchView poiSearchView;
  @Bindable
  protected PoiSearchViewModel mViewModel;

  protected ActivityPoiSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
      , PoiSearchView poiSearchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.poiSearchView = poiSearchView;
  }
}
