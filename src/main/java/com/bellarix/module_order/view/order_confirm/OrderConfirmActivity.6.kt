package com.bellarix.module_order.view.order_confirm

import android.view.View
import android.widget.TextView
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.extendkt.hide
import com.sydavex.base.extendkt.show
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.UserIndexOrderCheck
import com.bellarix.lib_common_base.model.couponOf
import com.bellarix.lib_common_base.model.defaultPriceInfo
import com.bellarix.lib_common_base.model.hasCouponGuide
import com.bellarix.lib_common_base.model.isDefaultSelected
import com.bellarix.lib_common_base.model.isFixedPrice
import com.bellarix.lib_common_base.model.isSamePriceInfo
import com.bellarix.lib_common_base.model.isUserOffer
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.widget.multicategory.categoryCount
import java.util.Observer

class OrderConfirmActivity : BaseVmActivity<OrderConfirmVM, ActivityOrderConfirmBinding>(),
        IOrderConfirmDelegate,
        GrayThemeConfig.IGrayTheme,
        Observer {

    private var guideView: View? = null
    private var mcPriceCalcModel: MCPriceCalcModel? = null

    private var failType = 1
    private var isShowCouponPop: Boolean = false

    /**
     * Does nothing until a price model exists and a price info is given.
     */
    override fun updateFloatingView(priceInfo: MCPriceInfo?, userBidChecked: Boolean) {
        if (priceInfo != null) {
            mcPriceCalcModel?.apply {
                mBinding.floatingView.initialize(this, priceInfo, userBidChecked, mBinding.newUserDiscount)
            }
        }
    }

    override fun updateOrderConfirmButton(priceInfo: MCPriceInfo?) {
        mcPriceCalcModel?.apply {
            mBinding.orderConfirmButton.initialize(this, priceInfo, this@OrderConfirmActivity) { }
        }
    }

    private fun updatePriceCalcInfoV2(newMCPriceCalcModel: MCPriceCalcModel) {
        mcPriceCalcModel = newMCPriceCalcModel

        val checkedCategoryInfo = mBinding.multiCategory.getCheckedMultiCategoryInfo()
        // Keeps the user's current choice across recalculations by matching it against the new
        // list with isSamePriceInfo; falls back to the model's default when nothing is checked,
        // nothing matches or the list is null.
        val checkedPriceInfo = newMCPriceCalcModel.priceInfoList
                ?.find { checkedCategoryInfo?.priceInfo?.isSamePriceInfo(it) == true }
                ?: newMCPriceCalcModel.defaultPriceInfo
        onlineLog("updatePriceCalcInfoV2, model = $newMCPriceCalcModel, defaultSelected = ${newMCPriceCalcModel.defaultPriceInfo}, checkedCategoryInfo = $checkedCategoryInfo , priceInfo = $checkedPriceInfo")

        mBinding.orderConfirmButton.show()
        mBinding.priceDetailView.show()
        mBinding.bottomBar.show()
        mBinding.serviceTipView.show()

        // The floating view and coupon guide are refreshed in the callback, after the button has
        // taken the new model.
        mBinding.orderConfirmButton.initialize(newMCPriceCalcModel, checkedPriceInfo, this) {
            updateFloatingView(checkedPriceInfo, checkedCategoryInfo?.userBidChecked ?: false)
            showCouponGuide(checkedPriceInfo)
        }
        mBinding.multiCategory.initialize(newMCPriceCalcModel, this)
        routeUpdateTmc(newMCPriceCalcModel)

        if (popupCouponEnable() && checkedPriceInfo != null) {
            // Cleared right after the check passes, so popupCouponEnable returns false on later
            // recalculations until the flag is set again.
            isShowCouponPop = false
            getCouponPopManager().initialize(newMCPriceCalcModel) {
                mBinding.multiCategory.onCouponPopDismiss()
            }
            // A null coupon id is sent as the string "null", since toString on a nullable gives
            // that.
            OrderSensor.Builder().putParams("coupon_id", checkedPriceInfo.couponInfo?.couponId.toString())
                    .build("confirm_coupon_popup")
                    .trace()
        }

        showTipsPop()
        checkedPriceInfo?.apply { confirmPageExpo(this) }
        evaluateEventCollect(newMCPriceCalcModel)
        // toInt drops the fraction; null is passed when no price info was found.
        DataCollectionSensorWrapper.reportTargetPrice(checkedPriceInfo?.realPayFee?.toInt())
    }

    private fun showCouponGuide(priceInfo: MCPriceInfo?) {
        val model = mcPriceCalcModel ?: return
        val dataSize = model.categoryCount

        // 多品类时，不展示优惠指引
        if (dataSize > 1) return

        // 当前价格信息是否有优惠
        val hasCoupon = priceInfo?.hasCouponGuide ?: false
        if (!hasCoupon) return

        // 是否首次展示优惠指引
        val showCouponGuide = XlNewKv.getCommon("isFirstShowCouponGuide", true) ?: true
        // A ViewStub loses its parent once inflated, and inflating it again throws, so a null
        // parent here means the guide is already inflated and is skipped.
        val parent = mBinding.guideStub.viewStub?.parent
        if (showCouponGuide && parent != null) {
            guideView = mBinding.guideStub.viewStub?.inflate()
            guideView
                    ?.findViewById<TextView>(R.id.module_order_confirm_guide_gotit)
                    ?.setOnClickListener {
                        guideView?.setVisibility(View.GONE)
                        XlNewKv.putCommon("isFirstShowCouponGuide", false)
                    }
        }
    }

    private fun confirmPageExpo(priceInfo: MCPriceInfo) {
        val titles = mcPriceCalcModel
                ?.priceInfoList
                ?.map { if (it.isFixedPrice) "一口价" else it.title }
                ?.toMutableList()
        // Adds one "用户出价" per user-offer entry after the mapped titles; e.g. two entries with one
        // user offer give three titles.
        mcPriceCalcModel?.priceInfoList
                ?.filter { it.isUserOffer }
                ?.forEach { _ ->
                    titles?.add("用户出价")
                }
        onlineLog("confirmPageExpo, titles = $titles")
        OrderSensor.Builder()
                .putParams("page_exposure", "页面曝光")
                .putParams("city_id", LocalCommonRepository.locatedCity?.cityId ?: "")
                .putParams("platform_type", "XL_ANDROID")
                .putParams("estimate_time", "${priceInfo.estimatedBoardingTime ?: 0}")
                .putParams("order_category", "${if (priceInfo.isUserOffer) 2 else 1}")
                .putParams("category_name", titles?.joinToString(","))
                .putParams("has_highway_tip", if (mcPriceCalcModel?.distanceInfo?.isContainTollRoad == true) "1" else "0")
                .build("confirm_page_expo").trace()
    }

    override fun popupCouponEnable(): Boolean {
        val model = mcPriceCalcModel ?: return false
        // All must hold: a model, a default price info, a coupon or default selection, the popup
        // flag, and a new-user model.
        val priceInfo = model.defaultPriceInfo ?: return false

        return priceInfo.run {
            val defaultSelected = isDefaultSelected
            val isNewUser = model.isNewCompleteOrderUser == true

            (couponOf != null || defaultSelected) && isShowCouponPop && isNewUser
        }
    }

    /**
     * Hides all price content while loading; stopLoadingAni only stops the animation, and
     * updatePriceCalcInfoV2 shows the content again.
     */
    private fun startLoadingAni() {
        mBinding.loadingAnimation.start()
        mBinding.orderConfirmButton.hide()
        mBinding.failView.hide()
        mBinding.errorView.hide()
        mBinding.loadingHint.visibility = View.GONE
        mBinding.priceDetailView.hide()
        mBinding.bottomBar.hide()
        mBinding.serviceTipView.hide()
        mBinding.footerView.hide()
    }

    private fun stopLoadingAni() {
        mBinding.loadingAnimation.stop()
    }

    /**
     * Types 1 and 2 share the fail view and 3 shows the error view with msg; any other type only
     * records failType and leaves the views as they are.
     */
    private fun showPriceCalcFail(type: Int = 1, msg: String = "") {
        failType = type
        when (type) {
            1,
            2,
            -> {
                mBinding.failView.show()
                mBinding.errorView.hide()

                mBinding.orderConfirmButton.hide()
                mBinding.loadingHint.visibility = View.GONE
                mBinding.priceDetailView.hide()
                mBinding.bottomBar.hide()
                mBinding.serviceTipView.hide()
                mBinding.footerView.hide()
            }
            3 -> {
                mBinding.errorView.show()
                mBinding.failView.hide()

                mBinding.orderConfirmButton.hide()
                mBinding.errorMessage.setText(msg)

                mBinding.loadingHint.visibility = View.GONE
                mBinding.priceDetailView.hide()
                mBinding.bottomBar.hide()
                mBinding.serviceTipView.hide()
                mBinding.footerView.hide()
            }
        }
    }

    private fun showUnFinishOrder(userIndexOrderCheck: UserIndexOrderCheck?) {
        if (userIndexOrderCheck != null) {
            getOrderInProgressDialog().show(this, false, userIndexOrderCheck.epId, userIndexOrderCheck) {
                // Set before confirmClick so that call sees the unpaid order as confirmed.
                mVM.confirmUnPaidOrder = true
                confirmClick()
            }
        }
    }
}
