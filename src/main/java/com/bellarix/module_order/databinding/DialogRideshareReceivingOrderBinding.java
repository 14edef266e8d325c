/*
 * Exposes the background and close images, the start, end and time texts and payView of the
 * dialog_rideshare_receiving_order layout as public final fields. It also offers static inflate
 * methods that build the binding from that layout.
 */
package com.bellarix.module_order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public abstract class DialogRideshareReceivingOrderBinding extends ViewDataBinding {

  public final ImageView bgImage;
  public final ImageView closeImage;
  public final TextView endText;
  public final TextView startText;
  public final TextView timeText;
  public final View payView;

  protected DialogRideshareReceivingOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView bgImage, ImageView closeImage, TextView endText,
      TextView startText, TextView timeText, View payView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgImage = bgImage;
    this.closeImage = closeImage;
    this.endText = endText;
    this.startText = startText;
    this.timeText = timeText;
    this.payView = payView;
  }

  @NonNull
  public static DialogRideshareReceivingOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses whatever default DataBindingComponent has been set through DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRideshareReceivingOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToParent false, so the caller must attach the returned
    // root itself. The root's layout_ attributes have no parent to apply to at inflation.
    return ViewDataBinding.<DialogRideshareReceivingOrderBinding>inflateInternal(inflater, R.layout.dialog_rideshare_receiving_order, null, false, component);
  }
}
