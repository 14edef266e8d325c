package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog_order_evaluate layout: one final field for each view with an id that the code uses.
 */
public abstract class DialogOrderEvaluateBinding extends ViewDataBinding {
  @NonNull
  public final com.bellarix.widget.button.user.XlUserButton btnInviteFriends;

  @NonNull
  public final com.bellarix.widget.button.user.XlUserButton btnSure;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clInviteFriends;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clRewardDriver;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clTags;

  @NonNull
  public final android.widget.EditText etContent;

  @NonNull
  public final android.view.View gRemoveDriver;

  @NonNull
  public final android.widget.LinearLayout llRating;

  @NonNull
  public final android.widget.LinearLayout llTags;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvEvaluateTextList;

  @NonNull
  public final android.widget.TextView tvContent;

  @NonNull
  public final android.widget.TextView tvEvaluateGuidance;

  @NonNull
  public final android.widget.TextView tvEvaluateText;

  @NonNull
  public final android.widget.TextView tvInviteFriendsSubtitle;

  @NonNull
  public final android.widget.TextView tvInviteFriendsTitle;

  @NonNull
  public final android.widget.TextView tvPanelDesc;

  @NonNull
  public final android.widget.TextView tvRemoveDriver;

  @NonNull
  public final android.widget.TextView tvRemoveDriverDesc;

  @NonNull
  public final com.bellarix.widget.button.user.XlUserButton tvRewardDriver;

  @NonNull
  public final android.view.View vShadow;

  protected DialogOrderEvaluateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.bellarix.widget.button.user.XlUserButton btnInviteFriends,
      com.bellarix.widget.button.user.XlUserButton btnSure,
      androidx.constraintlayout.widget.ConstraintLayout clInviteFriends,
      androidx.constraintlayout.widget.ConstraintLayout clRewardDriver,
      androidx.constraintlayout.widget.ConstraintLayout clTags,
      android.widget.EditText etContent,
      android.view.View gRemoveDriver,
      android.widget.LinearLayout llRating,
      android.widget.LinearLayout llTags,
      androidx.recyclerview.widget.RecyclerView rvEvaluateTextList,
      android.widget.TextView tvContent,
      android.widget.TextView tvEvaluateGuidance,
      android.widget.TextView tvEvaluateText,
      android.widget.TextView tvInviteFriendsSubtitle,
      android.widget.TextView tvInviteFriendsTitle,
      android.widget.TextView tvPanelDesc,
      android.widget.TextView tvRemoveDriver,
      android.widget.TextView tvRemoveDriverDesc,
      com.bellarix.widget.button.user.XlUserButton tvRewardDriver,
      android.view.View vShadow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInviteFriends = btnInviteFriends;
    this.btnSure = btnSure;
    this.clInviteFriends = clInviteFriends;
    this.clRewardDriver = clRewardDriver;
    this.clTags = clTags;
    this.etContent = etContent;
    this.gRemoveDriver = gRemoveDriver;
    this.llRating = llRating;
    this.llTags = llTags;
    this.rvEvaluateTextList = rvEvaluateTextList;
    this.tvContent = tvContent;
    this.tvEvaluateGuidance = tvEvaluateGuidance;
    this.tvEvaluateText = tvEvaluateText;
    this.tvInviteFriendsSubtitle = tvInviteFriendsSubtitle;
    this.tvInviteFriendsTitle = tvInviteFriendsTitle;
    this.tvPanelDesc = tvPanelDesc;
    this.tvRemoveDriver = tvRemoveDriver;
    this.tvRemoveDriverDesc = tvRemoveDriverDesc;
    this.tvRewardDriver = tvRewardDriver;
    this.vShadow = vShadow;
  }
}
