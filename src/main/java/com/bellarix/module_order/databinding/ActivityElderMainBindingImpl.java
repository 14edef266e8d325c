/*
 * Supplies the elder home screen's concrete binding: it finds the twelve id'd views under the
 * root, hands them to the parent constructor, and keeps the dirty flag that marks a pending
 * rebind. No variables or expressions exist, so setVariable, onFieldChange and executeBindings do
 * no binding work, and executeBindings only clears the flag.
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

public class ActivityElderMainBindingImpl extends ActivityElderMainBinding  {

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
		sViewsWithIds.put(R.id.clUnFinishedOrder, 7);
		sViewsWithIds.put(R.id.tvUnFinishedOrder, 8);
		sViewsWithIds.put(R.id.btnCheckUnFinishedOrder, 9);
		sViewsWithIds.put(R.id.tvTakeACapTips2, 10);
		sViewsWithIds.put(R.id.tvStartAddr, 11);
		sViewsWithIds.put(R.id.tvOneKeyCallCar, 12);
	}

	private long mDirtyFlags;

	@NonNull
	private final ConstraintLayout rootLayout;

	public ActivityElderMainBindingImpl(
			@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

		this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
	}
	private ActivityElderMainBindingImpl(
			DataBindingComponent bindingComponent,
			View root, @NonNull Object[] bindings) {

		// Slots are reordered into the parent's parameter order: slot 9, the
		// btnCheckUnFinishedOrder view, becomes checkUnFinishedOrderTv, and slot 1 becomes
		// guideline2.
		super(bindingComponent,root,0
				,(TextView) bindings[9]
				,(ConstraintLayout) bindings[7]
				,(ImageView) bindings[4]
				,(ImageView) bindings[2]
				,(ImageView) bindings[3]
				,(Guideline) bindings[1]
				,(TextView) bindings[12]
				,(TextView) bindings[11]
				,(TextView) bindings[5]
				,(TextView) bindings[6]
				,(TextView) bindings[10]
				,(TextView) bindings[8]
		);
		// Starts with all bits set before invalidateAll narrows it to 0x1, so the flag is nonzero
		// throughout construction.
		this.mDirtyFlags = -1;

		this.rootLayout = ((ConstraintLayout) bindings[0]);
		this.rootLayout.setTag(null);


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
			// Any nonzero flag, including the one left by construction, means executeBindings has
			// not yet run.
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
		return variableSet;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}

	}
}
