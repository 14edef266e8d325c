/*
 * Holds typed references to the three views of the select-often-address screen: the root, a
 * container and an XlToolbar, all assigned once by the generated subclass through the protected
 * constructor.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellarix.widget.toolbar.XlToolbar;

public abstract class ActivitySelectOftenAddressBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final ConstraintLayout flContainer;

  public final XlToolbar toolbar;

  protected ActivitySelectOftenAddressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, ConstraintLayout flContainer,
      XlToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.flContainer = flContainer;
    this.toolbar = toolbar;
  }
}
