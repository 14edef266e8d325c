package com.bellarix.module_order.view.company_order.confirm

import com.bellarix.module_order.databinding.ModuleOrderActivityCompanyOrderComfirmBinding

// The confirm screen names the views of its binding by role; these map each name to the view
// the generated binding holds under its layout id.
internal val ModuleOrderActivityCompanyOrderComfirmBinding.confirmMap get() = mapView
internal val ModuleOrderActivityCompanyOrderComfirmBinding.flipper get() = vfPriceUnit
internal val ModuleOrderActivityCompanyOrderComfirmBinding.carousel get() = carouselView
internal val ModuleOrderActivityCompanyOrderComfirmBinding.sixteenText get() = textView16
internal val ModuleOrderActivityCompanyOrderComfirmBinding.topIconView get() = ivIcon
internal val ModuleOrderActivityCompanyOrderComfirmBinding.realPayFeeText get() = tvRealPayFee
internal val ModuleOrderActivityCompanyOrderComfirmBinding.confirmText get() = tvConfirm
internal val ModuleOrderActivityCompanyOrderComfirmBinding.loadingLayout get() = rlPriceLoading
internal val ModuleOrderActivityCompanyOrderComfirmBinding.priceLoadingView get() = clPriceLoading
internal val ModuleOrderActivityCompanyOrderComfirmBinding.priceCalcLayout get() = modulePriceCalclayout
internal val ModuleOrderActivityCompanyOrderComfirmBinding.priceCalcInfoLayout get() = clPriceCalcInfo
internal val ModuleOrderActivityCompanyOrderComfirmBinding.priceCalcFailLayout get() = clPriceCalcFail
internal val ModuleOrderActivityCompanyOrderComfirmBinding.noOpenCityLayout get() = clNoOpenCity
internal val ModuleOrderActivityCompanyOrderComfirmBinding.serviceFeeTipText get() = tvServiceFeeTip
internal val ModuleOrderActivityCompanyOrderComfirmBinding.descText get() = tvDesc
internal val ModuleOrderActivityCompanyOrderComfirmBinding.feedbackIcon get() = moduleMainIvFeedback
internal val ModuleOrderActivityCompanyOrderComfirmBinding.refreshButton get() = btnPriceCalcRefresh
internal val ModuleOrderActivityCompanyOrderComfirmBinding.feeDetailView get() = moduleOrderLayer
internal val ModuleOrderActivityCompanyOrderComfirmBinding.securityLogo get() = ivSecurityLogo
internal val ModuleOrderActivityCompanyOrderComfirmBinding.locationIcon get() = moduleMainIvLocation
