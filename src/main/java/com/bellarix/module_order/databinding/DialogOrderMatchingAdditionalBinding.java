package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog_order_matching_additional layout: one final field for each view with an id that the code uses.
 */
public abstract class DialogOrderMatchingAdditionalBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnAccept;

  @NonNull
  public final android.widget.TextView btnCancel;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clAdditionalInfo;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clMultiCategoryInfo;

  @NonNull
  public final android.widget.ImageView ivVehicle;

  @NonNull
  public final android.widget.LinearLayout llMultiCategoryItems;

  @NonNull
  public final android.widget.TextView tvAdditionalAmount;

  @NonNull
  public final android.widget.TextView tvAdditionalDesc;

  protected DialogOrderMatchingAdditionalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnAccept,
      android.widget.TextView btnCancel,
      androidx.constraintlayout.widget.ConstraintLayout clAdditionalInfo,
      androidx.constraintlayout.widget.ConstraintLayout clMultiCategoryInfo,
      android.widget.ImageView ivVehicle,
      android.widget.LinearLayout llMultiCategoryItems,
      android.widget.TextView tvAdditionalAmount,
      android.widget.TextView tvAdditionalDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.clAdditionalInfo = clAdditionalInfo;
    this.clMultiCategoryInfo = clMultiCategoryInfo;
    this.ivVehicle = ivVehicle;
    this.llMultiCategoryItems = llMultiCategoryItems;
    this.tvAdditionalAmount = tvAdditionalAmount;
    this.tvAdditionalDesc = tvAdditionalDesc;
  }
}
