/*
 * Holds typed references to the bottom popup's views as public final fields, each assigned once by
 * the protected constructor from views a subclass finds. The root view is not among these fields.
 */
package com.sydavex.foundation.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BottomPopupBinding extends ViewDataBinding {
  public final RecyclerView bottomContent;

  public final androidx.appcompat.widget.AppCompatTextView configTitle;

  public final View line1;

  public final LinearLayout topContent;

  public final TextView tvCancel;

  /**
   * The subclass passes 0 as _localFieldCount.
   */
  protected BottomPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView bottomContent, androidx.appcompat.widget.AppCompatTextView configTitle,
      View line1, LinearLayout topContent, TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomContent = bottomContent;
    this.configTitle = configTitle;
    this.line1 = line1;
    this.topContent = topContent;
    this.tvCancel = tvCancel;
  }
}
