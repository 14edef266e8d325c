/*
 * Holds the settings screen's views: a passenger history row and list, a row with the forbid-call
 * switch, and an add-to-black-list row with its icon and black list. A subclass resolves the 13
 * views and passes them positionally to the protected constructor, which stores each in a public
 * final field after handing the base class its component, root and field count.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bellarix.widget.toolbar.XlToolbar;

public abstract class ActivityCallAgentSettingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout addBlackListLayout;

  @NonNull
  public final ConstraintLayout forbidCallLayout;

  @NonNull
  public final ConstraintLayout passengerHistoryLayout;

  @NonNull
  public final ImageView addBlackListIcon;

  @NonNull
  public final RecyclerView blackListView;

  @NonNull
  public final RecyclerView passengerHistoryList;

  @NonNull
  public final SwitchCompat forbidCallSwitch;

  @NonNull
  public final TextView forbidCallLabel;

  @NonNull
  public final TextView addBlackListLabel;

  @NonNull
  public final TextView passengerHistoryLabel;

  /**
   * Both dividers are plain Views next to each other in the parameter list. Only their position
   * tells them apart.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final View dividerView;

  @NonNull
  public final XlToolbar toolbar;

  /**
   * Order matters. Three ConstraintLayouts, two RecyclerViews and three TextViews sit in runs of
   * one type, so a reordered argument still compiles but lands in the wrong field.
   */
  protected ActivityCallAgentSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout addBlackListLayout,
      ConstraintLayout forbidCallLayout, ConstraintLayout passengerHistoryLayout,
      ImageView addBlackListIcon, RecyclerView blackListView, RecyclerView passengerHistoryList,
      SwitchCompat forbidCallSwitch, TextView forbidCallLabel, TextView addBlackListLabel,
      TextView passengerHistoryLabel, View dividerLine, View dividerView, XlToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBlackListLayout = addBlackListLayout;
    this.forbidCallLayout = forbidCallLayout;
    this.passengerHistoryLayout = passengerHistoryLayout;
    this.addBlackListIcon = addBlackListIcon;
    this.blackListView = blackListView;
    this.passengerHistoryList = passengerHistoryList;
    this.forbidCallSwitch = forbidCallSwitch;
    this.forbidCallLabel = forbidCallLabel;
    this.addBlackListLabel = addBlackListLabel;
    this.passengerHistoryLabel = passengerHistoryLabel;
    this.dividerLine = dividerLine;
    this.dividerView = dividerView;
    this.toolbar = toolbar;
  }
}
