package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog_order_cancel_confirm layout: one final field for each view with an id that the code uses.
 */
public abstract class DialogOrderCancelConfirmBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView O0OO;

  @NonNull
  public final android.widget.ImageView OO00;

  @NonNull
  public final android.view.View OO0O;

  @NonNull
  public final android.view.View OO0o;

  @NonNull
  public final android.widget.TextView OOO0;

  @NonNull
  public final android.widget.TextView OOOo;

  @NonNull
  public final android.view.View OOo0;

  @NonNull
  public final android.view.View OOoO;

  @NonNull
  public final android.view.View OOoo;

  @NonNull
  public final android.view.View Oo00;

  @NonNull
  public final android.widget.TextView Ooo0;

  @NonNull
  public final android.widget.TextView Oooo;

  @NonNull
  public final android.widget.TextView OOOO;

  protected DialogOrderCancelConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView O0OO,
      android.widget.ImageView OO00,
      android.view.View OO0O,
      android.view.View OO0o,
      android.widget.TextView OOO0,
      android.widget.TextView OOOo,
      android.view.View OOo0,
      android.view.View OOoO,
      android.view.View OOoo,
      android.view.View Oo00,
      android.widget.TextView Ooo0,
      android.widget.TextView Oooo,
      android.widget.TextView OOOO) {
    super(_bindingComponent, _root, _localFieldCount);
    this.O0OO = O0OO;
    this.OO00 = OO00;
    this.OO0O = OO0O;
    this.OO0o = OO0o;
    this.OOO0 = OOO0;
    this.OOOo = OOOo;
    this.OOo0 = OOo0;
    this.OOoO = OOoO;
    this.OOoo = OOoo;
    this.Oo00 = Oo00;
    this.Ooo0 = Ooo0;
    this.Oooo = Oooo;
    this.OOOO = OOOO;
  }
}
