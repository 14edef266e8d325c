/*
 * Holds typed references to five text views of a dialog layout. A subclass constructor passes them
 * in once the views are found, and the final fields keep each reference fixed for the life of the
 * binding.
 */
package com.sydavex.foundation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class RiskDataBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView cancelView;

  @NonNull
  public final AppCompatTextView contentView;

  @NonNull
  public final AppCompatTextView sureView;

  @NonNull
  public final AppCompatTextView tvCancelView;

  @NonNull
  public final AppCompatTextView tvTitleView;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The five views are stored in parameter
   * order and are expected to be non-null, as their annotations state.
   */
  protected RiskDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView cancelView, AppCompatTextView contentView, AppCompatTextView sureView,
      AppCompatTextView tvCancelView, AppCompatTextView tvTitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelView = cancelView;
    this.contentView = contentView;
    this.sureView = sureView;
    this.tvCancelView = tvCancelView;
    this.tvTitleView = tvTitleView;
  }
}
