package com.sydavex.base.hllpay

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.sensor.HllPaySensor
import com.wellaria.zenverex.hllpaykit.HllPayHelper
import com.wellaria.zenverex.hllpaykit.observer.HllPayInfo
import com.wellaria.zenverex.hllpaykit.ui.activity.HalfPayActivity
import com.bellarix.llandroidutilcode.util.ActivityUtils
import java.util.Observable

/**
 * 收银台支付：发起支付、收银台事件埋点、把 HllPayResultReceiver 收到的结果交给发起方。
 * Holds one payment at a time; a new pay replaces the previous one.
 */
object HllPayManager {

    private var payScene: HllPayScene? = null
    var payType: HllPayType? = null
        private set
    private var pageType: HllPayPageType? = null
    private var orderUuids: List<String> = emptyList()
    private var payToken: String = ""
    private var livedataKey: String = ""
    private var callback: HllPayResultCallback? = null
    private var cancelledCallback: HllPayResultCallback? = null

    fun getPayScene(): HllPayScene? = payScene

    @JvmName("currentPayType")
    fun getPayType(): HllPayType? = payType

    fun getPageType(): HllPayPageType? = pageType

    fun getCurrentOrderUuid(): List<String> = orderUuids

    /**
     * Opens the cashier (half screen or full page) for payToken. The result comes back through
     * parsePayResult to callback, and is posted on LiveEventBus under livedataKey.
     */
    fun pay(
        context: Context?,
        payScene: HllPayScene,
        isHalfScreenCashier: Boolean,
        orderIds: List<String>?,
        payToken: String?,
        livedataKey: String,
        callback: HllPayResultCallback?
    ) {
        this.payScene = payScene
        this.pageType = if (isHalfScreenCashier) HllPayPageType.Half else HllPayPageType.Full
        this.orderUuids = orderIds ?: emptyList()
        this.payToken = payToken ?: ""
        this.livedataKey = livedataKey
        this.callback = callback
        this.payType = null
        HllPayHelper.Builder()
            .withContext(context as? Activity)
            .withToken(this.payToken)
            .withUUID(orderUuids.firstOrNull() ?: "")
            .withHalf(isHalfScreenCashier)
            .pay()
    }

    /**
     * A result for another order than the current payment is ignored. The callback is used once.
     */
    fun parsePayResult(uuid: String?, flag: String?, payResult: Int) {
        val current = callback ?: return
        if (!uuid.isNullOrEmpty() && orderUuids.isNotEmpty() && uuid !in orderUuids) return
        callback = null
        cancelledCallback = if (fromCode(payResult) == HllPayResult.Cancel) current else null
        if (livedataKey.isNotEmpty()) {
            LiveEventBus.get(livedataKey).post(payResult)
        }
        when (fromCode(payResult)) {
            HllPayResult.Success -> current.success()
            HllPayResult.Cancel -> current.cancel(payResult)
            else -> current.unknown(payResult)
        }
    }

    /**
     * Cashier events from CheckCounterObservable: remembers the chosen pay type and reports page
     * exposure, payment confirmation and network errors.
     */
    fun dealObserver(
        o: Observable?,
        arg: Any?,
        orderIds: List<String>,
        orderFrom: OrderFrom?,
        productType: ProductType?,
        productList: List<String>
    ) {
        val info = arg as? HllPayInfo ?: return
        val type = info.payCode.toHllPayType()
        if (type != HllPayType.Undefined) payType = type
        val scene = payScene?.name ?: orderFrom?.toString() ?: ""
        val page = pageType?.cnName ?: ""
        when (info.type.toHllPayEvent()) {
            HllPayEvent.PageExposure ->
                HllPaySensor.orderPayExpo(orderIds, type.cnName, scene, page, productType, productList)
            HllPayEvent.ConfirmPayment ->
                HllPaySensor.orderPay(type.cnName, orderIds, page, scene, info.combinePay, productType, productList)
            HllPayEvent.NetworkError ->
                HllPaySensor.networkError(info.reportEvent ?: "", info.reportArgs ?: emptyMap())
            else -> {}
        }
    }

    /**
     * Asks whether to give up paying. Going on opens the cashier again with the same token.
     */
    fun showQuitPaymentDialog(
        activity: Activity?,
        orderIds: List<String>,
        content: CharSequence? = null,
        describe: String? = null
    ) {
        if (activity == null || activity.isFinishing) return
        HllPaySensor.abandonPayPopupExpo(orderIds, describe ?: "")
        AlertDialog.Builder(activity)
            .setTitle("确定放弃支付吗？")
            .setMessage(content)
            .setPositiveButton("继续支付") { dialog, _ ->
                dialog.dismiss()
                HllPaySensor.abandonPayPopupClick(orderIds, "继续支付", describe ?: "")
                if (callback == null) callback = cancelledCallback
                HllPayHelper.Builder().withContext(activity).withToken(payToken)
                    .withUUID(orderIds.firstOrNull() ?: "").withHalf(pageType == HllPayPageType.Half).pay()
            }
            .setNegativeButton("放弃支付") { dialog, _ ->
                dialog.dismiss()
                HllPaySensor.abandonPayPopupClick(orderIds, "放弃支付", describe ?: "")
            }
            .show()
    }

    /**
     * Closes the half screen cashier when it is the top page.
     */
    fun closeHalfScreenCashier(activity: Activity?) {
        val top = ActivityUtils.getTopActivity()
        if (top is HalfPayActivity && top !== activity) {
            top.finish()
        }
    }

    /**
     * Drops the payment in progress, e.g. when its page goes away.
     */
    fun recycle() {
        callback = null
        cancelledCallback = null
        payScene = null
        payType = null
        pageType = null
        orderUuids = emptyList()
        payToken = ""
        livedataKey = ""
    }

    /**
     * 回到前台：通知收银台重新查询支付结果
     */
    fun back2App() {
        HllPayHelper.back2App()
    }
}
