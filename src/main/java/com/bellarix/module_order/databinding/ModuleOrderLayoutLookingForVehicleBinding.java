/*
 * Abstract data-binding base for the looking-for-vehicle layout that exposes 23 final view
 * references and one bindable OrderDetailViewModel field for a subclass to fill. The constructor
 * only stores the views it is handed. It touches no view, so all text colours, visibility and
 * other data work happen in the subclass's bindings.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel;
import com.bellarix.module_order.widget.AddThankFeeLayout;
import com.bellarix.module_order.widget.AddThankFeePop;
import com.bellarix.module_order.widget.InformationExtensionView;
import com.bellarix.module_order.widget.OverTimeCompensationCard;
import com.bellarix.module_order.widget.PlatformSubsidyView;

public abstract class ModuleOrderLayoutLookingForVehicleBinding extends ViewDataBinding {

    @Bindable
    protected OrderDetailViewModel mOrderDetailViewModel;

    public final AddThankFeeLayout addThankFeeLayout;

    public final AddThankFeePop addThankFeePop;

    public final ConstraintLayout clCard;

    public final ConstraintLayout clContent;

    public final ConstraintLayout clTitle;

    public final Group groupCountdown;

    public final Group groupExpectedTime;

    public final ImageFilterView headerBg;

    public final InformationExtensionView informationExtensionView;

    public final ImageView ivVehicle;

    /**
     * Typed as a plain View, so callers can only use View methods on it.
     */
    public final View moduleOrderGuideline7;

    public final LottieAnimationView orderLockedLottieView;

    public final OverTimeCompensationCard overtimeCompensation;

    public final PlatformSubsidyView platformSubsidyView;

    /**
     * The root ConstraintLayout of the inflated layout, which the subclass takes from slot 0 of
     * its binding array.
     */
    public final ConstraintLayout rootLayout;

    public final TextView tvCancel;

    /**
     * tvCompanyStatus and tvOrderStatus are the two text views whose text colour the subclass sets
     * from the view model.
     */
    public final TextView tvCompanyStatus;

    public final TextView tvOrderStatus;

    public final TextView tvPlatformTips;

    public final TextView tvTipsText;

    public final TextView tvTipsText2;

    public final TextView tvWaitTime;

    public final TextView tvWaitTime2;

    /**
     * The parameter order differs from the field order: rootLayout comes right after clTitle, and
     * the two Groups follow it. Subclasses must pass arguments by this signature, not by field
     * order, or views land in the wrong fields, or the casts fail where the types differ.
     */
    protected ModuleOrderLayoutLookingForVehicleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AddThankFeeLayout addThankFeeLayout, AddThankFeePop addThankFeePop, ConstraintLayout clCard
        , ConstraintLayout clContent, ConstraintLayout clTitle, ConstraintLayout rootLayout
        , Group groupCountdown, Group groupExpectedTime, ImageFilterView headerBg
        , InformationExtensionView informationExtensionView, ImageView ivVehicle, View moduleOrderGuideline7
        , LottieAnimationView orderLockedLottieView, OverTimeCompensationCard overtimeCompensation
        , PlatformSubsidyView platformSubsidyView, TextView tvCancel, TextView tvCompanyStatus
        , TextView tvOrderStatus, TextView tvPlatformTips, TextView tvTipsText, TextView tvTipsText2
        , TextView tvWaitTime, TextView tvWaitTime2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addThankFeeLayout = addThankFeeLayout;
        this.addThankFeePop = addThankFeePop;
        this.clCard = clCard;
        this.clContent = clContent;
        this.clTitle = clTitle;
        this.groupCountdown = groupCountdown;
        this.groupExpectedTime = groupExpectedTime;
        this.headerBg = headerBg;
        this.informationExtensionView = informationExtensionView;
        this.ivVehicle = ivVehicle;
        this.moduleOrderGuideline7 = moduleOrderGuideline7;
        this.orderLockedLottieView = orderLockedLottieView;
        this.overtimeCompensation = overtimeCompensation;
        this.platformSubsidyView = platformSubsidyView;
        this.rootLayout = rootLayout;
        this.tvCancel = tvCancel;
        this.tvCompanyStatus = tvCompanyStatus;
        this.tvOrderStatus = tvOrderStatus;
        this.tvPlatformTips = tvPlatformTips;
        this.tvTipsText = tvTipsText;
        this.tvTipsText2 = tvTipsText2;
        this.tvWaitTime = tvWaitTime;
        this.tvWaitTime2 = tvWaitTime2;
    }
}
