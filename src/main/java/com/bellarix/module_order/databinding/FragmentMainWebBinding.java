/*
 * Abstract holder for a fragment layout's six views: a toolbar, a content frame, and a no-network
 * panel with an image, a text and a retry button. The constructor passes the binding component,
 * root and local field count up to ViewDataBinding and stores each view as a final public field.
 * Subclasses must therefore supply every view in parameter order.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellarix.widget.toolbar.XlToolbar;

public abstract class FragmentMainWebBinding extends ViewDataBinding {
  @NonNull
  public final Button retryButton;

  @NonNull
  public final ConstraintLayout notNetWorkLayout;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageFilterView imageFilterView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final XlToolbar titleBar;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * FragmentMainWebBindingImpl passes 0.
   */
  protected FragmentMainWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button retryButton, ConstraintLayout notNetWorkLayout, FrameLayout content,
      ImageFilterView imageFilterView, TextView textView, XlToolbar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.retryButton = retryButton;
    this.notNetWorkLayout = notNetWorkLayout;
    this.content = content;
    this.imageFilterView = imageFilterView;
    this.textView = textView;
    this.titleBar = titleBar;
  }
}
