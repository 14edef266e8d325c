/*
 * Wires the driver-detail screen's layout to typed view references and keeps the binding
 * bookkeeping for it, with no data variables or expressions to evaluate. The static id table tells
 * the library's mapBindings which slot of the result array each id'd view lands in, and the
 * private constructor casts those slots into the parent's fields. A dirty-flag word, guarded by
 * this object's lock, records whether a rebind is pending: construction sets it, invalidateAll
 * raises it and requests a rebind, and executeBindings clears it.
 */
package com.bellarix.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bellarix.module_order.R;
import com.bellarix.module_order.widget.AlibabaFontTextView;

public class ActivityDriverDetailBindingImpl extends ActivityDriverDetailBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.titleBar, 1);
		sViewsWithIds.put(R.id.iv_back, 2);
		sViewsWithIds.put(R.id.title_bar_driver_icon_iv, 3);
		sViewsWithIds.put(R.id.title_bar_driver_icon_has_honor_iv, 4);
		sViewsWithIds.put(R.id.title_bar_driver_name_tv, 5);
		sViewsWithIds.put(R.id.scrollView, 6);
		sViewsWithIds.put(R.id.driver_icon_iv, 7);
		sViewsWithIds.put(R.id.driver_icon_has_honor_iv, 8);
		sViewsWithIds.put(R.id.driver_name_tv, 9);
		sViewsWithIds.put(R.id.driver_id, 10);
		sViewsWithIds.put(R.id.linear_layout_1, 11);
		sViewsWithIds.put(R.id.star_level_tv, 12);
		sViewsWithIds.put(R.id.linear_layout_2, 13);
		sViewsWithIds.put(R.id.order_finish_tv, 14);
		sViewsWithIds.put(R.id.linear_layout_3, 15);
		sViewsWithIds.put(R.id.register_day_tv, 16);
		sViewsWithIds.put(R.id.cl_driver_story, 17);
		sViewsWithIds.put(R.id.tv_driver_story_title, 18);
		sViewsWithIds.put(R.id.tv_driver_story_content, 19);
		sViewsWithIds.put(R.id.recyclerView, 20);
		sViewsWithIds.put(R.id.no_honor_default_ly, 21);
	}

	private long mDirtyFlags;

	@NonNull
	private final LinearLayout rootLayout;

	public ActivityDriverDetailBindingImpl(
			@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

		// For example, the titleBar view is stored at slot 1 and then cast to LinearLayout; a cast
		// that disagrees with the view's real type fails with ClassCastException.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
	}
	private ActivityDriverDetailBindingImpl(
			DataBindingComponent bindingComponent,
			View root, @NonNull Object[] bindings) {

		super(bindingComponent,root,0
				,(ConstraintLayout) bindings[17]
				,(ImageView) bindings[8]
				,(ImageView) bindings[7]
				,(TextView) bindings[10]
				,(TextView) bindings[9]
				,(ImageFilterView) bindings[2]
				,(LinearLayout) bindings[11]
				,(LinearLayout) bindings[13]
				,(LinearLayout) bindings[15]
				,(LinearLayout) bindings[21]
				,(AlibabaFontTextView) bindings[14]
				,(RecyclerView) bindings[20]
				,(AlibabaFontTextView) bindings[16]
				,(NestedScrollView) bindings[6]
				,(AlibabaFontTextView) bindings[12]
				,(LinearLayout) bindings[1]
				,(ImageView) bindings[4]
				,(ImageView) bindings[3]
				,(TextView) bindings[5]
				,(TextView) bindings[19]
				,(TextView) bindings[18]
		);
		this.mDirtyFlags = -1;

		this.rootLayout = ((LinearLayout) bindings[0]);
		this.rootLayout.setTag(null);


		// Stores this binding as the root view's tag, so the library can find the binding again
		// from the view.
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x1L;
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
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
			// No observable fields are tracked, so a field change never asks for a rebind.
			return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			// Nothing is bound, so a rebind only clears the pending flag that hasPendingBindings
			// reports.
			mDirtyFlags = 0;
		}

	}
}
