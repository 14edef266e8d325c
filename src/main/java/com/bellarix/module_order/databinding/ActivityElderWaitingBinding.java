/*
 * Declares the elder waiting screen's binding type: nine public final view references, set once by
 * the constructor and read by the code driving the screen.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityElderWaitingBinding extends ViewDataBinding {

	public final ImageView backIv;
	public final ImageView headerBgIv;
	public final ImageView headerCarBgIv;
	public final Guideline guideline2;
	public final TextView cancelOrderTv;
	public final TextView takeACapTv;
	public final TextView takeACapTipsTv;
	public final TextView takeACapTips2Tv;
	public final TextView waitTimeTv;
	/**
	 * Views arrive by position; the concrete subclass passes slot 9, the tv_cancel_order view, as
	 * cancelOrderTv and slot 8 as waitTimeTv, so parameter order decides each field.
	 */
	protected ActivityElderWaitingBinding(
              @Nullable Object bindingComponent
            ,@NonNull View root
            ,int localFieldCount
            ,@NonNull ImageView backIv
            ,@NonNull ImageView headerBgIv
            ,@NonNull ImageView headerCarBgIv
            ,@NonNull Guideline guideline2
            ,@NonNull TextView cancelOrderTv
            ,@NonNull TextView takeACapTv
            ,@NonNull TextView takeACapTipsTv
            ,@NonNull TextView takeACapTips2Tv
            ,@NonNull TextView waitTimeTv
      ) {
		// The base call comes first, as Java requires, passing the observed-field count, which the
		// subclass sets to 0.
		super( (Object) bindingComponent, (View) root, (int) localFieldCount);
		this.backIv = backIv;
		this.headerBgIv = headerBgIv;
		this.headerCarBgIv = headerCarBgIv;
		this.guideline2 = guideline2;
		this.cancelOrderTv = cancelOrderTv;
		this.takeACapTv = takeACapTv;
		this.takeACapTipsTv = takeACapTipsTv;
		this.takeACapTips2Tv = takeACapTips2Tv;
		this.waitTimeTv = waitTimeTv;
	}
}
