/*
 * Binds the way-point pop layout, a FrameLayout root holding a couponText text view and an
 * fl_close container. bind requires both children and throws a NullPointerException with the
 * missing view's resource name if either is absent.
 */
package com.wellaria.zenverex.businesss.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.wellaria.zenverex.xlmapbusiness.R;

public final class SearchWayPointPopBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final FrameLayout flClose;

  public SearchWayPointPopBinding(FrameLayout rootView, TextView couponText,
      FrameLayout flClose) {
    this.rootView = rootView;
    this.flClose = flClose;
  }

  public FrameLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  /**
   * Passing a null parent means the root gets no LayoutParams from a parent and is not attached,
   * so the caller must place the returned root into a container itself.
   */
  public static SearchWayPointPopBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchWayPointPopBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mbsp_search_layout_way_point_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchWayPointPopBinding bind(View rootView) {
    // Each lookup records its id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.couponText;
      TextView couponText = rootView.findViewById(id);
      if (couponText == null) {
        break missingId;
      }

      id = R.id.fl_close;
      FrameLayout flClose = rootView.findViewById(id);
      if (flClose == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups succeed; any other root type
      // throws ClassCastException here.
      return new SearchWayPointPopBinding((FrameLayout) rootView, couponText, flClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
