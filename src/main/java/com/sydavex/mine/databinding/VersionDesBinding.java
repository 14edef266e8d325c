/*
 * Exposes this layout's two TextViews and its XlToolbar as public fields. VersionDesBindingImpl
 * fills them from its view array, and the constructor only stores them after ViewDataBinding's
 * setup.
 */
package com.sydavex.mine.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.bellarix.widget.toolbar.XlToolbar;

public abstract class VersionDesBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final XlToolbar toolbar;

  protected VersionDesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContent, TextView tvTitle, XlToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.toolbar = toolbar;
  }
}
