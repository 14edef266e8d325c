package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the module_order_dialog_bottom_questionnaire_content layout: one final field for each view with an id that the code uses.
 */
public abstract class ModuleOrderDialogBottomQuestionnaireContentBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View itemOne;

  @NonNull
  public final android.view.View itemTwo;

  @NonNull
  public final android.widget.ImageView ivIconOne;

  @NonNull
  public final android.widget.ImageView ivIconThree;

  @NonNull
  public final android.widget.ImageView ivIconTwo;

  @NonNull
  public final android.view.View leftButton;

  @NonNull
  public final android.view.View rightButton;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchOption;

  @NonNull
  public final android.widget.TextView tvDescTwo;

  @NonNull
  public final android.widget.TextView tvTitleOne;

  @NonNull
  public final android.widget.TextView tvTitleThree;

  @NonNull
  public final android.widget.TextView tvTitleTwo;

  protected ModuleOrderDialogBottomQuestionnaireContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View itemOne,
      android.view.View itemTwo,
      android.widget.ImageView ivIconOne,
      android.widget.ImageView ivIconThree,
      android.widget.ImageView ivIconTwo,
      android.view.View leftButton,
      android.view.View rightButton,
      androidx.appcompat.widget.SwitchCompat switchOption,
      android.widget.TextView tvDescTwo,
      android.widget.TextView tvTitleOne,
      android.widget.TextView tvTitleThree,
      android.widget.TextView tvTitleTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.ivIconOne = ivIconOne;
    this.ivIconThree = ivIconThree;
    this.ivIconTwo = ivIconTwo;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.switchOption = switchOption;
    this.tvDescTwo = tvDescTwo;
    this.tvTitleOne = tvTitleOne;
    this.tvTitleThree = tvTitleThree;
    this.tvTitleTwo = tvTitleTwo;
  }
}
