/*
 * Abstract holder for a city search result item's single text view, with static inflate helpers.
 * The three-argument inflate fetches the default binding component and delegates to the
 * four-argument form. That form inflates R.layout.item_city_search_result and returns the binding
 * created for it.
 */
package com.bellarix.module_order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public abstract class ItemCitySearchResultBinding extends ViewDataBinding {
  @NonNull
  public final TextView cityName;

  protected ItemCitySearchResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cityName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cityName = cityName;
  }

  @NonNull
  public static ItemCitySearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component so callers need not pass one; the four-argument form accepts
    // null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCitySearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true, the inflated root is added to parent; when it is false, parent
    // only supplies layout parameters.
    return ViewDataBinding.<ItemCitySearchResultBinding>inflateInternal(inflater, R.layout.item_city_search_result, parent, attachToParent, component);
  }
}
