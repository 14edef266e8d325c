package com.bellarix.security.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.bellarix.security.widget.LoadingView;
import com.zenverex.banner.HLLBannerView;

/**
 * Binding base for sec_dialog_security_center: header, loading, check row and cards, stay-reason options, list, banner and the bottom actions.
 */
public abstract class SecDialogSecurityCenterBinding extends ViewDataBinding {
  @NonNull
  public final HLLBannerView banner;

  @NonNull
  public final FrameLayout flCheck;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivImage1;

  @NonNull
  public final LinearLayout llCard;

  @NonNull
  public final LinearLayout llOption;

  @NonNull
  public final LinearLayout llPolice;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final ImageView progressAll;

  @NonNull
  public final RecyclerView recyclerAnim;

  @NonNull
  public final RecyclerView recyclerCard;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final ConstraintLayout slHeader;

  @NonNull
  public final TextView tvCallLine;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvPolice;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager viewPager;

  protected SecDialogSecurityCenterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HLLBannerView banner, FrameLayout flCheck, FrameLayout flLoading, ImageView ivClose, ImageView ivImage1, LinearLayout llCard, LinearLayout llOption, LinearLayout llPolice, LoadingView loadingView, ImageView progressAll, RecyclerView recyclerAnim, RecyclerView recyclerCard, RecyclerView recyclerList, ConstraintLayout slHeader, TextView tvCallLine, TextView tvError, TextView tvPolice, TextView tvShare, TextView tvTips, TextView tvTitle, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.flCheck = flCheck;
    this.flLoading = flLoading;
    this.ivClose = ivClose;
    this.ivImage1 = ivImage1;
    this.llCard = llCard;
    this.llOption = llOption;
    this.llPolice = llPolice;
    this.loadingView = loadingView;
    this.progressAll = progressAll;
    this.recyclerAnim = recyclerAnim;
    this.recyclerCard = recyclerCard;
    this.recyclerList = recyclerList;
    this.slHeader = slHeader;
    this.tvCallLine = tvCallLine;
    this.tvError = tvError;
    this.tvPolice = tvPolice;
    this.tvShare = tvShare;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }
}
