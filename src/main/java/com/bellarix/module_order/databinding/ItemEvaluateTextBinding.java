/*
 * Abstract holder for an evaluation text item's single AppCompatTextView, with static inflate
 * helpers. The three-argument inflate passes the default binding component to the four-argument
 * one. That form inflates R.layout.item_evaluate_text and returns its binding.
 */
package com.bellarix.module_order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public abstract class ItemEvaluateTextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvText;

  /**
   * The text view is stored as a final field, so it is fixed for the binding's lifetime.
   */
  protected ItemEvaluateTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @NonNull
  public static ItemEvaluateTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEvaluateTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is false, the inflated root is not added to parent, and parent only
    // supplies layout parameters.
    return ViewDataBinding.<ItemEvaluateTextBinding>inflateInternal(inflater, R.layout.item_evaluate_text, parent, attachToParent, component);
  }
}
