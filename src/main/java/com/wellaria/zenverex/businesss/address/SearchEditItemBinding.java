/*
 * Holds the child views of one editable search row, found by id inside the
 * mbsp_search_layout_edit_item layout. A caller either calls inflate, which creates the layout and
 * passes it on to bind, or hands an already inflated view straight to bind. bind looks up every
 * required child in a fixed order and throws on the first one that is absent, so a binding it
 * returns has no null field. The root view must be a LinearLayoutCompat, because bind casts it.
 */
package com.wellaria.zenverex.businesss.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.view.BoldTextView;
import com.wellaria.zenverex.xluser.view.PoiEditText;

public final class SearchEditItemBinding implements ViewBinding {
  /**
   * Root of the row layout; getRoot and getRootLayout both return this same object.
   */
  public final LinearLayoutCompat rootView;

  public final PoiEditText etPoiSearch;

  public final FrameLayout flDivider;

  public final AppCompatImageView ivCityArrowDown;

  public final AppCompatImageView ivCityDot;

  public final AppCompatImageView ivClearBtn;

  public final ImageView ivDelete;

  public final AppCompatImageView ivDragItem;

  public final LinearLayoutCompat llStartWithBg;

  public final LinearLayoutCompat llTailAdd;

  public final BoldTextView tvCity;

  public final AppCompatTextView tvWayIndex;

  public final View viewDivider;

  /**
   * Stores the given references without any null check, so the non-null guarantee holds only for
   * bindings built through bind.
   */
  public SearchEditItemBinding(LinearLayoutCompat rootView,
      PoiEditText etPoiSearch, FrameLayout flDivider,
      FrameLayout flTail, LinearLayoutCompat groupCity,
      AppCompatImageView ivCityArrowDown, AppCompatImageView ivCityDot,
      AppCompatImageView ivClearBtn, ImageView ivDelete,
      AppCompatImageView ivDragItem, LinearLayoutCompat rootView1,
      LinearLayoutCompat llStartWithBg, LinearLayoutCompat llTailAdd,
      BoldTextView tvCity, AppCompatTextView tvWayIndex,
      View vCityChooseDivider, View viewDivider) {
    this.rootView = rootView;
    this.etPoiSearch = etPoiSearch;
    this.flDivider = flDivider;
    this.ivCityArrowDown = ivCityArrowDown;
    this.ivCityDot = ivCityDot;
    this.ivClearBtn = ivClearBtn;
    this.ivDelete = ivDelete;
    this.ivDragItem = ivDragItem;
    this.llStartWithBg = llStartWithBg;
    this.llTailAdd = llTailAdd;
    this.tvCity = tvCity;
    this.tvWayIndex = tvWayIndex;
    this.viewDivider = viewDivider;
  }

  public LinearLayoutCompat getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    // Delegating keeps the ViewBinding contract and the typed accessor on one object, so a caller
    // gets the same root whether it needs a plain View or a LinearLayoutCompat.
    return getRootLayout();
  }

  public static SearchEditItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's LayoutParams from
    // the parent type without attaching it. The view is attached by hand below only on request,
    // and then parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.mbsp_search_layout_edit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchEditItemBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be reported by its resource name.
    int id;
    // A lookup that fails breaks out of this labelled block with id still holding the missing
    // view's id. A full success returns from inside the block, so the lines after it run only on
    // failure.
    missingId: {
      id = R.id.et_poi_search;
      PoiEditText etPoiSearch = rootView.findViewById(id);
      if (etPoiSearch == null) {
        break missingId;
      }

      id = R.id.fl_divider;
      FrameLayout flDivider = rootView.findViewById(id);
      if (flDivider == null) {
        break missingId;
      }

      id = R.id.fl_tail;
      FrameLayout flTail = rootView.findViewById(id);
      if (flTail == null) {
        break missingId;
      }

      id = R.id.group_city;
      LinearLayoutCompat groupCity = rootView.findViewById(id);
      if (groupCity == null) {
        break missingId;
      }

      id = R.id.iv_city_arrow_down;
      AppCompatImageView ivCityArrowDown = rootView.findViewById(id);
      if (ivCityArrowDown == null) {
        break missingId;
      }

      id = R.id.iv_city_dot;
      AppCompatImageView ivCityDot = rootView.findViewById(id);
      if (ivCityDot == null) {
        break missingId;
      }

      id = R.id.iv_clear_btn;
      AppCompatImageView ivClearBtn = rootView.findViewById(id);
      if (ivClearBtn == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_drag_item;
      AppCompatImageView ivDragItem = rootView.findViewById(id);
      if (ivDragItem == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a LinearLayoutCompat. It
      // runs only after the first nine lookups succeed, so a missing earlier child is reported
      // before a wrong root type.
      LinearLayoutCompat rootView1 = (LinearLayoutCompat) rootView;

      id = R.id.ll_start_with_bg;
      LinearLayoutCompat llStartWithBg = rootView.findViewById(id);
      if (llStartWithBg == null) {
        break missingId;
      }

      id = R.id.ll_tail_add;
      LinearLayoutCompat llTailAdd = rootView.findViewById(id);
      if (llTailAdd == null) {
        break missingId;
      }

      id = R.id.tv_city;
      BoldTextView tvCity = rootView.findViewById(id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_way_index;
      AppCompatTextView tvWayIndex = rootView.findViewById(id);
      if (tvWayIndex == null) {
        break missingId;
      }

      id = R.id.v_city_choose_divider;
      View vCityChooseDivider = rootView.findViewById(id);
      if (vCityChooseDivider == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast once more here and is passed both as the first argument and as rootView1.
      return new SearchEditItemBinding((LinearLayoutCompat) rootView, etPoiSearch, flDivider, flTail,
          groupCity, ivCityArrowDown, ivCityDot, ivClearBtn, ivDelete,
          ivDragItem, rootView1, llStartWithBg, llTailAdd, tvCity, tvWayIndex, vCityChooseDivider,
          viewDivider);
    }
    // Example: if tv_city is the first child missing, id equals R.id.tv_city here, and
    // getResourceName turns it into the package:id/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as an unchecked NullPointerException, so inflate and bind need no
    // throws clause and callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
