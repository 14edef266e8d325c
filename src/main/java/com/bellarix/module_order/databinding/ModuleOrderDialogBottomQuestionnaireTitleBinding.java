package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_dialog_bottom_questionnaire_title layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderDialogBottomQuestionnaireTitleBinding extends ViewDataBinding {
  protected ModuleOrderDialogBottomQuestionnaireTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
