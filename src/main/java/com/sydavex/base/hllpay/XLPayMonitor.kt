/*
 * Forwards payment events to the payment kit's monitor and sends its counter callbacks on to this
 * app's reporting. The counter callback is registered once by init: it checks a report switch,
 * logs to Argus when Argus is enabled, then copies the data into a JSON object tracked through
 * XLBaseSensor. The shared mPayScene is set by reportPayUrlReport and read by both later report
 * methods and by the callback, so the URL report must come first. For the order-create scene, the
 * business result is held in mCode and mMsg until reportPayBusinessResultCountByOrderCreate sends
 * it with a pay status.
 */
package com.sydavex.base.hllpay

import com.wellaria.zenverex.hllpaykit.monitor.PayMonitor
import com.wellaria.zenverex.hllpaykit.monitor.PayMonitorCallback
import com.ellenia.wp.argus.android.Argus
import com.sydavex.base.config.isReportPayMonit
import com.sydavex.base.sensor.XLBaseSensor
import com.sydavex.util.DevLog
import org.json.JSONObject

/** 支付监控上报 */
object XLPayMonitor {
    /**
     * Code and message kept from an order-create business result until the order-create report
     * sends them.
     */
    private var mCode = ""
    private var mMsg = ""
    /**
     * Last scene passed to reportPayUrlReport; NOTHING until then.
     */
    private var mPayScene = XLPayScene.NOTHING

    fun init() {
        PayMonitor.initPayMonitor(object : PayMonitorCallback {
            override fun onMonitorCounter(
                metricsName: String?,
                counter: Float,
                data: MutableMap<String, String>?,
                attachData: String?
            ) {
                // When the config switch is off, nothing reaches Argus or the sensor.
                if (!isReportPayMonit()) {
                    return
                }
                metricsName?.let { keyName ->
                    if (keyName.isNotEmpty()) {
                        if (Argus.isEnabled()) {
                            Argus.logger().performance().counter(keyName, counter, data, attachData)
                        }
                        val extra = JSONObject()
                        data?.run {
                            for ((key, value) in this) {
                                extra.put(key, value)
                            }
                        }
                        // NOTHING has an empty cnName, so no payScene key is added for it.
                        if (mPayScene != XLPayScene.NOTHING) {
                            extra.put("payScene", mPayScene.cnName)
                        }
                        // For this metric the code value is moved to code_desc, so the tracked
                        // event carries no code key.
                        if (keyName == "hpayment_pay_business_result_count") {
                            extra.put("code_desc", extra.get("code"))
                            extra.remove("code")
                        }
                        DevLog.log("XLSensor>>", "$keyName $extra")
                        XLBaseSensor().track(keyName, extra)
                    }
                }

            }

            override fun onMonitorSummary(
                metricsName: String?,
                counter: Float,
                data: MutableMap<String, String>?,
                attachData: String?
            ) {

            }

        })
    }

    fun reportPayUrlReport(
        payPath: String,
        payCode: Int,
        payMsg: String,
        payScene: XLPayScene,
    ) {
        mPayScene = payScene
        PayMonitor.reportPayUrlReport(payPath, payCode, payMsg, payScene.cnName)
    }

    fun reportPayBusinessResultCount(code: String, msg: String?) {
        // Order-create results are stored, not sent; a second call here overwrites them before
        // they are reported.
        if (mPayScene == XLPayScene.OrderCreate) {//下单
            mCode = code
            mMsg = msg ?: ""
            return
        }
        PayMonitor.reportPayBusinessResultCountEvent(code, msg ?: "", mPayScene.cnName, "")
    }

    fun reportPayBusinessResultCountByOrderCreate(
        payStatus: String = "",
    ) {//下单的上报单独处理
        // Does nothing unless the last URL report set the order-create scene, so the stored code
        // and message go out only for that scene.
        if (mPayScene != XLPayScene.OrderCreate) {
            return
        }
        PayMonitor.reportPayBusinessResultCountEvent(mCode, mMsg, mPayScene.cnName, payStatus)
    }

    enum class XLPayScene(val cnName: String) {
        OrderCreate("下单"),
        ModifyAddress("修改目的地"),
        RewardDriver("打赏司机"),
        RideSharePrePay("顺风车预付"),
        ExtraCharge("完单后置费用"),
        ThankFee("添加调度费"),
        AddCategory("追加特快品类"),
        WalletRecharge("钱包充值"),
        ServiceIngPay("行程中支付"),
        NOTHING("");
    }
}
