/*
 * Holds direct, typed references to the views of the lock-screen layout, so callers reach them as
 * fields instead of looking each one up by id. The class is abstract and only fills its fields
 * from constructor arguments; a subclass resolves the views from the inflated layout and passes
 * them in. All fields are public and final, so any caller may read them, and they are fixed once
 * construction finishes.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Extends ViewDataBinding, which keeps the root view and the binding component handed to the
 * constructor and runs the rebind cycle that a subclass implements.
 */
public abstract class ActivityLockScreenBinding extends ViewDataBinding {

    public final androidx.constraintlayout.utils.widget.ImageFilterView btnLocation;

    public final androidx.constraintlayout.widget.ConstraintLayout clCar;

    public final androidx.constraintlayout.widget.ConstraintLayout clOrderInfo;

    public final androidx.constraintlayout.widget.ConstraintLayout cvMapView;

    /**
     * The three Group fields are ConstraintLayout groups: a visibility change on a group applies
     * to every view it references, so showing or hiding a whole set goes through the group rather
     * than through each view.
     */
    public final androidx.constraintlayout.widget.Group groupCarInfo;

    public final androidx.constraintlayout.widget.Group groupCompensation;

    public final androidx.constraintlayout.widget.Group groupOrderInfo;

    /**
     * Typed as a ShimmerLayout, not a TextView, despite its name; use it through the layout
     * class's own API.
     */
    public final com.sydavex.base.view.ShimmerLayout hintTextView;

    public final android.widget.ImageView ivCar;

    public final android.widget.ImageView ivDriverLogo;

    public final androidx.constraintlayout.utils.widget.ImageFilterView lockScreenImageFilterView;

    public final com.wellaria.zenverex.xlsctx.view.UserView mapView;

    /**
     * The three Guideline fields are layout anchors that other views are constrained to; they draw
     * nothing, and moving one shifts every view tied to it.
     */
    public final androidx.constraintlayout.widget.Guideline moduleOrderGuideline;

    public final androidx.constraintlayout.widget.Guideline moduleOrderGuideline4;

    public final androidx.constraintlayout.widget.Guideline moduleOrderGuideline8;

    public final com.sydavex.base.view.SlidingFinishLayout slidingFinishLayout;

    public final android.widget.TextView tvCarBrand;

    public final android.widget.TextView tvCompensationAmount;

    public final android.widget.TextView tvCompensationTime;

    public final android.widget.TextView tvCompensationTime1;

    public final android.widget.TextView tvDate;

    public final android.widget.TextView tvLicensePlate;

    public final android.widget.TextView tvTime;

    public final android.widget.TextView tvTitle;

    public final android.view.View vDivider;

    /**
     * Takes each view by position in this exact order, and eight neighbouring parameters are
     * TextViews, so swapping two arguments of the same type still compiles but puts the wrong view
     * in a field. _localFieldCount is the number of observable fields the superclass tracks for
     * this binding.
     */
    protected ActivityLockScreenBinding(Object _bindingComponent, View _root,
            int _localFieldCount, androidx.constraintlayout.utils.widget.ImageFilterView btnLocation,
            androidx.constraintlayout.widget.ConstraintLayout clCar,
            androidx.constraintlayout.widget.ConstraintLayout clOrderInfo,
            androidx.constraintlayout.widget.ConstraintLayout cvMapView,
            androidx.constraintlayout.widget.Group groupCarInfo,
            androidx.constraintlayout.widget.Group groupCompensation,
            androidx.constraintlayout.widget.Group groupOrderInfo,
            com.sydavex.base.view.ShimmerLayout hintTextView, android.widget.ImageView ivCar,
            android.widget.ImageView ivDriverLogo,
            androidx.constraintlayout.utils.widget.ImageFilterView lockScreenImageFilterView,
            com.wellaria.zenverex.xlsctx.view.UserView mapView,
            androidx.constraintlayout.widget.Guideline moduleOrderGuideline,
            androidx.constraintlayout.widget.Guideline moduleOrderGuideline4,
            androidx.constraintlayout.widget.Guideline moduleOrderGuideline8,
            com.sydavex.base.view.SlidingFinishLayout slidingFinishLayout,
            android.widget.TextView tvCarBrand, android.widget.TextView tvCompensationAmount,
            android.widget.TextView tvCompensationTime, android.widget.TextView tvCompensationTime1,
            android.widget.TextView tvDate, android.widget.TextView tvLicensePlate,
            android.widget.TextView tvTime, android.widget.TextView tvTitle,
            android.view.View vDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLocation = btnLocation;
        this.clCar = clCar;
        this.clOrderInfo = clOrderInfo;
        this.cvMapView = cvMapView;
        this.groupCarInfo = groupCarInfo;
        this.groupCompensation = groupCompensation;
        this.groupOrderInfo = groupOrderInfo;
        this.hintTextView = hintTextView;
        this.ivCar = ivCar;
        this.ivDriverLogo = ivDriverLogo;
        this.lockScreenImageFilterView = lockScreenImageFilterView;
        this.mapView = mapView;
        this.moduleOrderGuideline = moduleOrderGuideline;
        this.moduleOrderGuideline4 = moduleOrderGuideline4;
        this.moduleOrderGuideline8 = moduleOrderGuideline8;
        this.slidingFinishLayout = slidingFinishLayout;
        this.tvCarBrand = tvCarBrand;
        this.tvCompensationAmount = tvCompensationAmount;
        this.tvCompensationTime = tvCompensationTime;
        this.tvCompensationTime1 = tvCompensationTime1;
        this.tvDate = tvDate;
        this.tvLicensePlate = tvLicensePlate;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
        this.vDivider = vDivider;
    }
}
