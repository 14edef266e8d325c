/*
 * Exposes typed references to six views of a second alert dialog layout: a guideline, a close
 * icon, a contents container, and title, confirm and cancel text views. The generated subclass
 * finds them and passes them to the protected constructor, which keeps each in a final field.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class CommonAlertDialogType2Binding extends ViewDataBinding {
  /**
   * Guideline is a ConstraintLayout positioning helper, not a visible widget.
   */
  public final Guideline guideline;

  public final ImageFilterView ivClose;

  public final LinearLayoutCompat llContents;

  public final AppCompatTextView tvCancel;

  public final AppCompatTextView tvSure;

  public final AppCompatTextView tvTitle;

  protected CommonAlertDialogType2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guideline, ImageFilterView ivClose,
      LinearLayoutCompat llContents, AppCompatTextView tvCancel, AppCompatTextView tvSure,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.ivClose = ivClose;
    this.llContents = llContents;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }
}
