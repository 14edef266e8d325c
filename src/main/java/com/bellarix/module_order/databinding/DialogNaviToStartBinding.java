package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog_navi_to_start layout: one final field for each view with an id that the code uses.
 */
public abstract class DialogNaviToStartBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvAmap;

  @NonNull
  public final android.widget.TextView tvBaiDuMap;

  @NonNull
  public final android.widget.TextView tvTencentMap;

  @NonNull
  public final android.view.View vDivider2;

  @NonNull
  public final android.view.View vDivider3;

  protected DialogNaviToStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvAmap,
      android.widget.TextView tvBaiDuMap,
      android.widget.TextView tvTencentMap,
      android.view.View vDivider2,
      android.view.View vDivider3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAmap = tvAmap;
    this.tvBaiDuMap = tvBaiDuMap;
    this.tvTencentMap = tvTencentMap;
    this.vDivider2 = vDivider2;
    this.vDivider3 = vDivider3;
  }
}
