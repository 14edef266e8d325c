/*
 * Binding whose getRoot returns the private ConstraintLayout field as it stands; no member of this
 * class assigns that field.
 */
package com.bellarix.pickerview.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PopupPickerViewBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
