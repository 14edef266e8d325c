/*
 * Declares typed references to the wait animation layout's views, as an abstract ViewDataBinding
 * without variables. A subclass finds the views and passes them to the constructor, which stores
 * each in a public final field. Callers then drive the six LottieAnimationView fields, the
 * ImageFilterView, the two ImageViews and the nine TextViews directly. The eight Guideline fields
 * are reachable too, for example to call setGuidelinePercent.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class WaitAnimationBinding extends ViewDataBinding {
  public final LottieAnimationView animationView;

  public final ConstraintLayout clAni;

  /**
   * ImageFilterView extends ImageView, so ImageView calls work on it along with its own image
   * filter properties.
   */
  public final ImageFilterView ivBackAni;

  public final ImageView ivTransitPoint1;

  public final ImageView ivTransitPoint2;

  public final LottieAnimationView lavCost;

  public final LottieAnimationView lavDriver;

  public final LottieAnimationView lavEndPoint;

  public final LottieAnimationView lavStartPoint;

  public final LottieAnimationView lavTransitPoint;

  /**
   * The Guideline fields are ordered by name, not by numeric suffix: 10, 16 and 18 come before 7,
   * 8 and 9. The constructor parameters follow the same order.
   */
  public final Guideline moduleBaseGuideline10;

  public final Guideline moduleBaseGuideline16;

  public final Guideline moduleBaseGuideline18;

  public final Guideline moduleBaseGuideline7;

  public final Guideline moduleBaseGuideline8;

  public final Guideline moduleBaseGuideline9;

  public final Guideline moduleOrderGuideline15;

  public final Guideline moduleOrderGuideline17;

  public final TextView tvCancel;

  public final TextView tvCost;

  public final TextView tvDriver;

  public final TextView tvEndAddr;

  public final TextView tvEndPoint;

  public final TextView tvPosting;

  public final TextView tvStartAddr;

  public final TextView tvStartPoint;

  public final TextView tvTransitPoint;

  /**
   * Views are matched by position only. Six LottieAnimationView parameters and eight Guideline
   * parameters sit in runs, so an argument swapped by the caller still compiles but binds the
   * wrong view.
   */
  protected WaitAnimationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, ConstraintLayout clAni, ImageFilterView ivBackAni,
      ImageView ivTransitPoint1, ImageView ivTransitPoint2, LottieAnimationView lavCost,
      LottieAnimationView lavDriver, LottieAnimationView lavEndPoint,
      LottieAnimationView lavStartPoint, LottieAnimationView lavTransitPoint,
      Guideline moduleBaseGuideline10, Guideline moduleBaseGuideline16,
      Guideline moduleBaseGuideline18, Guideline moduleBaseGuideline7,
      Guideline moduleBaseGuideline8, Guideline moduleBaseGuideline9,
      Guideline moduleOrderGuideline15, Guideline moduleOrderGuideline17, TextView tvCancel,
      TextView tvCost, TextView tvDriver, TextView tvEndAddr, TextView tvEndPoint,
      TextView tvPosting, TextView tvStartAddr, TextView tvStartPoint, TextView tvTransitPoint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.clAni = clAni;
    this.ivBackAni = ivBackAni;
    this.ivTransitPoint1 = ivTransitPoint1;
    this.ivTransitPoint2 = ivTransitPoint2;
    this.lavCost = lavCost;
    this.lavDriver = lavDriver;
    this.lavEndPoint = lavEndPoint;
    this.lavStartPoint = lavStartPoint;
    this.lavTransitPoint = lavTransitPoint;
    this.moduleBaseGuideline10 = moduleBaseGuideline10;
    this.moduleBaseGuideline16 = moduleBaseGuideline16;
    this.moduleBaseGuideline18 = moduleBaseGuideline18;
    this.moduleBaseGuideline7 = moduleBaseGuideline7;
    this.moduleBaseGuideline8 = moduleBaseGuideline8;
    this.moduleBaseGuideline9 = moduleBaseGuideline9;
    this.moduleOrderGuideline15 = moduleOrderGuideline15;
    this.moduleOrderGuideline17 = moduleOrderGuideline17;
    this.tvCancel = tvCancel;
    this.tvCost = tvCost;
    this.tvDriver = tvDriver;
    this.tvEndAddr = tvEndAddr;
    this.tvEndPoint = tvEndPoint;
    this.tvPosting = tvPosting;
    this.tvStartAddr = tvStartAddr;
    this.tvStartPoint = tvStartPoint;
    this.tvTransitPoint = tvTransitPoint;
  }
}
