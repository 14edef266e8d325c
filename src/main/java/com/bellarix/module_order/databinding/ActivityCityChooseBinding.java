/*
 * Holds the city picker's views: a search toolbar, the current-city text, the city list and a
 * search-result list, a letter index with its indexed-character text, an empty state, and an
 * open-city failure state with a refresh button. A subclass resolves the 15 views and passes them
 * in order to the protected constructor, which stores each in a public final field.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sydavex.cityselector.CharIndexView;
import com.bellarix.widget.toolbar.XlSearchToolbar;

public abstract class ActivityCityChooseBinding extends ViewDataBinding {
  @NonNull
  public final Button priceRefreshButton;

  @NonNull
  public final CharIndexView charIndexView;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final ConstraintLayout openCityFailLayout;

  /**
   * The two guidelines are only told apart by position. The implementation feeds guideline3 to
   * guidelineStart and guideline4 to guidelineEnd.
   */
  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final ImageFilterView emptyIcon;

  @NonNull
  public final ImageFilterView openCityFailIcon;

  @NonNull
  public final RecyclerView cityListView;

  @NonNull
  public final TextView currentCityText;

  @NonNull
  public final RecyclerView searchResultList;

  @NonNull
  public final TextView openCityFailText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final XlSearchToolbar searchToolbar;

  @NonNull
  public final TextView indexedCharText;

  /**
   * Parameters come in same-type pairs: two ConstraintLayouts, two Guidelines and two
   * ImageFilterViews. Swapping a pair compiles but exchanges, for example, the empty and failure
   * states.
   */
  protected ActivityCityChooseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button priceRefreshButton, CharIndexView charIndexView, ConstraintLayout emptyLayout,
      ConstraintLayout openCityFailLayout, Guideline guidelineStart, Guideline guidelineEnd,
      ImageFilterView emptyIcon, ImageFilterView openCityFailIcon, RecyclerView cityListView,
      TextView currentCityText, RecyclerView searchResultList, TextView openCityFailText,
      TextView emptyText, XlSearchToolbar searchToolbar, TextView indexedCharText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.priceRefreshButton = priceRefreshButton;
    this.charIndexView = charIndexView;
    this.emptyLayout = emptyLayout;
    this.openCityFailLayout = openCityFailLayout;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.emptyIcon = emptyIcon;
    this.openCityFailIcon = openCityFailIcon;
    this.cityListView = cityListView;
    this.currentCityText = currentCityText;
    this.searchResultList = searchResultList;
    this.openCityFailText = openCityFailText;
    this.emptyText = emptyText;
    this.searchToolbar = searchToolbar;
    this.indexedCharText = indexedCharText;
  }
}
