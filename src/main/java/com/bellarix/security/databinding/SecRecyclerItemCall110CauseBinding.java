package com.bellarix.security.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding base for sec_recycler_item_call110_cause: one cause row with its check icon.
 */
public abstract class SecRecyclerItemCall110CauseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvCause;

  protected SecRecyclerItemCall110CauseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, TextView tvCause) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tvCause = tvCause;
  }
}
