/*
 * Drives the station section of the order detail screen: the station layout, a one-time tip bubble
 * and the station QR code dialog. handleOrder asks the view model for station detail and throttles
 * repeat requests. The LiveData observer set up in onCreate reacts to each result: it toggles
 * views, sends the bubble exposure event and opens the dialog automatically once per order. The
 * companion keeps per-order markers in XlNewKv rather than in fields. The dialog is reached
 * through DialogManagerStrategy from the activity's strategy manager.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.app.Activity
import android.view.View

import androidx.lifecycle.LifecycleOwner

import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.sensor.stationQrcodeButtonClick
import com.sydavex.base.sensor.stationQrcodeButtonExpo
import com.sydavex.base.strategy.MainPhase
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.CarInfoModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.getOrderUuids
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.widget.bubble.IBubbleCallback

//站点相关
class StationMsgStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(), OrderObserver {
    companion object {
        private const val KEY_STATION_BUBBLE_FIRST_ORDER = "xl.key_station_bubble_first_order"
        private const val KEY_STATION_FIRST_ORDER = "xl.key_station_first_order"
        private const val KEY_STATION_FIRST_AUTO_ORDER = "xl.key_station_first_auto_order"

        /**
         * True when no given order uuid equals the id saved by saveBubbleFirstOrder; with a saved
         * "B" and uuids ["A","B"] it returns false, so the bubble stays hidden.
         */
        fun isNotBubbleFirstOrder(orderUuids: List<String>) =
            XlNewKv.getEnv(KEY_STATION_BUBBLE_FIRST_ORDER, "").let { bubbleOrder ->
                orderUuids.find { it == bubbleOrder } == null
            }

        /**
         * 保存是否点击了 气泡
         */
        fun saveBubbleFirstOrder(orderUuid: String) {
            XlNewKv.putEnv(KEY_STATION_BUBBLE_FIRST_ORDER, orderUuid)
        }

        /**
         * Stores order and driver as one string "uuid_driverFid", the same form isNotFirstOrder
         * rebuilds per uuid; order "A" with driver "D7" stores "A_D7".
         */
        fun saveFirstOrder(orderUuid: String, driverFid: String) {
            XlNewKv.putEnv(KEY_STATION_FIRST_ORDER, "${orderUuid}_$driverFid")
        }

        /**
         * True unless some uuid joined as "uuid_driverFid" equals the stored value, so the same
         * order under a different driverFid still returns true.
         */
        fun isNotFirstOrder(orderUuids: List<String>, driverFid: String) =
            XlNewKv.getEnv(KEY_STATION_FIRST_ORDER, "").let { firstOrder ->
                orderUuids.find { "${it}_$driverFid" == firstOrder } == null
            }

        fun saveFirstAutoOrder(orderUuid: String, driverFid: String) {
            XlNewKv.putEnv(KEY_STATION_FIRST_AUTO_ORDER, "${orderUuid}_$driverFid")
        }

        private fun getFirstAutoOrder(): String {
            return XlNewKv.getEnv(KEY_STATION_FIRST_AUTO_ORDER, "") ?: ""
        }

        /**
         * Same matching as isNotFirstOrder, but against the key written by saveFirstAutoOrder;
         * getFirstAutoOrder turns a missing value into an empty string.
         */
        fun isNotFirstAutoOrder(orderUuids: List<String>, driverFid: String) =
            getFirstAutoOrder().let { firstAutoOrder ->
                orderUuids.find { "${it}_$driverFid" == firstAutoOrder } == null
            }

    }

    /**
     * Minimum gap between repeated station detail requests, compared with differences of
     * Aerial.currentTime() in handleOrder.
     */
    private var stationThresholdTime = 15000
    /**
     * Keeps the bubble exposure event to at most once per strategy instance, although the observer
     * runs on every station detail emission.
     */
    private var hasStationBubbleExpo = false
    /**
     * Updated only by throttled requests; the first request, made while the LiveData is still
     * null, leaves it unchanged.
     */
    private var lastStationRequestTime = 0L
    /**
     * Looked up on every access, so it is null whenever no DialogManagerStrategy is registered,
     * and each dialog call through it is then skipped.
     */
    private val dialogManagerStrategy: DialogManagerStrategy?
        get() = delegate.activity().strategyManager
            .obtainSpecific(DialogManagerStrategy::class.java)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The body runs only when both the emitted station info and the current order info are
        // non-null; if either is null, the whole update is skipped.
        delegate.vm().stationDetailModelLiveData.observe(owner) { stationInfo ->
            stationInfo
                ?.let { delegate.vm().getOrderInfoValue() }
                ?.let { model ->
                    //站点引导皮肤
                    if (model.isNeedStationMsg == true) {
                        delegate.binding().llStation.setVisible()
                    } else {
                        delegate.binding().llStation.setGone()
                    }
                    //站点气泡
                    if (isNotBubbleFirstOrder(model.getOrderUuids())) {
                        delegate.binding().stationBubble.setVisible()
                        if (!hasStationBubbleExpo) {
                            stationQrcodeButtonExpo(
                                model.orderFrom.toString(),
                                model.orderUuid.toString(),
                                model.orderStatus.toString()
                            )
                            hasStationBubbleExpo = true
                        }
                    }
                    //站点二维码弹窗内容
                    dialogManagerStrategy?.updateStationQrcodeDialog()
                    // 判断已记录的站点二维码订单是否属于当前订单
                    val isExist = XlNewKv.getStringCommon("STATION_QRCODE_KEY")
                        .let { qrcodeValue ->
                            model.getOrderUuids().find { it == qrcodeValue }
                        }
                    // 高亮标题有值，并且当前订单未记录过时，弹出站点二维码弹窗
                    if (isExist == null && stationInfo.qrCodeTitleHighlight.isNotEmpty()) {
                        // Saving the resolved order id right after showing lets later emissions
                        // find it among getOrderUuids and skip this path; this automatic call
                        // passes true while the QR button passes false.
                        dialogManagerStrategy?.showStationQrcodeDialog(true)
                        XlNewKv.putCommon(
                            "STATION_QRCODE_KEY",
                            delegate.vm().getOrderInfoValue()?.let { it.resolveOrderOnlyId() } ?: ""
                        )
                        // 仅出现一次
                    }
                }
        }

        // Tapping the QR icon counts as using the bubble: it hides it, records the order for
        // isNotBubbleFirstOrder, opens the dialog and sends the click event; without order info
        // nothing happens.
        delegate.binding().ivStationQrcode.setOnClickListener {
            val model = delegate.vm().getOrderInfoValue() ?: return@setOnClickListener
            delegate.binding().stationBubble.setGone()
            saveBubbleFirstOrder(model.resolveOrderOnlyId())
            dialogManagerStrategy?.showStationQrcodeDialog(false)
            stationQrcodeButtonClick(
                model.orderFrom.toString(),
                model.orderUuid.toString(),
                model.orderStatus.toString()
            )
        }
        // Closing the bubble with its suffix icon records the order as the QR tap does, but opens
        // no dialog; with no order info it saves an empty id.
        delegate.binding().stationBubble.setCallback(object : IBubbleCallback {
            override fun onSuffixIconClick(v: View) {
                super.onSuffixIconClick(v)
                val model = delegate.vm().getOrderInfoValue()
                val orderOnlyId = model?.let { it.resolveOrderOnlyId() } ?: ""
                delegate.binding().stationBubble.setGone()
                saveBubbleFirstOrder(orderOnlyId)
            }
        })

    }

    override fun targetStatus(): List<Int> {
        return listOf(10000)
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun handleOrder(orderInfo: OrderInfoModel) {
        //获取站点信息
        if (orderInfo.isNeedStationMsg == true) {
            //获取站点信息
            if (delegate.vm().stationDetailModelLiveData.value == null) {
                // First load: nothing has been fetched yet, so the request skips the throttle
                // check.
                delegate.vm().orderStationDetail(orderInfo.orderId)
            } else {
                //设置一个阈值，15s内只请求一次，避免频繁请求
                if (Aerial.currentTime() - lastStationRequestTime > stationThresholdTime) {
                    // With threshold 15000: after a request at 40000, a call at 50000 (gap 10000)
                    // is skipped, and one at 56000 (gap 16000) requests again and moves the mark
                    // to 56000.
                    lastStationRequestTime = Aerial.currentTime()
                    delegate.vm().orderStationDetail(orderInfo.orderId)
                }
            }
        } else { //隐藏站点皮肤
            // Orders that no longer need station info also close any open station QR dialog.
            delegate.binding().llStation.setGone()
            dialogManagerStrategy?.dismissStationQrCodeDialog()
        }
    }

    override fun handle(vararg data: Any?) {

    }

    /**
     * 是否可以自动弹出站点信息
     */
    fun canAutoShow(
        activity: Activity, orderInfo: OrderInfoModel, carInfoModel: CarInfoModel?
    ): Boolean {
        // The checks return false at the first failure, in this order: finished activity, order
        // without station info, then an order already saved by saveFirstOrder for this driver. A
        // null carInfoModel gives an empty driverFid.
        if (activity.isActivityFinished()) {
            return false
        }
        if (orderInfo.isNeedStationMsg != true) {
            return false
        }
        val orderUuids = orderInfo.getOrderUuids()
        val driverFid = carInfoModel?.driverFid ?: ""
        if (!isNotFirstOrder(orderUuids, driverFid)) {
            return false
        }
        return true
    }
}
