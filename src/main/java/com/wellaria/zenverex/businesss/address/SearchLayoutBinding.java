/*
 * Holds typed references to the POI search screen's views after inflating mbsp_search_layout.
 * inflate hands the inflated tree to bind, which looks up twelve child ids in a fixed order. At
 * the first missing id it stops and throws a NullPointerException naming that id. Only when all
 * twelve are present does bind call the constructor, which keeps eleven of them plus the root in
 * final fields.
 */
package com.wellaria.zenverex.businesss.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.view.BoldTextView;
import com.wellaria.zenverex.xluser.view.PoiEditText;
import com.wellaria.zenverex.xluser.view.search.core.PoiSearchInputView;
import com.wellaria.zenverex.xluser.view.search.core.PoiSearchResultView;

/**
 * Binding for mbsp_search_layout. Field names are the ones the search view reads: cl_city is
 * cityLayout, et_poi_search is searchEdit, group_city is searchLl, iv_city_arrow_down is arrowIcon,
 * iv_city_dot is dotImage, iv_clear_btn is clearButton, layout_way_point_input is inputView,
 * poi_result_view is resultView, search_top_layout is searchLayout.
 */
public final class SearchLayoutBinding implements ViewBinding {
  @NonNull
  public final PoiEditText searchEdit;

  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat searchLl;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView dotImage;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final PoiSearchInputView inputView;

  @NonNull
  public final PoiSearchResultView resultView;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final ConstraintLayout cityLayout;

  /**
   * Bound from tv_cancel.
   */
  @NonNull
  public final TextView cancelText;

  /**
   * Bound from tv_city, which must be a BoldTextView. Another view type makes bind throw
   * ClassCastException rather than the missing-id error.
   */
  @NonNull
  public final BoldTextView cityText;

  /**
   * vCityChooseDivider must exist for bind to succeed, but it is not stored.
   */
  public SearchLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout clCity, @NonNull PoiEditText searchEditText,
      @NonNull LinearLayoutCompat searchLl, @NonNull ImageView cityArrowDown,
      @NonNull ImageView cityDot, @NonNull ImageView clearButton,
      @NonNull PoiSearchInputView wayPointInputView, @NonNull PoiSearchResultView poiResultView,
      @NonNull ConstraintLayout topLayout, @NonNull TextView cancelText,
      @NonNull BoldTextView cityText, @NonNull View vCityChooseDivider) {
    // Some arguments go to differently named fields: topLayout to searchLayout, wayPointInputView
    // to inputView and poiResultView to resultView.
    this.rootView = rootView;
    this.cityLayout = clCity;
    this.searchLl = searchLl;
    this.searchEdit = searchEditText;
    this.arrowIcon = cityArrowDown;
    this.dotImage = cityDot;
    this.clearButton = clearButton;
    this.inputView = wayPointInputView;
    this.resultView = poiResultView;
    this.searchLayout = topLayout;
    this.cancelText = cancelText;
    this.cityText = cityText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument inflate exists; pass null and false to inflate without a parent.
   */
  @NonNull
  public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false. Attaching is left to
    // addView, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.mbsp_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it still holds the id that failed.
    // For example, a layout without tv_cancel leaves id at R.id.tv_cancel, and the checks after it
    // never run.
    missingId: {
      id = R.id.cl_city;
      ConstraintLayout clCity = rootView.findViewById(id);
      if (clCity == null) {
        break missingId;
      }

      id = R.id.et_poi_search;
      PoiEditText etPoiSearch = rootView.findViewById(id);
      if (etPoiSearch == null) {
        break missingId;
      }

      id = R.id.group_city;
      LinearLayoutCompat groupCity = rootView.findViewById(id);
      if (groupCity == null) {
        break missingId;
      }

      id = R.id.iv_city_arrow_down;
      ImageView ivCityArrowDown = rootView.findViewById(id);
      if (ivCityArrowDown == null) {
        break missingId;
      }

      id = R.id.iv_city_dot;
      ImageView ivCityDot = rootView.findViewById(id);
      if (ivCityDot == null) {
        break missingId;
      }

      id = R.id.iv_clear_btn;
      ImageView ivClearBtn = rootView.findViewById(id);
      if (ivClearBtn == null) {
        break missingId;
      }

      id = R.id.layout_way_point_input;
      PoiSearchInputView layoutWayPointInput = rootView.findViewById(id);
      if (layoutWayPointInput == null) {
        break missingId;
      }

      id = R.id.poi_result_view;
      PoiSearchResultView poiResultView = rootView.findViewById(id);
      if (poiResultView == null) {
        break missingId;
      }

      id = R.id.search_top_layout;
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_city;
      BoldTextView tvCity = rootView.findViewById(id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.v_city_choose_divider;
      View vCityChooseDivider = rootView.findViewById(id);
      if (vCityChooseDivider == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a LinearLayoutCompat; any other root
      // type throws ClassCastException here.
      return new SearchLayoutBinding((LinearLayoutCompat) rootView, clCity,
          etPoiSearch, groupCity, ivCityArrowDown, ivCityDot, ivClearBtn, layoutWayPointInput,
          poiResultView, topLayout, tvCancel, tvCity, vCityChooseDivider);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
