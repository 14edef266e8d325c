/*
 * Supplies the elder waiting screen's concrete binding: it finds nine id'd views below the root
 * ConstraintLayout, passes them to the parent, and keeps a dirty flag for pending rebinds. No
 * variables or expressions exist, so each rebind only clears that flag.
 */
package com.bellarix.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public class ActivityElderWaitingBindingImpl extends ActivityElderWaitingBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.module_order_guideline2, 1);
		sViewsWithIds.put(R.id.ivHeaderBg, 2);
		sViewsWithIds.put(R.id.ivHeaderCarBg, 3);
		sViewsWithIds.put(R.id.ivBack, 4);
		sViewsWithIds.put(R.id.tvTakeACap, 5);
		sViewsWithIds.put(R.id.tvTakeACapTips, 6);
		sViewsWithIds.put(R.id.tvTakeACapTips2, 7);
		sViewsWithIds.put(R.id.tvWaitTime, 8);
		sViewsWithIds.put(R.id.tv_cancel_order, 9);
	}

	private long mDirtyFlags;

	@NonNull
	private final ConstraintLayout rootLayout;

	public ActivityElderWaitingBindingImpl(
			@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

		this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
	}
	private ActivityElderWaitingBindingImpl(
			DataBindingComponent bindingComponent,
			View root, @NonNull Object[] bindings) {

		super(bindingComponent,root,0
				,(ImageView) bindings[4]
				,(ImageView) bindings[2]
				,(ImageView) bindings[3]
				,(Guideline) bindings[1]
				,(TextView) bindings[9]
				,(TextView) bindings[5]
				,(TextView) bindings[6]
				,(TextView) bindings[7]
				,(TextView) bindings[8]
		);
		this.mDirtyFlags = -1;

		this.rootLayout = ((ConstraintLayout) bindings[0]);
		this.rootLayout.setTag(null);


		setRootTag(root);
		// Sets the flag to 0x1 and requests a rebind, so hasPendingBindings is true until the
		// first executeBindings runs.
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
			return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// No variable is stored; every id, known or not, yields true.
		return variableSet;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			// Cleared under the same lock invalidateAll uses, so hasPendingBindings sees either
			// the pending or the cleared state.
			mDirtyFlags = 0;
		}

	}
}
