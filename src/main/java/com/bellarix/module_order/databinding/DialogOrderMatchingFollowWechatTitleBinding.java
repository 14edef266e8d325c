package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes the title layout's single header image view.
 */
public abstract class DialogOrderMatchingFollowWechatTitleBinding extends ViewDataBinding {

  public final ImageView headerImage;

  protected DialogOrderMatchingFollowWechatTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView headerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerImage = headerImage;
  }
}
