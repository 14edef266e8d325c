/*
 * Chooses which single promotional float view to show on the order matching screen and hides the
 * others, based on the view model's order data and a stored bargain record. initialize checks the
 * options in a fixed order: valid bargain drivers, category banner, POI guide, dynamic subsidy
 * amount, and finally the information extension view. Showing the bargain view saves an order id.
 * When that id matches one of the order's bargain uuids, all non-bargain branches are skipped and
 * everything is hidden. Once the order lock has succeeded, nothing is changed.
 */
package com.bellarix.module_order.view.new_order_detail.matching

import android.view.View
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.extendkt.setGone
import com.sydavex.util.XlNewKv
import com.sydavex.util.parseLongOrZero
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.PoiGuideModel
import com.bellarix.lib_common_base.model.bargainOrderUuids
import com.bellarix.lib_common_base.model.isSpecialOrder
import com.bellarix.lib_common_base.model.isSubsidyOrder
import com.bellarix.module_order.databinding.OrderMatchingBinding
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.trackWaitPageSubsidyExpo
import com.bellarix.module_order.view.rideshare.waiting.trackPriceAgreeExpo

class OrderMatchingFloatViewManager(
    val delegate: IOrderDetailDelegate,
    val binding: OrderMatchingBinding) {

    fun initialize() {
        // After a successful lock the views are left exactly as they are; hideAll is not called.
        if (OrderLockManager.isSuccessful()) return
        // Bargain drivers win even when a bargain record exists; every later branch requires that
        // no record exists.
        if (hasBargainDrivers()) {
            showDriverBargainView()
            binding.expressCarFloatView.hide()
            binding.poiGuideFloatView.hide()
            binding.platformSubsidyView.hide()
            binding.informationExtensionView.hide()
        } else if (orderInfoModel()?.categoryBannerText?.isNotEmpty() == true && !hasBargainRecord() && !isSpecialOrder(orderInfoModel())) {
            binding.orderBargainView.hide()
            showExpressCarFloatView(orderInfoModel())
            binding.poiGuideFloatView.hide()
            binding.platformSubsidyView.hide()
            binding.informationExtensionView.hide()
        } else if (poiGuideModel()?.isValid == true && !hasBargainRecord()) {
            binding.orderBargainView.hide()
            binding.expressCarFloatView.hide()
            showFenceGuideFloatView(orderInfoModel(), poiGuideModel())
            binding.platformSubsidyView.hide()
            binding.informationExtensionView.hide()

        } else if (hasDynamicTr() && !hasBargainRecord()) {
            binding.orderBargainView.hide()
            binding.expressCarFloatView.hide()
            binding.poiGuideFloatView.hide()
            showPlatformSubsidyView(orderInfoModel())
            binding.informationExtensionView.hide()

        } else if (!hasBargainRecord()) {
            binding.orderBargainView.hide()
            binding.expressCarFloatView.hide()
            binding.poiGuideFloatView.hide()
            binding.platformSubsidyView.hide()
            showInformationExtensionView(orderInfoModel())

        } else {
            // Reached when the stored record matches this order but no driver offer is still
            // valid.
            hideAll()
        }
    }

    private fun showFenceGuideFloatView(orderInfoModel: OrderInfoModel?, poiGuideModel: PoiGuideModel?) {
        binding.poiGuideFloatView.initialize(orderInfoModel, poiGuideModel)
    }

    private fun showPlatformSubsidyView(orderInfo: OrderInfoModel?) {
        // Subsidy orders hide this view even though its branch was chosen, so the screen can end
        // up showing no float view.
        if (orderInfo != null && isSubsidyOrder(orderInfo)) {
            binding.platformSubsidyView.hide()
            return
        }
        binding.platformSubsidyView.initialize(delegate.vm().dynamicTrAmount, orderInfo)
    }

    private fun showInformationExtensionView(orderInfo: OrderInfoModel?) {
        if (orderInfo != null && isSubsidyOrder(orderInfo)) {
            binding.informationExtensionView.hide()
            return
        }
        binding.informationExtensionView.initialize(orderInfo) {
            trackWaitPageSubsidyExpo(orderInfo)
        }
    }



    private fun showDriverBargainView() {
        if (binding.orderBargainView.visibility != View.VISIBLE) {
            // Exposure is tracked only when the view is not yet visible, so repeated initialize
            // calls are not tracked again. A null order uuid returns early, before the record is
            // saved or the view is initialized.
            trackPriceAgreeExpo(delegate.vm().orderUuid.value ?: return, delegate.vm().orderInfoValue?.categoryTitle ?: "")
        }
        // An empty string is saved when the order id cannot be resolved.
        saveBargainRecord(delegate.vm().orderInfoValue?.resolveOrderOnlyId() ?: "")
        binding.orderBargainView.initialize(delegate)
    }

    private fun showExpressCarFloatView(orderInfo: OrderInfoModel?) {
        binding.expressCarFloatView.initialize(orderInfo?.categoryBannerText ?: "")
    }

    fun hideAll() {
        binding.informationExtensionView.hide()
        binding.platformSubsidyView.hide()
        binding.poiGuideFloatView.hide()
        binding.orderBargainView.hide()
        binding.expressCarFloatView.setGone()
    }

    /**
     * True when the amount is 100 or more; for example, 99 falls through to the information
     * extension branch.
     */
    private fun hasDynamicTr() = delegate.vm().dynamicTrAmount >= 100

    /**
     * True if any offer's bargainInvalidAt, parsed as a long, is later than Aerial.currentTime().
     * Missing or unparseable values become 0 and count as expired.
     */
    private fun hasBargainDrivers(): Boolean {
        val list = delegate.vm().bargainDriverModel.value?.driverConsultVOList
        if (list.isNullOrEmpty()) {
            return false
        }
        list.forEach {
            val time = it.bargainInvalidAt?.parseLongOrZero() ?: 0L
            if (time > Aerial.currentTime()) return true
        }
        return false
    }

    private fun orderInfoModel() = delegate.vm().orderInfoValue

    private fun poiGuideModel(): PoiGuideModel? = delegate.vm().poiGuideModel.value?.data

    /**
     * Compares the one stored record against every uuid that bargainOrderUuids returns for the
     * order. Only the most recently saved id is kept, so a bargain on another order overwrites it.
     */
    private fun hasBargainRecord(): Boolean {
        val uuids = bargainOrderUuids(delegate.vm().orderInfoValue)
        val record = XlNewKv.getEnv(KEY_BARGAIN_RECORD, "") ?: ""
        return uuids.any { it == record }
    }

    private fun saveBargainRecord(orderUuid: String) {
        XlNewKv.putEnv(KEY_BARGAIN_RECORD, orderUuid)
    }

    companion object {
        /**
         * Stored in the env scope of XlNewKv, whereas the lock flags use the common scope.
         */
        const val KEY_BARGAIN_RECORD = "xl.bargain_record"
    }
}
