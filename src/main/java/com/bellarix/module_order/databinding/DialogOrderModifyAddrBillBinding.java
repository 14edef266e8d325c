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

/**
 * Holds the dialog's views: the content, loading, price-calculation-failure and no-open-city
 * containers, three XlCostListItem rows, a bubble, and the cancel, confirm and refresh controls.
 */
public abstract class DialogOrderModifyAddrBillBinding extends ViewDataBinding {

  public final ConstraintLayout clContent;
  public final ConstraintLayout clLoading;
  public final ConstraintLayout clNoOpenCity;
  public final ConstraintLayout clPriceCalcFail;
  public final ImageFilterView imageFilterView6;
  public final ImageView ivHint;
  public final ImageView ivIcon;
  public final ImageView ivLoading;
  public final View line;
  public final LinearLayout llTpis;
  public final TextView textView20;
  public final AppCompatTextView tvBill;
  public final TextView tvCancel;
  public final TextView tvCompanyPayTag;
  public final GradientTextView tvConfirm;
  public final TextView tvDesc;
  public final XlBubbleView xlBubbleView;
  public final XlCostListItem xlRideGold;
  public final XlCostListItem xlYhq;
  public final XlCostListItem xlYkj;
  /**
   * This field is declared last but is the first constructor parameter.
   */
  public final Button btnPriceCalcRefresh;

  /**
   * Parameters are in alphabetical order of field name. Four ConstraintLayout, three ImageView and
   * three XlCostListItem arguments share types, so a misordered call compiles and silently binds
   * the wrong view.
   */
  protected DialogOrderModifyAddrBillBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnPriceCalcRefresh, ConstraintLayout clContent,
      ConstraintLayout clLoading, ConstraintLayout clNoOpenCity, ConstraintLayout clPriceCalcFail,
      ImageFilterView imageFilterView6, ImageView ivHint, ImageView ivIcon, ImageView ivLoading,
      View line, LinearLayout llTpis, TextView textView20, AppCompatTextView tvBill,
      TextView tvCancel, TextView tvCompanyPayTag, GradientTextView tvConfirm, TextView tvDesc,
      XlBubbleView xlBubbleView, XlCostListItem xlRideGold, XlCostListItem xlYhq,
      XlCostListItem xlYkj) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPriceCalcRefresh = btnPriceCalcRefresh;
    this.clContent = clContent;
    this.clLoading = clLoading;
    this.clNoOpenCity = clNoOpenCity;
    this.clPriceCalcFail = clPriceCalcFail;
    this.imageFilterView6 = imageFilterView6;
    this.ivHint = ivHint;
    this.ivIcon = ivIcon;
    this.ivLoading = ivLoading;
    this.line = line;
    this.llTpis = llTpis;
    this.textView20 = textView20;
    this.tvBill = tvBill;
    this.tvCancel = tvCancel;
    this.tvCompanyPayTag = tvCompanyPayTag;
    this.tvConfirm = tvConfirm;
    this.tvDesc = tvDesc;
    this.xlBubbleView = xlBubbleView;
    this.xlRideGold = xlRideGold;
    this.xlYhq = xlYhq;
    this.xlYkj = xlYkj;
  }
}
