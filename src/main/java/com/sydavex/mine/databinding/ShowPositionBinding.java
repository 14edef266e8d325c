/*
 * Declares the one FrameLayout this binding exposes as a public field and passes the shared setup
 * to ViewDataBinding; ShowPositionBindingImpl supplies the view.
 */
package com.sydavex.mine.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ShowPositionBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  protected ShowPositionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
  }
}
