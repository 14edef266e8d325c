/*
 * Holds final public references to twenty-seven views of one screen layout. They include a
 * FrameLayout, image views, several custom containers, a CarouselView, a Guideline, a Group and
 * six ViewStubProxy wrappers for sections inflated later. A subclass hands every view to the
 * protected constructor, which stores each in its field once, and callers then use the fields
 * instead of looking views up by id. The stub proxies let later code inflate a section on demand
 * and reach its binding.
 */
package com.bellarix.module_order.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.sydavex.base.view.BottomCardLayout;
import com.sydavex.base.view.BottomScrollView;
import com.sydavex.base.view.HeightChangeConstraintLayout;
import com.sydavex.base.view.HeightChangeLinearLayout;
import com.bellarix.module_order.widget.MainMsgIcon;
import com.bellarix.security.widget.CarouselView;

public abstract class FragmentMainHomeBinding extends ViewDataBinding {

    /**
     * ImageFilterView is the ConstraintLayout ImageView subclass; four fields use it: this one,
     * ivFloatingBall, ivSecurityLogo and moduleMainIvLocation.
     */
    @NonNull
    public final ImageFilterView addressAboveAdImg;
    @NonNull
    public final HeightChangeLinearLayout adsContent;
    @NonNull
    public final View bg;
    @NonNull
    public final View bg2;
    /**
     * A Guideline only positions other ConstraintLayout children and draws nothing.
     */
    @NonNull
    public final Guideline cardTopGuideLine;
    @NonNull
    public final CarouselView carouselView;
    @NonNull
    public final HeightChangeConstraintLayout clCard;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout flMapContainer;
    @NonNull
    public final ImageFilterView ivFloatingBall;
    @NonNull
    public final ImageFilterView ivSecurityLogo;
    @NonNull
    public final ImageView ivTopAd;
    @NonNull
    public final HeightChangeLinearLayout llAds;
    @NonNull
    public final HeightChangeLinearLayout llCard;
    @NonNull
    public final BottomCardLayout mainBottomCardView;
    @NonNull
    public final ImageView mainBottomContentWrapper;
    @NonNull
    public final ImageFilterView moduleMainIvLocation;
    @NonNull
    public final MainMsgIcon msgIcon;
    @NonNull
    public final BottomScrollView scvBottom;
    /**
     * A ConstraintLayout Group applies its visibility and elevation to the views it references, so
     * hiding the Group hides those views.
     */
    @NonNull
    public final Group securityCenterView;
    @NonNull
    public final View vTopOverlay;
    /**
     * Each ViewStubProxy wraps a ViewStub; until the stub is inflated, no real view stands behind
     * it and its binding reads as null.
     */
    @NonNull
    public final ViewStubProxy vsBusinessLine;
    @NonNull
    public final ViewStubProxy vsHomeAddressView;
    @NonNull
    public final ViewStubProxy vsNewUserDiscount;
    @NonNull
    public final ViewStubProxy vsStationView;
    @NonNull
    public final ViewStubProxy vsTaskLayout;
    @NonNull
    public final ViewStubProxy vsUnfinishOrder;
    /**
     * Views must be passed in this exact order. Many share a type, such as View for bg, bg2 and
     * vTopOverlay, or ViewStubProxy for the last six, so a swap would compile but bind the wrong
     * view. _localFieldCount goes to the parent as given.
     */
    protected FragmentMainHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageFilterView addressAboveAdImg, HeightChangeLinearLayout adsContent, View bg
        , View bg2, Guideline cardTopGuideLine, CarouselView carouselView
        , HeightChangeConstraintLayout clCard, ConstraintLayout rootLayout
        , FrameLayout flMapContainer, ImageFilterView ivFloatingBall
        , ImageFilterView ivSecurityLogo, ImageView ivTopAd, HeightChangeLinearLayout llAds
        , HeightChangeLinearLayout llCard, BottomCardLayout mainBottomCardView, ImageView mainBottomContentWrapper
        , ImageFilterView moduleMainIvLocation, MainMsgIcon msgIcon, BottomScrollView scvBottom
        , Group securityCenterView, View vTopOverlay, ViewStubProxy vsBusinessLine
        , ViewStubProxy vsHomeAddressView, ViewStubProxy vsNewUserDiscount, ViewStubProxy vsStationView
        , ViewStubProxy vsTaskLayout, ViewStubProxy vsUnfinishOrder
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressAboveAdImg = addressAboveAdImg;
        this.adsContent = adsContent;
        this.bg = bg;
        this.bg2 = bg2;
        this.cardTopGuideLine = cardTopGuideLine;
        this.carouselView = carouselView;
        this.clCard = clCard;
        this.rootLayout = rootLayout;
        this.flMapContainer = flMapContainer;
        this.ivFloatingBall = ivFloatingBall;
        this.ivSecurityLogo = ivSecurityLogo;
        this.ivTopAd = ivTopAd;
        this.llAds = llAds;
        this.llCard = llCard;
        this.mainBottomCardView = mainBottomCardView;
        this.mainBottomContentWrapper = mainBottomContentWrapper;
        this.moduleMainIvLocation = moduleMainIvLocation;
        this.msgIcon = msgIcon;
        this.scvBottom = scvBottom;
        this.securityCenterView = securityCenterView;
        this.vTopOverlay = vTopOverlay;
        this.vsBusinessLine = vsBusinessLine;
        this.vsHomeAddressView = vsHomeAddressView;
        this.vsNewUserDiscount = vsNewUserDiscount;
        this.vsStationView = vsStationView;
        this.vsTaskLayout = vsTaskLayout;
        this.vsUnfinishOrder = vsUnfinishOrder;
    }

}
