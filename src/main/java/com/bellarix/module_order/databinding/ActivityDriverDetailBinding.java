/*
 * Holds the driver detail screen's views. These include the avatar, name, car, plate and phone
 * text, a rating icon, score, price and ETA text, a tag list, order, fee and complaint sections, a
 * scroll container, and call, share and close icons. A subclass passes 21 views to the protected
 * constructor, which stores each in a public final field. Two extra fields take no parameter of
 * their own; the constructor fills them from the avatar and share-icon arguments, so the class
 * exposes 23 names over 21 arguments.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bellarix.module_order.widget.AlibabaFontTextView;

public abstract class ActivityDriverDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout driverRootLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView callIcon;

  @NonNull
  public final TextView driverNameText;

  @NonNull
  public final TextView carInfoText;

  /**
   * Declared as an ImageFilterView, unlike the plain ImageView icons.
   */
  @NonNull
  public final ImageFilterView ratingIcon;

  @NonNull
  public final LinearLayout orderInfoLayout;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final LinearLayout feeLayout;

  @NonNull
  public final LinearLayout complaintLayout;

  /**
   * Score, price and ETA all use AlibabaFontTextView rather than TextView.
   */
  @NonNull
  public final AlibabaFontTextView scoreText;

  @NonNull
  public final RecyclerView tagList;

  @NonNull
  public final AlibabaFontTextView priceText;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final AlibabaFontTextView etaText;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView plateText;

  @NonNull
  public final TextView driverPhoneText;

  @NonNull
  public final TextView orderIdText;

  /**
   * Parameters are positional. Several neighbours share a type: four LinearLayouts, three
   * AlibabaFontTextViews, and the closing three TextViews. Reordering them still compiles and
   * casts, but binds, for example, plateText to the view meant for orderIdText.
   */
  // The honour avatars under their id names (driver_icon_has_honor_iv,
  // title_bar_driver_icon_has_honor_iv); the same views as avatarImage and shareIcon.
  @NonNull
  public final ImageView driverIconHasHonorIv;

  @NonNull
  public final ImageView titleBarDriverIconHasHonorIv;

  /**
   * Takes 21 views after the three base arguments. Neither honour field has a parameter, so a
   * subclass cannot point them at views of their own.
   */
  protected ActivityDriverDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout driverRootLayout, ImageView avatarImage,
      ImageView callIcon, TextView driverNameText, TextView carInfoText,
      ImageFilterView ratingIcon, LinearLayout orderInfoLayout, LinearLayout tagLayout,
      LinearLayout feeLayout, LinearLayout complaintLayout, AlibabaFontTextView scoreText,
      RecyclerView tagList, AlibabaFontTextView priceText, NestedScrollView contentScrollView,
      AlibabaFontTextView etaText, LinearLayout bottomLayout, ImageView shareIcon,
      ImageView closeIcon, TextView plateText, TextView driverPhoneText, TextView orderIdText) {
    // Must come first. The base class gets the component, root and observable-field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.driverRootLayout = driverRootLayout;
    this.avatarImage = avatarImage;
    this.callIcon = callIcon;
    this.driverNameText = driverNameText;
    this.carInfoText = carInfoText;
    this.ratingIcon = ratingIcon;
    this.orderInfoLayout = orderInfoLayout;
    this.tagLayout = tagLayout;
    this.feeLayout = feeLayout;
    this.complaintLayout = complaintLayout;
    this.scoreText = scoreText;
    this.tagList = tagList;
    this.priceText = priceText;
    this.contentScrollView = contentScrollView;
    this.etaText = etaText;
    this.bottomLayout = bottomLayout;
    this.shareIcon = shareIcon;
    this.closeIcon = closeIcon;
    this.plateText = plateText;
    this.driverPhoneText = driverPhoneText;
    this.orderIdText = orderIdText;
    // Copied from the parameter, not from this.avatarImage, so it does not depend on the order of
    // the assignments above. A change made through either name, such as a new drawable or
    // visibility, shows on one widget.
    this.driverIconHasHonorIv = avatarImage;
    // Reuses the 17th view argument. Passing a different view in that position moves shareIcon and
    // this field together.
    this.titleBarDriverIconHasHonorIv = shareIcon;
  }
}
