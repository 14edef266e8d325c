/*
 * Declares the elder order-confirmation screen's binding type: public final references to its
 * views plus two bindable inputs, a city id and a configuration manager. The concrete subclass
 * ActivityElderOrderConfirmBindingImpl implements the two setters; each setter stores its value,
 * marks it dirty and schedules a rebind, after which the fixed-price text for that city is written
 * into fixedPriceTv and onePriceTv. Every other view here is only referenced, so its content is
 * set by the code holding this binding.
 */
package com.bellarix.module_order.databinding;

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
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sydavex.base.generalconfig.GeneralConfigManager;

public abstract class ActivityElderOrderConfirmBinding extends ViewDataBinding {

	/**
	 * The subclass passes views to the constructor by position, so parameter order, not these
	 * names, decides which view lands in which field; for example slot 35 arrives first and
	 * becomes btnConfirm.
	 */
	public final TextView btnConfirm;
	public final ConstraintLayout endAddrLayout;
	public final ConstraintLayout noOpenCityLayout;
	public final ConstraintLayout priceLayout;
	public final ConstraintLayout priceCalcFailLayout;
	public final ConstraintLayout priceCalcInfoLayout;
	public final ImageFilterView priceLoadingIfv;
	public final ConstraintLayout startLayout;
	public final ImageFilterView imageFilterView6;
	public final ImageView imageView4;
	public final ImageView backIv;
	public final ImageView iconIv;
	public final LinearLayout discountCouponInfoLayout;
	public final LinearLayout discountCouponListLayout;
	public final LinearLayout rideGoldInfoLayout;
	public final LinearLayout serviceTipLayout;
	public final Guideline guideline3;
	public final ConstraintLayout layerLayout;
	public final RelativeLayout priceLoadingLayout;
	public final TextView priceLabelTv;
	/**
	 * Receives the price text computed from mGeneralConfigManager and mCityId on each rebind.
	 */
	public final TextView fixedPriceTv;
	/**
	 * Shows the same price text followed by a localized one-price suffix string.
	 */
	public final TextView onePriceTv;
	public final TextView noticeTv;
	public final TextView feeLabelTv;
	public final TextView checkInfoTv;
	public final TextView couponTypeTv;
	public final TextView descTv;
	public final TextView discountCouponInfoTv;
	public final TextView endAddrTv;
	public final TextView endAddrInfoTv;
	public final TextView realPayFeeTv;
	public final TextView rideGoldInfoTv;
	public final TextView serviceFeeTipTv;
	public final TextView startAddrTv;
	public final TextView startAddrInfoTv;
	public final TextView totalFeeTv;
    /**
     * May be null; it is handed to the manager's fixed-price lookup as is.
     */
    @Bindable
    protected Integer mCityId;
    /**
     * Source of the fixed-price text; while it is null no lookup happens and fixedPrice stays
     * null.
     */
    @Bindable
    protected GeneralConfigManager mGeneralConfigManager;
	/**
	 * localFieldCount is forwarded to ViewDataBinding and is 0 from the subclass, since neither
	 * bindable value is observed for its own changes and only the setters trigger rebinds.
	 */
	protected ActivityElderOrderConfirmBinding(
              @Nullable Object bindingComponent
            ,@NonNull View root
            ,int localFieldCount
            ,@NonNull TextView btnConfirm
            ,@NonNull ConstraintLayout endAddrLayout
            ,@NonNull ConstraintLayout noOpenCityLayout
            ,@NonNull ConstraintLayout priceLayout
            ,@NonNull ConstraintLayout priceCalcFailLayout
            ,@NonNull ConstraintLayout priceCalcInfoLayout
            ,@NonNull ImageFilterView priceLoadingIfv
            ,@NonNull ConstraintLayout startLayout
            ,@NonNull ImageFilterView imageFilterView6
            ,@NonNull ImageView imageView4
            ,@NonNull ImageView backIv
            ,@NonNull ImageView iconIv
            ,@NonNull LinearLayout discountCouponInfoLayout
            ,@NonNull LinearLayout discountCouponListLayout
            ,@NonNull LinearLayout rideGoldInfoLayout
            ,@NonNull LinearLayout serviceTipLayout
            ,@NonNull Guideline guideline3
            ,@NonNull ConstraintLayout layerLayout
            ,@NonNull RelativeLayout priceLoadingLayout
            ,@NonNull TextView priceLabelTv
            ,@NonNull TextView fixedPriceTv
            ,@NonNull TextView onePriceTv
            ,@NonNull TextView noticeTv
            ,@NonNull TextView feeLabelTv
            ,@NonNull TextView checkInfoTv
            ,@NonNull TextView couponTypeTv
            ,@NonNull TextView descTv
            ,@NonNull TextView discountCouponInfoTv
            ,@NonNull TextView endAddrTv
            ,@NonNull TextView endAddrInfoTv
            ,@NonNull TextView realPayFeeTv
            ,@NonNull TextView rideGoldInfoTv
            ,@NonNull TextView serviceFeeTipTv
            ,@NonNull TextView startAddrTv
            ,@NonNull TextView startAddrInfoTv
            ,@NonNull TextView totalFeeTv
      ) {
		super( (Object) bindingComponent, (View) root, (int) localFieldCount);
		this.btnConfirm = btnConfirm;
		this.endAddrLayout = endAddrLayout;
		this.noOpenCityLayout = noOpenCityLayout;
		this.priceLayout = priceLayout;
		this.priceCalcFailLayout = priceCalcFailLayout;
		this.priceCalcInfoLayout = priceCalcInfoLayout;
		this.priceLoadingIfv = priceLoadingIfv;
		this.startLayout = startLayout;
		this.imageFilterView6 = imageFilterView6;
		this.imageView4 = imageView4;
		this.backIv = backIv;
		this.iconIv = iconIv;
		this.discountCouponInfoLayout = discountCouponInfoLayout;
		this.discountCouponListLayout = discountCouponListLayout;
		this.rideGoldInfoLayout = rideGoldInfoLayout;
		this.serviceTipLayout = serviceTipLayout;
		this.guideline3 = guideline3;
		this.layerLayout = layerLayout;
		this.priceLoadingLayout = priceLoadingLayout;
		this.priceLabelTv = priceLabelTv;
		this.fixedPriceTv = fixedPriceTv;
		this.onePriceTv = onePriceTv;
		this.noticeTv = noticeTv;
		this.feeLabelTv = feeLabelTv;
		this.checkInfoTv = checkInfoTv;
		this.couponTypeTv = couponTypeTv;
		this.descTv = descTv;
		this.discountCouponInfoTv = discountCouponInfoTv;
		this.endAddrTv = endAddrTv;
		this.endAddrInfoTv = endAddrInfoTv;
		this.realPayFeeTv = realPayFeeTv;
		this.rideGoldInfoTv = rideGoldInfoTv;
		this.serviceFeeTipTv = serviceFeeTipTv;
		this.startAddrTv = startAddrTv;
		this.startAddrInfoTv = startAddrInfoTv;
		this.totalFeeTv = totalFeeTv;
	}
    /**
     * Implementations store the value, set dirty bit 0x1 and request a rebind; the boxed Integer
     * keeps null possible.
     */
    public abstract void setCityId(@Nullable Integer cityId);

    /**
     * Implementations store the manager, set dirty bit 0x2 and request a rebind, so both prices
     * are recomputed even when the city is unchanged.
     */
    public abstract void setGeneralConfigManager(@Nullable GeneralConfigManager generalConfigManager);

}
