/*
 * Holds typed references to the scan-code screen's views as public final fields, each set once in
 * the protected constructor. A subclass finds the views and passes them in, along with the binding
 * component, root view and local field count for ViewDataBinding.
 */
package com.sydavex.foundation.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sydavex.foundation.ui.view.CustomScanView;
import com.bellarix.widget.toolbar.XlToolbar;

public abstract class ActivityScanCodeBinding extends ViewDataBinding {
  public final ImageView btnFlash;

  public final ConstraintLayout clRoot;

  public final AppCompatImageView ivPhotoSelector;

  public final FrameLayout rim;

  public final CustomScanView scanBox;

  public final XlToolbar scanToolbar;

  public final View vBottomMask;

  /**
   * Parameter order must match the cast order in the subclass's super call. Swapping two views of
   * the same type would still compile but point the fields at the wrong views.
   */
  protected ActivityScanCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnFlash, ConstraintLayout clRoot, AppCompatImageView ivPhotoSelector,
      FrameLayout rim, CustomScanView scanBox, XlToolbar scanToolbar, View vBottomMask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFlash = btnFlash;
    this.clRoot = clRoot;
    this.ivPhotoSelector = ivPhotoSelector;
    this.rim = rim;
    this.scanBox = scanBox;
    this.scanToolbar = scanToolbar;
    this.vBottomMask = vBottomMask;
  }
}
