/*
 * Abstract holder for a dialog layout's two text views, a task explanation and a task time. The
 * constructor forwards the binding component, root and field count to ViewDataBinding and stores
 * both views as final fields.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HomeTaskExplainDialogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView taskExplain;

  @NonNull
  public final TextView taskTime;

  protected HomeTaskExplainDialogLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView taskExplain, TextView taskTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.taskExplain = taskExplain;
    this.taskTime = taskTime;
  }
}
