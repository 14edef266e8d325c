package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the layout_poi_guide_float_view layout: one final field for each view with an id that the code uses.
 */
public abstract class LayoutPoiGuideFloatViewBinding extends ViewDataBinding {
  @NonNull
  public final com.bellarix.widget.button.user.XlUserButton btnCheck;

  @NonNull
  public final android.widget.LinearLayout rootLayout;

  @NonNull
  public final android.widget.TextView tvTitle;

  protected LayoutPoiGuideFloatViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.bellarix.widget.button.user.XlUserButton btnCheck,
      android.widget.LinearLayout rootLayout,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheck = btnCheck;
    this.rootLayout = rootLayout;
    this.tvTitle = tvTitle;
  }
}
