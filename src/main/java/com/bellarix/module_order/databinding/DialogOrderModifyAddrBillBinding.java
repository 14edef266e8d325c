/*
 * Holds typed references to every view of a bill dialog: a content area with cost rows, tips, a
 * bubble and cancel and confirm text, plus separate loading, price-calculation-failure and
 * no-open-city layouts. All are public final fields, set once by the subclass constructor, so
 * callers reach them directly instead of searching by id.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.widget.XlCostListItem;
import com.bellarix.widget.bubble.XlBubbleView;
import com.bellarix.widget.views.GradientTextView;

public abstract class DialogOrderModifyAddrBillBinding extends ViewDataBinding {

  /**
   * The four ConstraintLayouts are separate regions: content, loading, price-calculation failure
   * and no open city.
   */
  public final ConstraintLayout contentLayout;
  public final ConstraintLayout loadingLayout;
  public final ConstraintLayout noOpenCityLayout;
  public final ConstraintLayout priceCalcFailLayout;
  public final ImageFilterView imageFilterView6;
  public final ImageView hintImage;
  public final ImageView ivIcon;
  public final ImageView loadingImage;
  /**
   * Typed as a plain View, so any view class can sit at this id.
   */
  public final View dividerLine;
  public final LinearLayout tipsLayout;
  public final TextView textView20;
  public final AppCompatTextView billText;
  public final TextView cancelText;
  public final TextView companyPayTagText;
  public final GradientTextView confirmText;
  public final TextView descText;
  public final XlBubbleView bubbleView;
  public final XlCostListItem rideGoldItem;
  public final XlCostListItem couponItem;
  public final XlCostListItem ykjCostItem;
  public final Button priceCalcRefreshButton;

  /**
   * Argument order differs from field order: priceCalcRefreshButton comes first here but last
   * among the fields, so a subclass must pass views by this parameter list. Swapping two views of
   * the same type, such as two of the three XlCostListItem rows or two of the four
   * ConstraintLayouts, would still compile but would put the wrong view in a field.
   */
  protected DialogOrderModifyAddrBillBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button priceCalcRefreshButton, ConstraintLayout contentLayout,
      ConstraintLayout loadingLayout, ConstraintLayout noOpenCityLayout, ConstraintLayout priceCalcFailLayout,
      ImageFilterView imageFilterView6, ImageView hintImage, ImageView ivIcon, ImageView loadingImage,
      View dividerLine, LinearLayout tipsLayout, TextView textView20, AppCompatTextView billText,
      TextView cancelText, TextView companyPayTagText, GradientTextView confirmText, TextView descText,
      XlBubbleView bubbleView, XlCostListItem rideGoldItem, XlCostListItem couponItem,
      XlCostListItem ykjCostItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.priceCalcRefreshButton = priceCalcRefreshButton;
    this.contentLayout = contentLayout;
    this.loadingLayout = loadingLayout;
    this.noOpenCityLayout = noOpenCityLayout;
    this.priceCalcFailLayout = priceCalcFailLayout;
    this.imageFilterView6 = imageFilterView6;
    this.hintImage = hintImage;
    this.ivIcon = ivIcon;
    this.loadingImage = loadingImage;
    this.dividerLine = dividerLine;
    this.tipsLayout = tipsLayout;
    this.textView20 = textView20;
    this.billText = billText;
    this.cancelText = cancelText;
    this.companyPayTagText = companyPayTagText;
    this.confirmText = confirmText;
    this.descText = descText;
    this.bubbleView = bubbleView;
    this.rideGoldItem = rideGoldItem;
    this.couponItem = couponItem;
    this.ykjCostItem = ykjCostItem;
  }
}
