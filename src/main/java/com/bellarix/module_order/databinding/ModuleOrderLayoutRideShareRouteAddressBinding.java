package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bellarix.module_order.R;

/**
 * Binding for module_order_layout_ride_share_route_address, included by the pick-order card.
 */
public final class ModuleOrderLayoutRideShareRouteAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout routeLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView startText;

  @NonNull
  public final TextView endText;

  private ModuleOrderLayoutRideShareRouteAddressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout routeLayout, @NonNull TextView timeText, @NonNull TextView startText,
      @NonNull TextView endText) {
    this.rootView = rootView;
    this.routeLayout = routeLayout;
    this.timeText = timeText;
    this.startText = startText;
    this.endText = endText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleOrderLayoutRideShareRouteAddressBinding bind(@NonNull View rootView) {
    LinearLayout routeLayout = rootView.findViewById(R.id.routeLayout);
    TextView timeText = rootView.findViewById(R.id.timeText);
    TextView startText = rootView.findViewById(R.id.startText);
    TextView endText = rootView.findViewById(R.id.endText);
    if (routeLayout == null || timeText == null || startText == null || endText == null) {
      throw new NullPointerException("Missing required view in "
          + rootView.getResources().getResourceName(rootView.getId()));
    }
    return new ModuleOrderLayoutRideShareRouteAddressBinding((LinearLayout) rootView, routeLayout,
        timeText, startText, endText);
  }
}
