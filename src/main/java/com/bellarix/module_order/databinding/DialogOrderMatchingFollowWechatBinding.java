/*
 * Exposes the four views of a dialog (a title, a subtitle, and cancel and confirm buttons) as
 * public final fields, so callers use them directly instead of searching by id.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bellarix.widget.button.user.XlUserButton;

public abstract class DialogOrderMatchingFollowWechatBinding extends ViewDataBinding {

  public final XlUserButton btnCancel;
  public final XlUserButton btnConfirm;
  public final TextView tvSubtitle;
  public final TextView tvTitle;

  /**
   * Only subclasses call this, passing in views they have already located.
   */
  protected DialogOrderMatchingFollowWechatBinding(Object _bindingComponent, View _root,
      int _localFieldCount, XlUserButton btnCancel, XlUserButton btnConfirm, TextView tvSubtitle,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }
}
