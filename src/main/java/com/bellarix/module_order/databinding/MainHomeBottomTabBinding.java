/*
 * Gives callers direct handles to the views of a bottom bar with home, web and mine sections, so
 * they can work with them without id lookups. Each section has a container, icons and a text, and
 * there are two red-point images. No bindable variables are declared; MainHomeBottomTabBindingImpl
 * only locates the views and passes them to the constructor.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MainHomeBottomTabBinding extends ViewDataBinding {
  /**
   * Containers of the three sections. Nothing in the binding sets listeners or state on them.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout clTabHome;

  public final androidx.constraintlayout.widget.ConstraintLayout clTabMine;

  public final androidx.constraintlayout.widget.ConstraintLayout clTabWeb;

  public final android.widget.ImageView ivHomeIconFull;

  public final android.widget.ImageView ivHomeIcon;

  public final android.widget.ImageView ivMineIcon;

  public final android.widget.ImageView ivMineIconSelect;

  public final android.widget.ImageView ivRedPoint;

  public final android.widget.ImageView ivWebIcon;

  public final android.widget.ImageView ivWebIconSelect;

  public final android.widget.ImageView ivWebRedPoint;

  public final android.widget.TextView tvHomeText;

  public final android.widget.TextView tvMineText;

  public final android.widget.TextView tvWebText;

  /**
   * The first three arguments go to ViewDataBinding. Each remaining view is stored unchanged in
   * the field of the same name.
   */
  protected MainHomeBottomTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout clTabHome,
      androidx.constraintlayout.widget.ConstraintLayout clTabMine,
      androidx.constraintlayout.widget.ConstraintLayout clTabWeb,
      android.widget.ImageView ivHomeIconFull, android.widget.ImageView ivHomeIcon,
      android.widget.ImageView ivMineIcon, android.widget.ImageView ivMineIconSelect,
      android.widget.ImageView ivRedPoint, android.widget.ImageView ivWebIcon,
      android.widget.ImageView ivWebIconSelect, android.widget.ImageView ivWebRedPoint,
      android.widget.TextView tvHomeText, android.widget.TextView tvMineText,
      android.widget.TextView tvWebText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTabHome = clTabHome;
    this.clTabMine = clTabMine;
    this.clTabWeb = clTabWeb;
    this.ivHomeIconFull = ivHomeIconFull;
    this.ivHomeIcon = ivHomeIcon;
    this.ivMineIcon = ivMineIcon;
    this.ivMineIconSelect = ivMineIconSelect;
    this.ivRedPoint = ivRedPoint;
    this.ivWebIcon = ivWebIcon;
    this.ivWebIconSelect = ivWebIconSelect;
    this.ivWebRedPoint = ivWebRedPoint;
    this.tvHomeText = tvHomeText;
    this.tvMineText = tvMineText;
    this.tvWebText = tvWebText;
  }
}
