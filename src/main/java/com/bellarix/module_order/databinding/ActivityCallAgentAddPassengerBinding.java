/*
 * Holds direct references to the add-passenger screen's views so activity code can reach them
 * without lookups. A subclass finds each view in the inflated layout and passes all 32 to the
 * protected constructor in a fixed order. The constructor stores each view once in a public final
 * field, so none can be replaced later. The base ViewDataBinding gets the binding component, the
 * root view and the local field count, and it schedules rebinds.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bellarix.module_order.widget.CustomScrollView;
import com.bellarix.module_order.widget.LabelGridLayout;
import com.bellarix.widget.bubble.XlBubbleView;
import com.bellarix.widget.toolbar.XlToolbar;

public abstract class ActivityCallAgentAddPassengerBinding extends ViewDataBinding {
  @NonNull
  public final View bg;

  @NonNull
  public final View bottomCommon;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final CustomScrollView callScrollView;

  @NonNull
  public final CheckBox cbContactPassengerFirst;

  @NonNull
  public final RelativeLayout clAddPassenger;

  @NonNull
  public final ConstraintLayout clStartAddr;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final EditText etPassengerName;

  @NonNull
  public final EditText etPassengerPhone;

  @NonNull
  public final LinearLayoutCompat llSelectAddress;

  @NonNull
  public final LinearLayoutCompat llStartResult;

  /**
   * Declared as an XlBubbleView despite its ll prefix. Callers get the bubble widget's own API,
   * not a LinearLayout.
   */
  @NonNull
  public final XlBubbleView llTipPop;

  @NonNull
  public final ImageView moduleBaseIvClearName;

  @NonNull
  public final ImageView moduleBaseIvClearPhone;

  @NonNull
  public final RecyclerView rvContactsHistory;

  /**
   * Declared as a LabelGridLayout, not a RecyclerView. Code that treats it as a list will not
   * compile against this field.
   */
  @NonNull
  public final LabelGridLayout rvDriverLabel;

  @NonNull
  public final LinearLayout sendDriverMessageLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final View topCommon;

  @NonNull
  public final TextView tvContacts;

  @NonNull
  public final TextView tvEndAddr;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvSelectStartAddr;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvText2;

  @NonNull
  public final View view;

  @NonNull
  public final XlToolbar xlToolbar;

  /**
   * Parameters are matched by position only. There are 11 TextView and 4 plain View parameters, so
   * swapping two of the same type still compiles but binds, say, tvPhone to the view meant for
   * tvEndAddr. Any change here must be mirrored in the argument order of the subclass's super
   * call.
   */
  protected ActivityCallAgentAddPassengerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bg, View bottomCommon, TextView btnConfirm,
      CustomScrollView callScrollView, CheckBox cbContactPassengerFirst,
      RelativeLayout clAddPassenger, ConstraintLayout clStartAddr, ConstraintLayout constraintLayout2,
      ConstraintLayout constraintLayout3, EditText etPassengerName, EditText etPassengerPhone,
      LinearLayoutCompat llSelectAddress, LinearLayoutCompat llStartResult, XlBubbleView llTipPop,
      ImageView moduleBaseIvClearName, ImageView moduleBaseIvClearPhone,
      RecyclerView rvContactsHistory, LabelGridLayout rvDriverLabel,
      LinearLayout sendDriverMessageLayout, TextView textView, TextView textView4,
      TextView textView5, View topCommon, TextView tvContacts, TextView tvEndAddr, TextView tvPhone,
      TextView tvResult, TextView tvSelectStartAddr, TextView tvText, TextView tvText2, View view,
      XlToolbar xlToolbar) {
    // Must come first. _localFieldCount tells the base class how many observable fields to track,
    // and the implementation shown passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
    this.bottomCommon = bottomCommon;
    this.btnConfirm = btnConfirm;
    this.callScrollView = callScrollView;
    this.cbContactPassengerFirst = cbContactPassengerFirst;
    this.clAddPassenger = clAddPassenger;
    this.clStartAddr = clStartAddr;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.etPassengerName = etPassengerName;
    this.etPassengerPhone = etPassengerPhone;
    this.llSelectAddress = llSelectAddress;
    this.llStartResult = llStartResult;
    this.llTipPop = llTipPop;
    this.moduleBaseIvClearName = moduleBaseIvClearName;
    this.moduleBaseIvClearPhone = moduleBaseIvClearPhone;
    this.rvContactsHistory = rvContactsHistory;
    this.rvDriverLabel = rvDriverLabel;
    this.sendDriverMessageLayout = sendDriverMessageLayout;
    this.textView = textView;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.topCommon = topCommon;
    this.tvContacts = tvContacts;
    this.tvEndAddr = tvEndAddr;
    this.tvPhone = tvPhone;
    this.tvResult = tvResult;
    this.tvSelectStartAddr = tvSelectStartAddr;
    this.tvText = tvText;
    this.tvText2 = tvText2;
    this.view = view;
    this.xlToolbar = xlToolbar;
  }
}
