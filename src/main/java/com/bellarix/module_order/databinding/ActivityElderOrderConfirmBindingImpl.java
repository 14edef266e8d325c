/*
 * Implements the order-confirmation binding: it locates 36 views under the root, stores the two
 * bindable inputs and turns them into price text. setVariable routes BR ids to the two setters;
 * each setter records a dirty bit under this object's lock and requests a rebind, and
 * executeBindings later snapshots and clears the bits, computes the text and writes fixedPriceTv
 * and onePriceTv. Views are fixed at construction, and only those two TextViews change during
 * rebinds.
 */
package com.bellarix.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sydavex.base.generalconfig.GeneralConfigManager;
import com.bellarix.module_order.BR;
import com.bellarix.module_order.R;

public class ActivityElderOrderConfirmBindingImpl extends ActivityElderOrderConfirmBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.module_order_guideline3, 3);
		sViewsWithIds.put(R.id.tv_check_info, 4);
		sViewsWithIds.put(R.id.cl_start, 5);
		sViewsWithIds.put(R.id.tv_start_addr, 6);
		sViewsWithIds.put(R.id.tv_start_addr_info, 7);
		sViewsWithIds.put(R.id.cl_end, 8);
		sViewsWithIds.put(R.id.tv_end_addr, 9);
		sViewsWithIds.put(R.id.tv_end_addr_info, 10);
		sViewsWithIds.put(R.id.cl_price, 11);
		sViewsWithIds.put(R.id.cl_price_calc_info, 12);
		sViewsWithIds.put(R.id.module_order_layer, 13);
		sViewsWithIds.put(R.id.imageView4, 14);
		sViewsWithIds.put(R.id.textView34, 15);
		sViewsWithIds.put(R.id.tv_real_pay_fee, 16);
		sViewsWithIds.put(R.id.textView15, 17);
		sViewsWithIds.put(R.id.tv_total_fee, 18);
		sViewsWithIds.put(R.id.llServiceTip, 19);
		sViewsWithIds.put(R.id.tvServiceFeeTip, 20);
		sViewsWithIds.put(R.id.ll_discount_coupon_list, 21);
		sViewsWithIds.put(R.id.ll_ride_gold_info, 22);
		sViewsWithIds.put(R.id.tv_ride_gold_info, 23);
		sViewsWithIds.put(R.id.ll_discount_coupon_info, 24);
		sViewsWithIds.put(R.id.tv_coupon_type, 25);
		sViewsWithIds.put(R.id.tv_discount_coupon_info, 26);
		sViewsWithIds.put(R.id.cl_price_calc_fail, 27);
		sViewsWithIds.put(R.id.imageFilterView6, 28);
		sViewsWithIds.put(R.id.textView20, 29);
		sViewsWithIds.put(R.id.rl_price_loading, 30);
		sViewsWithIds.put(R.id.cl_price_loading, 31);
		sViewsWithIds.put(R.id.clNoOpenCity, 32);
		sViewsWithIds.put(R.id.ivIcon, 33);
		sViewsWithIds.put(R.id.tvDesc, 34);
		sViewsWithIds.put(R.id.btn_confirm, 35);
		sViewsWithIds.put(R.id.ivBack, 36);
	}

	private long mDirtyFlags;

	@NonNull
	private final ConstraintLayout rootLayout;

	public ActivityElderOrderConfirmBindingImpl(
			@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

		this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
	}
	private ActivityElderOrderConfirmBindingImpl(
			DataBindingComponent bindingComponent,
			View root, @NonNull Object[] bindings) {

		super(bindingComponent,root,0
				,(TextView) bindings[35]
				,(ConstraintLayout) bindings[8]
				,(ConstraintLayout) bindings[32]
				,(ConstraintLayout) bindings[11]
				,(ConstraintLayout) bindings[27]
				,(ConstraintLayout) bindings[12]
				,(ImageFilterView) bindings[31]
				,(ConstraintLayout) bindings[5]
				,(ImageFilterView) bindings[28]
				,(ImageView) bindings[14]
				,(ImageView) bindings[36]
				,(ImageView) bindings[33]
				,(LinearLayout) bindings[24]
				,(LinearLayout) bindings[21]
				,(LinearLayout) bindings[22]
				,(LinearLayout) bindings[19]
				,(Guideline) bindings[3]
				,(ConstraintLayout) bindings[13]
				,(RelativeLayout) bindings[30]
				,(TextView) bindings[17]
				,(TextView) bindings[1]
				,(TextView) bindings[2]
				,(TextView) bindings[29]
				,(TextView) bindings[15]
				,(TextView) bindings[4]
				,(TextView) bindings[25]
				,(TextView) bindings[34]
				,(TextView) bindings[26]
				,(TextView) bindings[9]
				,(TextView) bindings[10]
				,(TextView) bindings[16]
				,(TextView) bindings[23]
				,(TextView) bindings[20]
				,(TextView) bindings[6]
				,(TextView) bindings[7]
				,(TextView) bindings[18]
		);
		this.mDirtyFlags = -1;

		this.rootLayout = ((ConstraintLayout) bindings[0]);
		this.rootLayout.setTag(null);

		// The two price TextViews carried tags used during mapping; clearing them leaves the views
		// untagged, like the root.
		this.fixedPriceTv.setTag(null);
		this.onePriceTv.setTag(null);

		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x4 is the full-rebind bit, so the next executeBindings recomputes both price
				// texts even if no setter has been called.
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
			// The cast expects an Integer; any other type for this id throws ClassCastException.
			setCityId((Integer) variable);
		} else if (BR.generalConfigManager == variableId) {
			setGeneralConfigManager((GeneralConfigManager) variable);
		} else {
			// Unknown ids return false and change nothing.
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setCityId(@Nullable Integer cityId) {
		this.mCityId = cityId;
		synchronized(this) {
			// Set under the lock because executeBindings reads and clears the flags under the same
			// lock, so an update can't be lost between its read and its reset.
			mDirtyFlags |= 0x1L;
		}
		// Tells listeners on this binding that cityId changed before the rebind is requested.
		notifyPropertyChanged(BR.cityId);
		super.requestRebind();
	}
	@Override
	public void setGeneralConfigManager(@Nullable GeneralConfigManager generalConfigManager) {
		this.mGeneralConfigManager = generalConfigManager;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BR.generalConfigManager);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
			return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Taking and zeroing the flags together means a setter running after this point sets a
		// fresh bit and gets its own rebind.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.Integer cityId = mCityId;
		com.sydavex.base.generalconfig.GeneralConfigManager generalConfigManager = mGeneralConfigManager;
		java.lang.String fixedPrice = null;
		java.lang.String onePrice = null;

		// bits: 0x1 cityId, 0x2 generalConfigManager, 0x4 full rebind
		if ((dirtyFlags & 0x7L) != 0) {
			if(generalConfigManager != null) {
				fixedPrice = generalConfigManager.getFixedPriceTextByCityId(cityId);
			}

			// The suffix comes from string resource i18n_order_confirm_one_price through the
			// TextView's resources, so it follows the current locale configuration.
			onePrice = fixedPrice + onePriceTv.getResources().getString(R.string.i18n_order_confirm_one_price);
		}
		// Same mask as above, so the texts are written exactly when they were recomputed.
		if ((dirtyFlags & 0x7L) != 0) {
			TextViewBindingAdapter.setText(this.fixedPriceTv, fixedPrice);
			TextViewBindingAdapter.setText(this.onePriceTv, onePrice);
		}
	}
}
