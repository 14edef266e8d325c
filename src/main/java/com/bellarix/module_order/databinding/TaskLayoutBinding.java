/*
 * Holds typed references to the task layout's views, as an abstract ViewDataBinding with no
 * bindable variables. A subclass locates the views and passes them to the constructor in its
 * parameter order. The constructor stores them in public final fields, which callers use directly.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.widget.CompensationProgressBar;

public abstract class TaskLayoutBinding extends ViewDataBinding {
  public final Group gOverdue;

  public final ImageView ivExplain;

  public final ImageView ivOverdueIcon;

  public final LinearLayoutCompat llDate;

  public final LinearLayoutCompat llDay;

  public final LinearLayoutCompat llTaskList;

  /**
   * Has the custom CompensationProgressBar type, so that widget's own methods are reachable
   * without a cast.
   */
  public final CompensationProgressBar progress;

  public final TextView tvDay;

  public final TextView tvGetTask;

  public final TextView tvH;

  public final TextView tvM;

  public final TextView tvS;

  public final TextView tvTitle;

  public final View vBg;

  /**
   * Views are matched by position only. Six TextView parameters sit side by side, from tvDay to
   * tvTitle, so an argument swapped by the caller still compiles but binds the wrong view.
   */
  protected TaskLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group gOverdue, ImageView ivExplain, ImageView ivOverdueIcon, LinearLayoutCompat llDate,
      LinearLayoutCompat llDay, LinearLayoutCompat llTaskList, CompensationProgressBar progress,
      TextView tvDay, TextView tvGetTask, TextView tvH, TextView tvM, TextView tvS,
      TextView tvTitle, View vBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gOverdue = gOverdue;
    this.ivExplain = ivExplain;
    this.ivOverdueIcon = ivOverdueIcon;
    this.llDate = llDate;
    this.llDay = llDay;
    this.llTaskList = llTaskList;
    this.progress = progress;
    this.tvDay = tvDay;
    this.tvGetTask = tvGetTask;
    this.tvH = tvH;
    this.tvM = tvM;
    this.tvS = tvS;
    this.tvTitle = tvTitle;
    this.vBg = vBg;
  }
}
