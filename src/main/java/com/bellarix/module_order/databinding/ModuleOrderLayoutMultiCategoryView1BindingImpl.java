/*
 * Builds the price-summary binding and keeps tvFixedPrice's text in step with the city id and
 * config manager. setCityId and setConfigManager, reachable directly or through setVariable, store
 * their value, set a dirty bit and request a rebind. executeBindings then snapshots and clears the
 * bits. If any bit is set, it asks the config manager for that city's text and writes it to
 * tvFixedPrice. All other views are only looked up and left to callers.
 */
package com.bellarix.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sydavex.base.generalconfig.GeneralConfigManager;
import com.bellarix.module_order.BR;
import com.bellarix.module_order.R;

public class ModuleOrderLayoutMultiCategoryView1BindingImpl extends ModuleOrderLayoutMultiCategoryView1Binding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 2 to 14 are found by id. Slot 0 is the root, and slot 1, tvFixedPrice, is absent because
   * it carries a bound expression; mapBindings finds it by its binding tag instead.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.dynamicDiscountLottie, 2);
    sViewsWithIds.put(R.id.module_order_layer, 3);
    sViewsWithIds.put(R.id.imageView4, 4);
    sViewsWithIds.put(R.id.tv_real_pay_fee, 5);
    sViewsWithIds.put(R.id.textView15, 6);
    sViewsWithIds.put(R.id.tv_total_fee, 7);
    sViewsWithIds.put(R.id.tvServiceFeeTip, 8);
    sViewsWithIds.put(R.id.ll_discount_coupon_info, 9);
    sViewsWithIds.put(R.id.tv_discount_coupon_info, 10);
    sViewsWithIds.put(R.id.iv_discount_coupon_info, 11);
    sViewsWithIds.put(R.id.cb, 12);
    sViewsWithIds.put(R.id.vLine, 13);
    sViewsWithIds.put(R.id.fireworks, 14);
  }
  /**
   * All bits are set until invalidateAll runs. After that, the bits mean 0x1 city id, 0x2 config
   * manager and 0x4 full invalidation.
   */
  private long mDirtyFlags = -1L;

  public ModuleOrderLayoutMultiCategoryView1BindingImpl(
      @NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 slots: the root at 0, tvFixedPrice at 1 and the 13 id-mapped views at 2 to 14.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private ModuleOrderLayoutMultiCategoryView1BindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.CheckBox) bindings[12],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
        (com.airbnb.lottie.LottieAnimationView) bindings[2],
        (com.airbnb.lottie.LottieAnimationView) bindings[14],
        (android.widget.ImageView) bindings[4], (android.widget.ImageView) bindings[11],
        (android.widget.LinearLayout) bindings[9],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[3],
        (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[1],
        (android.widget.TextView) bindings[10],
        (com.sydavex.base.view.MultiScrollNumber) bindings[5],
        (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[7],
        (android.view.View) bindings[13]);
    this.clRoot.setTag(null);
    // Removes the binding tag that mapBindings used to find this view, as is done for the root.
    this.tvFixedPrice.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 sits above the two variable bits, so a full invalidation is told apart from a single
      // variable change yet still passes the 0x7 test in executeBindings.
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
    // Ids come from BR. An id matching neither variable returns false, so the caller knows it was
    // not consumed, and the value is ignored.
    if (BR.cityId == variableId) {
      // The cast throws ClassCastException if a non-Integer is passed for cityId.
      setCityId((Integer) variable);
    }
    else if (BR.configManager == variableId) {
      setConfigManager((GeneralConfigManager) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setCityId(@Nullable Integer CityId) {
    this.mCityId = CityId;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of the cityId property are notified first. requestRebind then schedules
    // executeBindings rather than writing the text here.
    notifyPropertyChanged(BR.cityId);
    super.requestRebind();
  }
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
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear happen in one locked step. A setter that runs during the pass sets a
      // fresh bit and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
      java.lang.Integer cityId = mCityId;
      java.lang.String textviewFixedPrice = null;
      com.sydavex.base.generalconfig.GeneralConfigManager configManager = mConfigManager;

      // Mask 0x7 covers both variable bits and the invalidate bit. For example, after only
      // setCityId the flags are 0x1, and 0x1 & 0x7 = 1, so the text is recomputed. With flags 0,
      // nothing is read or written.
      if ((dirtyFlags & 0x7L) != 0) {
                // Without a config manager, the text stays null and null is what the adapter
                // receives.
                if (configManager != null) {
                    // cityId may be null here and is passed unchanged.
                    textviewFixedPrice = configManager.getFixedPriceTextByCityId(cityId);
                }
      }
      if ((dirtyFlags & 0x7L) != 0) {
            // TextViewBindingAdapter.setText skips the update when the new text equals the current
            // one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFixedPrice, textviewFixedPrice);
      }
  }
}
