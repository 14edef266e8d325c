/*
 * Holds typed references to a dialog's title, content text, custom areas and confirm and cancel
 * buttons as public final fields, each assigned once by the protected constructor from views a
 * subclass supplies.
 */
package com.sydavex.foundation.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CommonDialogBinding extends ViewDataBinding {
  public final Button btnCancel;

  public final Button btnConfirm;

  public final TextView dialogContent;

  public final TextView dialogTitle;

  public final LinearLayout llContent;

  public final RelativeLayout rlButton;

  public final RelativeLayout rlCustom;

  public final RelativeLayout rlCustomHead;

  /**
   * The shared mapper builds its subclass for the dialog_normal layout, not for a layout named
   * after this class.
   */
  protected CommonDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnConfirm, TextView dialogContent, TextView dialogTitle,
      LinearLayout llContent, RelativeLayout rlButton, RelativeLayout rlCustom,
      RelativeLayout rlCustomHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
    this.llContent = llContent;
    this.rlButton = rlButton;
    this.rlCustom = rlCustom;
    this.rlCustomHead = rlCustomHead;
  }
}
