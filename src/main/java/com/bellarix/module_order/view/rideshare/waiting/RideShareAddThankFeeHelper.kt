/*
 * Holds per-order state for the waiting page's thank-fee controls and derives timings, fee options
 * and limits from it. initialize sets the order uuid and fee config, and onOrderInfoUpdate
 * replaces the order snapshot. Each query reads these fields and falls back to defaults while they
 * are null. Timings are measured from a first-entry timestamp that is stored per order in a
 * key-value store, so it survives leaving and reopening the page.
 */
package com.bellarix.module_order.view.rideshare.waiting

import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.util.XlNewKv
import com.sydavex.util.parseIntOrZero
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderServiceFeeAmountBean
import com.bellarix.lib_common_base.model.UserBillItem
import com.bellarix.lib_common_base.model.orderTagList

/**
 * 车主感谢费控制逻辑相关 helper
 *
 */
class RideShareAddThankFeeHelper {

    private var orderUuid: String? = null

    /**
     * Latest order snapshot; it stays null until onOrderInfoUpdate is called, so the order-based
     * queries return their null-case results before then.
     */
    private var orderInfo: OrderInfoModel? = null

    private var serviceFeeModel: OrderServiceFeeAmountBean? = null

    companion object {
        /**
         * Fallback fee options, used only when the config has neither dynamic tags nor an amount
         * list.
         */
        private val DEFAULT_FEE_LIST = arrayOf("200", "500", "800", "1000")
    }

    fun initialize(orderUuid: String?, serviceFeeModel: OrderServiceFeeAmountBean?) {
        this.orderUuid = orderUuid
        this.serviceFeeModel = serviceFeeModel
    }

    fun onOrderInfoUpdate(model: OrderInfoModel) {
        this.orderInfo = model
    }

    /**
     * Returns false until an order snapshot with a matching billPayStatus has been supplied.
     */
    fun isPayPending() = orderInfo?.billPayStatus == BillPayStatus.PAY_PENDING.value

    /**
     * 等待页面展示加价服务费提示的时间
     */
    fun showTipTime(): Int =
        (serviceFeeModel?.waitTimeShowMsg ?: 60) - waitPageEnterElapsed(firstIntoWaitingTime())

    /**
     * 等待页面展示加价服务费的时间
     */
    fun showAmountLayoutTime(): Int =
        (serviceFeeModel?.waitTimeShowAmount ?: 30) - waitPageEnterElapsed(firstIntoWaitingTime())

    /**
     * Dynamic tag amounts take precedence over serviceFeeAmountList, which takes precedence over
     * DEFAULT_FEE_LIST; a non-null but empty tag list still wins and yields an empty array.
     */
    fun feeList(): Array<String> =
        serviceFeeModel?.dynamicServiceFeeTagList?.map { bean -> bean.serviceFeeTagAmount.toString() }?.toTypedArray()
            ?: (serviceFeeModel?.serviceFeeAmountList?.toTypedArray() ?: DEFAULT_FEE_LIST)

    /**
     * @return 是否能超过车主感谢费最大值
     *
     * @param equal 超过最大值是否可以相等，true 代表到达最大值即可超过，false 代表需要超过最大值才算
     */
    fun isServiceFeeMaximumReached(fee: Int, equal: Boolean = false): Boolean {
        // The amount already added is read from addedServiceFee's paidPriceFen; unparsable text
        // and a missing bill both give 0. For example, with added 500, fee 500 and maximum 1000,
        // equal=true returns true and equal=false returns false.
        val added = addedServiceFee()?.paidPriceFen?.parseIntOrZero() ?: 0
        return if (equal) {
            (added + fee) >= serviceFeeMaximum()
        } else {
            (added + fee) > serviceFeeMaximum()
        }
    }

    /**
     * @return 车主感谢费最大值
     */
    fun serviceFeeMaximum(): Int = serviceFeeModel?.serviceFeeMaximum ?: 10000

    /**
     * @return 当前订单最近一次已加价的服务费账单详情
     */
    fun addedServiceFee(): UserBillItem? {
        // Aggregation orders hold the tip as a total in payAmountInfo, so a bill item is built
        // from that total; other orders look the item up in the pre-bill list.
        val isAggregationOrder = orderInfo?.isAggregationOrder == true

        return if (isAggregationOrder) {
            // Only a positive total produces an item. The amount string fills two constructor
            // positions, and the third argument matches the billType used in the lookup below.
            orderInfo?.payAmountInfo?.totalTipAmountFen?.takeIf { it > 0 }?.run {
                val tipAmountFen = this.toString()
                UserBillItem(
                    "", "", "5", "", "",
                    "", "", tipAmountFen, "", "",
                    "", tipAmountFen, "", "", "", ""
                )
            }
        } else {
            // find returns the first matching pre-bill item, or null when there is none.
            orderInfo?.billDetail?.userPreBillItems?.find { billItem ->
                billItem.billType == "5"
            }
        }
    }

    /**
     * 是否有接人 or 带客出发
     */
    fun hasPickup(): Boolean {
        val statusList = listOf(
            OrderStatus.ON_GOING.value,
            OrderStatus.ON_GOING_RIDE_SHARE.value,
            OrderStatus.LOADING.value,
            OrderStatus.ORDER_LOADED.value
        )

        // A null orderInfo or a null status gives false, because null is not in the list.
        return orderInfo?.orderStatus in statusList
    }

    /**
     * @return 当前页面的首次进入时间
     */
    private fun firstIntoWaitingTime(): Long {
        // The storage key uses the id resolved from orderInfo, falling back to orderUuid; if
        // neither exists, the current time is returned without being stored, so the elapsed time
        // is zero.
        val ko_order_no = orderInfo?.let { info ->
            info.resolveOrderOnlyId()
        } ?: orderUuid ?: return Aerial.currentTime()

        return XlNewKv.getLongCommon("FIRST_INTO_WAITING$ko_order_no").run {
            // A missing or zero stored value means this is the first entry, so the current time is
            // stored and returned. For example, if entry was stored 45 s ago, the default config
            // gives showTipTime 60-45=15 and showAmountLayoutTime 30-45=-15.
            if (this == null || this == 0L) {
                val time = Aerial.currentTime()
                XlNewKv.putCommon("FIRST_INTO_WAITING$ko_order_no", time)
                time
            } else {
                this
            }
        }
    }

    /**
     * 从首次进入页面的时间到现在的经过的时间
     *
     * @param firstIntoTime 首次进入页面的时间
     */
    private fun waitPageEnterElapsed(firstIntoTime: Long): Int =
        ((Aerial.currentTime() - firstIntoTime) / 1000).toInt()

    /**
     * Records the tip click under a key built from orderUuid; nothing is stored when orderUuid is
     * null.
     */
    fun saveClickStatus() {
        orderUuid?.apply {
            XlNewKv.putCommon("key_order_thank_fee_tips_$this", true)
        }
    }

    fun clickStatus(): Boolean {
        // With no tags the result is false; otherwise any returns the stored click flag for
        // orderUuid, and the flag read does not depend on the tag elements.
        if (orderTagList(orderInfo).isEmpty()) return false

        return orderTagList(orderInfo).any {
            XlNewKv.getBooleanCommon("key_order_thank_fee_tips_$orderUuid")
        }
    }
}
