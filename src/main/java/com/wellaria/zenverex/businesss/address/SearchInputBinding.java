/*
 * Binds the views of the search input layout, mbsp_search_layout_input, whose root is a
 * LinearLayoutCompat holding the list of input rows and the controls around it. inflate creates
 * the layout and hands it to bind. bind looks up each required child by id in a fixed order and
 * either returns a binding whose fields are all non-null or throws, naming the first missing view.
 */
package com.wellaria.zenverex.businesss.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wellaria.zenverex.xlmapbusiness.R;

public final class SearchInputBinding implements ViewBinding {
  public final LinearLayoutCompat rootView;

  public final Button btnDone;

  public final ImageView ivAddWay;

  public final AppCompatImageView ivBack;

  public final LinearLayoutCompat llAddWayPoint;

  public final LinearLayoutCompat llBottomAdd;

  public final RecyclerView rvInputList;

  public final TextView tvAddWay;

  public final AppCompatTextView tvCouldAddTips;

  public SearchInputBinding(LinearLayoutCompat rootView, Button btnDone,
      ImageView ivAddWay, AppCompatImageView ivBack,
      LinearLayoutCompat rootView1,
      LinearLayoutCompat llAddWayPoint, LinearLayoutCompat llBottomAdd,
      RecyclerView rvInputList, TextView tvAddWay,
      AppCompatTextView tvCouldAddTips) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.ivAddWay = ivAddWay;
    this.ivBack = ivBack;
    this.llAddWayPoint = llAddWayPoint;
    this.llBottomAdd = llBottomAdd;
    this.rvInputList = rvInputList;
    this.tvAddWay = tvAddWay;
    this.tvCouldAddTips = tvCouldAddTips;
  }

  public LinearLayoutCompat getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public static SearchInputBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build the root's LayoutParams. The root is attached by hand
    // below when attachToParent is true, and in that case parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.mbsp_search_layout_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchInputBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be reported by its resource name.
    int id;
    // Only a break reaches the code after this labelled block. Every lookup that succeeds falls
    // through to the next one, and the last step returns the finished binding.
    missingId: {
      id = R.id.btn_done;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.iv_add_way;
      ImageView ivAddWay = rootView.findViewById(id);
      if (ivAddWay == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayoutCompat, but only
      // after btn_done, iv_add_way and iv_back have been found.
      LinearLayoutCompat rootView1 = (LinearLayoutCompat) rootView;

      id = R.id.ll_add_way_point;
      LinearLayoutCompat llAddWayPoint = rootView.findViewById(id);
      if (llAddWayPoint == null) {
        break missingId;
      }

      id = R.id.ll_bottom_add;
      LinearLayoutCompat llBottomAdd = rootView.findViewById(id);
      if (llBottomAdd == null) {
        break missingId;
      }

      id = R.id.rv_input_list;
      RecyclerView rvInputList = rootView.findViewById(id);
      if (rvInputList == null) {
        break missingId;
      }

      id = R.id.tv_add_way;
      TextView tvAddWay = rootView.findViewById(id);
      if (tvAddWay == null) {
        break missingId;
      }

      id = R.id.tv_could_add_tips;
      AppCompatTextView tvCouldAddTips = rootView.findViewById(id);
      if (tvCouldAddTips == null) {
        break missingId;
      }

      // The same root object fills both the rootView and rootView1 parameters.
      return new SearchInputBinding((LinearLayoutCompat) rootView, btnDone, ivAddWay, ivBack,
          rootView1, llAddWayPoint, llBottomAdd, rvInputList, tvAddWay, tvCouldAddTips);
    }
    // id still holds the last id assigned, which is the one whose lookup failed; for example, with
    // rv_input_list missing, the message names rv_input_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
