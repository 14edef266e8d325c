package com.bellarix.security.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding base for sec_activity_call_police: the police call page's views, no variables.
 */
public abstract class SecActivityCallPoliceBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flBtnCall110;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llOptionCause;

  @NonNull
  public final RecyclerView recyclerCause;

  @NonNull
  public final TextView tvCall110;

  @NonNull
  public final TextView tvCarInfo;

  @NonNull
  public final TextView tvCarTag;

  @NonNull
  public final TextView tvCurrentLocation;

  @NonNull
  public final TextView tvPermissionTryAgain;

  @NonNull
  public final View viewLocationLine;

  protected SecActivityCallPoliceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flBtnCall110, ImageView ivBack, LinearLayout llOptionCause,
      RecyclerView recyclerCause, TextView tvCall110, TextView tvCarInfo, TextView tvCarTag,
      TextView tvCurrentLocation, TextView tvPermissionTryAgain, View viewLocationLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flBtnCall110 = flBtnCall110;
    this.ivBack = ivBack;
    this.llOptionCause = llOptionCause;
    this.recyclerCause = recyclerCause;
    this.tvCall110 = tvCall110;
    this.tvCarInfo = tvCarInfo;
    this.tvCarTag = tvCarTag;
    this.tvCurrentLocation = tvCurrentLocation;
    this.tvPermissionTryAgain = tvPermissionTryAgain;
    this.viewLocationLine = viewLocationLine;
  }
}
