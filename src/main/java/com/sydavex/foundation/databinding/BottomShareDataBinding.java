/*
 * Holds typed references to the share popup's title, close button and two icon-and-label entries
 * as public final fields, each set once by the protected constructor from views a subclass
 * supplies.
 */
package com.sydavex.foundation.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class BottomShareDataBinding extends ViewDataBinding {
  public final AppCompatImageView close;

  public final LinearLayout first;

  public final AppCompatImageView iv1;

  public final AppCompatImageView iv2;

  public final LinearLayout second;

  public final AppCompatTextView title;

  public final AppCompatTextView tv1;

  public final AppCompatTextView tv2;

  /**
   * Arguments come in alphabetical order of field name, not slot order, and the subclass maps
   * slots onto them; for example, iv2 comes from slot 7.
   */
  protected BottomShareDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView close, LinearLayout first, AppCompatImageView iv1, AppCompatImageView iv2,
      LinearLayout second, AppCompatTextView title, AppCompatTextView tv1, AppCompatTextView tv2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.first = first;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.second = second;
    this.title = title;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }
}
