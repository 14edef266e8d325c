/*
 * Wires the ride-share category layout to its two variables and keeps tvPrice in step with them.
 * The constructor maps the inflated tree into an array of 15 slots, hands the views to the base
 * class and marks everything dirty. Each setter ORs in its own bit and requests a rebind.
 * executeBindings later takes and clears the bits under the lock and writes the fixed-price text
 * for the current city. Only tvPrice is bound; the other views are plain lookups.
 */
package com.bellarix.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydavex.base.generalconfig.GeneralConfigManager;
import com.bellarix.module_order.BR;
import com.bellarix.module_order.R;

public class ModuleOrderLayoutRideShareCategoryViewBindingImpl extends ModuleOrderLayoutRideShareCategoryViewBinding {
  
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  
  static {
    sViewsWithIds = new SparseIntArray();
    // Maps each view id to its slot in the bindings array. Slot 0 is the root and slot 1 is
    // tvPrice, which is located by tag rather than by id, so neither appears here.
    sViewsWithIds.put(R.id.ivBackground, 2);
    sViewsWithIds.put(R.id.cl_price_calc_top, 3);
    sViewsWithIds.put(R.id.dynamicDiscountLottie, 4);
    sViewsWithIds.put(R.id.module_order_layer, 5);
    sViewsWithIds.put(R.id.imageView4, 6);
    sViewsWithIds.put(R.id.tv_real_pay_fee, 7);
    sViewsWithIds.put(R.id.textView15, 8);
    sViewsWithIds.put(R.id.tv_total_fee, 9);
    sViewsWithIds.put(R.id.tvServiceFeeTip, 10);
    sViewsWithIds.put(R.id.ll_discount_coupon_info, 11);
    sViewsWithIds.put(R.id.tv_discount_coupon_info, 12);
    sViewsWithIds.put(R.id.iv_discount_coupon_info, 13);
    sViewsWithIds.put(R.id.fireworks, 14);
  }
  
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  
  public ModuleOrderLayoutRideShareCategoryViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 is the slot count: the root, tvPrice and the 13 ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private ModuleOrderLayoutRideShareCategoryViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (com.airbnb.lottie.LottieAnimationView) bindings[4]
        , (com.airbnb.lottie.LottieAnimationView) bindings[14]
        , (android.widget.ImageView) bindings[6]
        , (com.kproduce.roundcorners.RoundImageView) bindings[2]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.LinearLayout) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[12]
        , (com.sydavex.base.view.MultiScrollNumber) bindings[7]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[9]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The tags were only needed to locate these views while mapping, so they are cleared
    // afterwards.
    this.mboundView0.setTag(null);
    this.tvPrice.setTag(null);
    setRootTag(root);
    // Sets the initial-bind bit so the first executeBindings writes tvPrice even if no variable is
    // ever set.
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, since 0x4 alone is enough: every bound expression tests the full
      // mask 0x7.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.cityId == variableId) {
      setCityId((java.lang.Integer) variable);
    }
    else if (BR.configManager == variableId) {
      setConfigManager((com.sydavex.base.generalconfig.GeneralConfigManager) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
  
  @Override
  public void setCityId(@Nullable Integer CityId) {
    this.mCityId = CityId;
    synchronized(this) {
      // The bit is set under the same lock that executeBindings uses to read and clear the flags,
      // so a change made while bindings run is not lost.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.cityId);
    super.requestRebind();
  }
  
  @Override
  public void setConfigManager(@Nullable GeneralConfigManager ConfigManager) {
    this.mConfigManager = ConfigManager;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.configManager);
    super.requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Neither variable is observed for inner changes, so nothing triggers a rebind from here.
    return false;
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Integer cityId = mCityId;
    java.lang.String androidXDatabindingViewDataBindingSafeUnboxTvPriceAndroidStringFixedPriceTextByCityId = null;
    com.sydavex.base.generalconfig.GeneralConfigManager configManager = mConfigManager;
  
    // Any of the three bits selects this branch. For example, after setCityId(5) the flags are
    // 0x1, and 0x1 & 0x7 is nonzero, so the text is read for city 5.
    if ((dirtyFlags & 0x7L) != 0) {
  
        if (configManager != null) {
          // read configManager.getFixedPriceTextByCityId(cityId)
          androidXDatabindingViewDataBindingSafeUnboxTvPriceAndroidStringFixedPriceTextByCityId = configManager.getFixedPriceTextByCityId(cityId);
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
  
      // Runs on the same mask, so a null config manager writes null to tvPrice instead of keeping
      // the old text.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, androidXDatabindingViewDataBindingSafeUnboxTvPriceAndroidStringFixedPriceTextByCityId);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): cityId
      flag 1 (0x2L): configManager
      flag 2 (0x4L): null
    flag mapping end*/
}
