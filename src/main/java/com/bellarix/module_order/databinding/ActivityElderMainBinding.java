/*
 * Declares the elder home screen's binding type: a set of public, final references to its views,
 * filled once through the constructor and then read by whatever code drives the screen.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityElderMainBinding extends ViewDataBinding {

	public final TextView checkUnFinishedOrderTv;
	public final ConstraintLayout unFinishedOrderLayout;
	public final ImageView backIv;
	public final ImageView headerBgIv;
	public final ImageView headerCarBgIv;
	public final Guideline guideline2;
	public final TextView oneKeyCallCarTv;
	public final TextView startAddrTv;
	public final TextView takeACapTv;
	public final TextView takeACapTipsTv;
	public final TextView takeACapTips2Tv;
	public final TextView unFinishedOrderTv;
	/**
	 * Each view argument is stored as given into the same-named field, and localFieldCount, the
	 * number of observed fields, goes straight to ViewDataBinding. The subclass shown passes 0 and
	 * supplies each view by casting a slot from mapBindings, for example slot 9 as
	 * checkUnFinishedOrderTv.
	 */
	protected ActivityElderMainBinding(
              @Nullable Object bindingComponent
            ,@NonNull View root
            ,int localFieldCount
            ,@NonNull TextView checkUnFinishedOrderTv
            ,@NonNull ConstraintLayout unFinishedOrderLayout
            ,@NonNull ImageView backIv
            ,@NonNull ImageView headerBgIv
            ,@NonNull ImageView headerCarBgIv
            ,@NonNull Guideline guideline2
            ,@NonNull TextView oneKeyCallCarTv
            ,@NonNull TextView startAddrTv
            ,@NonNull TextView takeACapTv
            ,@NonNull TextView takeACapTipsTv
            ,@NonNull TextView takeACapTips2Tv
            ,@NonNull TextView unFinishedOrderTv
      ) {
		// Runs first, as Java requires, so the base class sets up the root and component before
		// any final view field is assigned.
		super( (Object) bindingComponent, (View) root, (int) localFieldCount);
		this.checkUnFinishedOrderTv = checkUnFinishedOrderTv;
		this.unFinishedOrderLayout = unFinishedOrderLayout;
		this.backIv = backIv;
		this.headerBgIv = headerBgIv;
		this.headerCarBgIv = headerCarBgIv;
		this.guideline2 = guideline2;
		this.oneKeyCallCarTv = oneKeyCallCarTv;
		this.startAddrTv = startAddrTv;
		this.takeACapTv = takeACapTv;
		this.takeACapTipsTv = takeACapTipsTv;
		this.takeACapTips2Tv = takeACapTips2Tv;
		this.unFinishedOrderTv = unFinishedOrderTv;
	}
}
