/*
 * Declares typed view references for a wait animation layout whose fields carry ordinal names, as
 * an abstract ViewDataBinding. The constructor takes 22 views and stores each one in its own
 * field. It then assigns three more fields from textOne, textTwo and textThree, so each of those
 * TextViews is reachable under two names. No field is read or changed after construction.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class WaitAnimationNewBinding extends ViewDataBinding {
  public final LottieAnimationView lottieFirst;

  public final ConstraintLayout constraintContainer;

  public final ImageView imageFirst;

  public final ImageView imageSecond;

  public final LottieAnimationView lottieSecond;

  public final LottieAnimationView lottieThird;

  public final LottieAnimationView lottieFourth;

  public final Guideline guidelineOne;

  public final Guideline guidelineTwo;

  public final Guideline guidelineThree;

  public final Guideline guidelineFour;

  public final Guideline guidelineFive;

  public final Guideline guidelineSix;

  public final Guideline guidelineSeven;

  public final Guideline guidelineEight;

  public final TextView textOne;

  public final TextView textTwo;

  public final TextView textThree;

  public final TextView textFour;

  public final TextView textFive;

  public final TextView textSix;

  public final TextView textSeven;

  /** tvCancel, tv_cost and tv_driver again, under the names the order detail code reads. */
  public final TextView cancelView;

  public final TextView tvCost;

  public final TextView tvDriver;

  /**
   * The parameter list has no entries for cancelView, tvCost or tvDriver. Those fields are set
   * from the text parameters below, so a caller must pass the views meant for them in the textOne,
   * textTwo and textThree positions.
   */
  protected WaitAnimationNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lottieFirst, ConstraintLayout constraintContainer, ImageView imageFirst,
      ImageView imageSecond, LottieAnimationView lottieSecond, LottieAnimationView lottieThird,
      LottieAnimationView lottieFourth, Guideline guidelineOne, Guideline guidelineTwo,
      Guideline guidelineThree, Guideline guidelineFour, Guideline guidelineFive,
      Guideline guidelineSix, Guideline guidelineSeven, Guideline guidelineEight, TextView textOne,
      TextView textTwo, TextView textThree, TextView textFour, TextView textFive, TextView textSix,
      TextView textSeven) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieFirst = lottieFirst;
    this.constraintContainer = constraintContainer;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.lottieSecond = lottieSecond;
    this.lottieThird = lottieThird;
    this.lottieFourth = lottieFourth;
    this.guidelineOne = guidelineOne;
    this.guidelineTwo = guidelineTwo;
    this.guidelineThree = guidelineThree;
    this.guidelineFour = guidelineFour;
    this.guidelineFive = guidelineFive;
    this.guidelineSix = guidelineSix;
    this.guidelineSeven = guidelineSeven;
    this.guidelineEight = guidelineEight;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    // These run after the primary assignments. cancelView and textOne hold the same object, so
    // setText or setVisibility through either one is seen through the other. The same holds for
    // tvCost with textTwo and tvDriver with textThree, and if a source parameter is null its alias
    // is null too.
    this.cancelView = textOne;
    this.tvCost = textTwo;
    this.tvDriver = textThree;
  }
}
