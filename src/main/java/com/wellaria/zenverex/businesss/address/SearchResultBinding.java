/*
 * Binds the views of the search result layout, mbsp_search_layout_result: a RecyclerView for the
 * POI list, an empty-state group and several tip text views under a ConstraintLayout root. inflate
 * creates the layout and passes it to bind. bind requires every listed child,
 * cl_city_choose_top_tip included, and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.wellaria.zenverex.businesss.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wellaria.zenverex.xlmapbusiness.R;

public final class SearchResultBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView ivEmptyIcon;

  public final LinearLayoutCompat llEmptyLayout;

  public final RecyclerView rvPoiList;

  public final AppCompatTextView tvEmptyTry;

  public final AppCompatTextView tvInputAddressTips;

  public final AppCompatTextView tvTooltip;

  public SearchResultBinding(ConstraintLayout rootView,
      AppCompatTextView clCityChooseTopTip, AppCompatImageView ivEmptyIcon,
      LinearLayoutCompat llEmptyLayout, ConstraintLayout rootView2,
      RecyclerView rvPoiList, AppCompatTextView tvEmptyTry,
      AppCompatTextView tvInputAddressTips, AppCompatTextView tvTooltip) {
    this.rootView = rootView;
    this.ivEmptyIcon = ivEmptyIcon;
    this.llEmptyLayout = llEmptyLayout;
    this.rvPoiList = rvPoiList;
    this.tvEmptyTry = tvEmptyTry;
    this.tvInputAddressTips = tvInputAddressTips;
    this.tvTooltip = tvTooltip;
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public static SearchResultBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for LayoutParams; attaching is done by hand when
    // attachToParent is true, and parent must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.mbsp_search_layout_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchResultBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be reported by its resource name.
    int id;
    // Lookups run in a fixed order, and the first null result breaks out of this block to the
    // throw below. Returning from inside the block is the only way to succeed.
    missingId: {
      id = R.id.cl_city_choose_top_tip;
      AppCompatTextView clCityChooseTopTip = rootView.findViewById(id);
      if (clCityChooseTopTip == null) {
        break missingId;
      }

      id = R.id.iv_empty_icon;
      AppCompatImageView ivEmptyIcon = rootView.findViewById(id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.ll_empty_layout;
      LinearLayoutCompat llEmptyLayout = rootView.findViewById(id);
      if (llEmptyLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. It runs after
      // the first three lookups, so a missing earlier child is reported first.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.rv_poi_list;
      RecyclerView rvPoiList = rootView.findViewById(id);
      if (rvPoiList == null) {
        break missingId;
      }

      id = R.id.tv_empty_try;
      AppCompatTextView tvEmptyTry = rootView.findViewById(id);
      if (tvEmptyTry == null) {
        break missingId;
      }

      id = R.id.tv_input_address_tips;
      AppCompatTextView tvInputAddressTips = rootView.findViewById(id);
      if (tvInputAddressTips == null) {
        break missingId;
      }

      id = R.id.tv_tooltip;
      AppCompatTextView tvTooltip = rootView.findViewById(id);
      if (tvTooltip == null) {
        break missingId;
      }

      // The root is passed both as rootView and as rootView2.
      return new SearchResultBinding((ConstraintLayout) rootView, clCityChooseTopTip, ivEmptyIcon,
          llEmptyLayout, rootView2, rvPoiList, tvEmptyTry, tvInputAddressTips, tvTooltip);
    }
    // id names the lookup that failed, for example R.id.tv_tooltip when only that view is missing,
    // and getResourceName renders it as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
