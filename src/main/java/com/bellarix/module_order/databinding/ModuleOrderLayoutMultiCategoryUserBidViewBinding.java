/*
 * Gives typed, final access to the views of a bid-entry layout so callers can set text, checks and
 * visibility on them directly. A concrete subclass looks up each view once and passes it to the
 * protected constructor, which stores it in the matching field. Nothing here reassigns a field
 * afterwards. No bindable variables are declared, so all content shown in these views comes from
 * code that writes through the fields.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.widget.AlibabaFontTextView;

/**
 * Abstract, so only a subclass that knows each view's slot position can build it. ViewDataBinding
 * supplies the rebind scheduling and dirty-flag hooks that the subclass overrides.
 */
public abstract class ModuleOrderLayoutMultiCategoryUserBidViewBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cb;

  @NonNull
  public final ConstraintLayout clUserBidPrice;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivUserBid;

  @NonNull
  public final ConstraintLayout layoutSelectedBg;

  @NonNull
  public final ConstraintLayout shadowLayout;

  @NonNull
  public final TextView tvBeSelected;

  @NonNull
  public final TextView tvRecommendedBidHint;

  @NonNull
  public final TextView tvUserBid;

  @NonNull
  public final TextView tvUserBidDesc;

  @NonNull
  public final TextView tvUserBidHint;

  /**
   * Typed as AlibabaFontTextView rather than TextView, so the subclass must cast its slot to that
   * class. A plain TextView at that id would fail with ClassCastException during construction.
   */
  @NonNull
  public final AlibabaFontTextView tvUserBidPrice;

  @NonNull
  public final TextView tvUserBidUnit;

  @NonNull
  public final View vRecommendedBaseline;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout userBidItem;

  @NonNull
  public final android.view.View editBidArea;

  @NonNull
  public final android.widget.CheckBox cbUserBid;

  @NonNull
  public final android.view.View categoryBannerBg;

  @NonNull
  public final android.widget.TextView tvCategoryBannerMsg;

  @NonNull
  public final android.widget.TextView tvHeadTitle;

  @NonNull
  public final android.widget.TextView tvSubTitle;

  @NonNull
  public final android.widget.TextView tvBidText;

  @NonNull
  public final android.widget.TextView tvRecommendPriceText;

  @NonNull
  public final android.widget.TextView tvPriceUnit;

  @NonNull
  public final android.widget.ImageView ivPriceEdit;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

  /**
   * Arguments are matched by position only, and the subclass lists its casts in this exact order.
   * Inserting or moving a parameter here without the same change there hands views to the wrong
   * fields or fails a cast; many neighbours share a type, so the compiler will not catch such a
   * swap.
   */
  protected ModuleOrderLayoutMultiCategoryUserBidViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cb, ConstraintLayout clUserBidPrice, ConstraintLayout clRoot,
      ImageView ivUserBid, ConstraintLayout layoutSelectedBg, ConstraintLayout shadowLayout,
      TextView tvBeSelected, TextView tvRecommendedBidHint, TextView tvUserBid,
      TextView tvUserBidDesc, TextView tvUserBidHint, AlibabaFontTextView tvUserBidPrice,
      TextView tvUserBidUnit, View vRecommendedBaseline, androidx.constraintlayout.widget.ConstraintLayout userBidItem, android.view.View editBidArea, android.widget.CheckBox cbUserBid, android.view.View categoryBannerBg, android.widget.TextView tvCategoryBannerMsg, android.widget.TextView tvHeadTitle, android.widget.TextView tvSubTitle, android.widget.TextView tvBidText, android.widget.TextView tvRecommendPriceText, android.widget.TextView tvPriceUnit, android.widget.ImageView ivPriceEdit, androidx.constraintlayout.widget.ConstraintLayout contentLayout) {
    // The local field count passed on is how many observable fields ViewDataBinding will track for
    // this binding; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cb = cb;
    this.clUserBidPrice = clUserBidPrice;
    this.clRoot = clRoot;
    this.ivUserBid = ivUserBid;
    this.layoutSelectedBg = layoutSelectedBg;
    this.shadowLayout = shadowLayout;
    this.tvBeSelected = tvBeSelected;
    this.tvRecommendedBidHint = tvRecommendedBidHint;
    this.tvUserBid = tvUserBid;
    this.tvUserBidDesc = tvUserBidDesc;
    this.tvUserBidHint = tvUserBidHint;
    this.tvUserBidPrice = tvUserBidPrice;
    this.tvUserBidUnit = tvUserBidUnit;
    this.vRecommendedBaseline = vRecommendedBaseline;
    this.userBidItem = userBidItem;
    this.editBidArea = editBidArea;
    this.cbUserBid = cbUserBid;
    this.categoryBannerBg = categoryBannerBg;
    this.tvCategoryBannerMsg = tvCategoryBannerMsg;
    this.tvHeadTitle = tvHeadTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvBidText = tvBidText;
    this.tvRecommendPriceText = tvRecommendPriceText;
    this.tvPriceUnit = tvPriceUnit;
    this.ivPriceEdit = ivPriceEdit;
    this.contentLayout = contentLayout;
  }
}
