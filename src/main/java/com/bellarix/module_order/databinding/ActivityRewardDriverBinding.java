/*
 * Holds a typed, non-null reference to each view in the reward-driver layout that has an id, so
 * screen code can reach the views without lookups. A subclass resolves the views and passes them
 * to the protected constructor, which stores each one once in a final field, while
 * _localFieldCount goes to ViewDataBinding unchanged.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellarix.widget.button.user.XlUserButton;
import com.bellarix.widget.toolbar.XlToolbar;

public abstract class ActivityRewardDriverBinding extends ViewDataBinding {
  @NonNull
  public final XlUserButton btnInviteFriends;

  /**
   * cb0 to cb3 are independent CheckBox views; nothing here groups them or limits them to a single
   * selection.
   */
  @NonNull
  public final CheckBox cb0;

  @NonNull
  public final CheckBox cb1;

  @NonNull
  public final CheckBox cb2;

  @NonNull
  public final CheckBox cb3;

  @NonNull
  public final ConstraintLayout clInputLayout;

  @NonNull
  public final ConstraintLayout clInviteFriends;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivDriverBg;

  @NonNull
  public final ImageView ivHeader;

  /**
   * Typed as LinearLayout despite the iv prefix, so ImageView methods are not available on it
   * without a different type.
   */
  @NonNull
  public final LinearLayout ivPriceBg;

  @NonNull
  public final ImageView ivRewardIcon;

  @NonNull
  public final LinearLayout llHasReward;

  @NonNull
  public final LinearLayout llReward;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvCarNum;

  @NonNull
  public final TextView tvDriverName;

  @NonNull
  public final TextView tvInviteFriendsSubtitle;

  @NonNull
  public final TextView tvInviteFriendsTitle;

  @NonNull
  public final TextView tvRewardContent;

  @NonNull
  public final TextView tvStr;

  @NonNull
  public final TextView tvSubTitle;

  /**
   * Same type as btnInviteFriends, so the two can be swapped in a constructor call without any
   * compile error.
   */
  @NonNull
  public final XlUserButton tvSure;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final XlToolbar xlToolbar;

  /**
   * Parameters follow the alphabetical order of the field names, and arguments are matched by
   * position, not by name. Several share a type (four CheckBox, two XlUserButton, two
   * ConstraintLayout, nine TextView), so a reordering here must be mirrored in every subclass call
   * or views land in the wrong fields silently.
   */
  protected ActivityRewardDriverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      XlUserButton btnInviteFriends, CheckBox cb0, CheckBox cb1, CheckBox cb2, CheckBox cb3,
      ConstraintLayout clInputLayout, ConstraintLayout clInviteFriends, EditText etInput,
      ImageView ivDriverBg, ImageView ivHeader, LinearLayout ivPriceBg, ImageView ivRewardIcon,
      LinearLayout llHasReward, LinearLayout llReward, ScrollView scrollView, TextView tvCarNum,
      TextView tvDriverName, TextView tvInviteFriendsSubtitle, TextView tvInviteFriendsTitle,
      TextView tvRewardContent, TextView tvStr, TextView tvSubTitle, XlUserButton tvSure,
      TextView tvTitle1, TextView tvUnit, XlToolbar xlToolbar) {
    // Java requires the superclass to be set up first; after it, each final field is assigned
    // exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInviteFriends = btnInviteFriends;
    this.cb0 = cb0;
    this.cb1 = cb1;
    this.cb2 = cb2;
    this.cb3 = cb3;
    this.clInputLayout = clInputLayout;
    this.clInviteFriends = clInviteFriends;
    this.etInput = etInput;
    this.ivDriverBg = ivDriverBg;
    this.ivHeader = ivHeader;
    this.ivPriceBg = ivPriceBg;
    this.ivRewardIcon = ivRewardIcon;
    this.llHasReward = llHasReward;
    this.llReward = llReward;
    this.scrollView = scrollView;
    this.tvCarNum = tvCarNum;
    this.tvDriverName = tvDriverName;
    this.tvInviteFriendsSubtitle = tvInviteFriendsSubtitle;
    this.tvInviteFriendsTitle = tvInviteFriendsTitle;
    this.tvRewardContent = tvRewardContent;
    this.tvStr = tvStr;
    this.tvSubTitle = tvSubTitle;
    this.tvSure = tvSure;
    this.tvTitle1 = tvTitle1;
    this.tvUnit = tvUnit;
    this.xlToolbar = xlToolbar;
  }
}
