package com.bellarix.security.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding base for sec_viewpager_item_check_result: one open issue with icon, title, explanation and action.
 */
public abstract class SecViewpagerItemCheckResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final TextView tvTitle;

  protected SecViewpagerItemCheckResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon, TextView tvAction, TextView tvExplain, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvAction = tvAction;
    this.tvExplain = tvExplain;
    this.tvTitle = tvTitle;
  }
}
