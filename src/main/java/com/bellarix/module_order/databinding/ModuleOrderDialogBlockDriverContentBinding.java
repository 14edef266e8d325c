package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_dialog_block_driver_content layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderDialogBlockDriverContentBinding extends ViewDataBinding {
  @NonNull
  public final com.bellarix.widget.button.user.XlUserButton btnSure;

  @NonNull
  public final android.widget.TextView btnSureClose;

  @NonNull
  public final android.widget.TextView btnSureNoClick;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clTags;

  @NonNull
  public final android.widget.LinearLayout llContainer;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvEvaluateTextList;

  @NonNull
  public final android.view.View vShadow;

  protected ModuleOrderDialogBlockDriverContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.bellarix.widget.button.user.XlUserButton btnSure,
      android.widget.TextView btnSureClose,
      android.widget.TextView btnSureNoClick,
      androidx.constraintlayout.widget.ConstraintLayout clTags,
      android.widget.LinearLayout llContainer,
      androidx.recyclerview.widget.RecyclerView rvEvaluateTextList,
      android.view.View vShadow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.btnSureClose = btnSureClose;
    this.btnSureNoClick = btnSureNoClick;
    this.clTags = clTags;
    this.llContainer = llContainer;
    this.rvEvaluateTextList = rvEvaluateTextList;
    this.vShadow = vShadow;
  }
}
