/*
 * Receives pay broadcasts and passes each one on to logging, monitoring, the pay manager and
 * analytics. A result broadcast has its extras read. Its code is turned into a name through
 * fromCode for XLPayMonitor, handed with uuid and flag to HllPayManager.parsePayResult, and then
 * reported through HllPaySensor. A close broadcast posts null on the hll_pay_close bus channel and
 * reports the result "2".
 */
package com.sydavex.base.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.hllpay.fromCode
import com.sydavex.base.sensor.HllPaySensor
import com.bellarix.sensors.core.XLSensors

/**
 * Desc: 订单支付的通知
 */
class HllPayResultReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // This runs before the null check, so auto-tracking sees every broadcast, including ones
        // with a null intent or an unknown action.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        intent?.let {
            when (intent.action) {
                "com.wellaria.zenverex.hllpay_result" -> {
                    //支付结果 不传时为 1
                    val payResult = intent.getIntExtra("pay_result", 1)

                    val uuid = intent.getStringExtra("pay_uuid")

                    val flag = intent.getStringExtra("pay_flag")
                    val msg = intent.getStringExtra("pay_msg")
                    XLSensors.logger().printer().d(
                        "HllPayResultReceiver",
                        "支付结果 -> $payResult " +
                                " uuid -> $uuid" +
                                "  flag -> $flag"
                    )
                    // A code that fromCode does not know gives null, so the monitor gets an empty
                    // name instead.
                    val cnName = fromCode(payResult)?.cnName ?: ""
                    XLPayMonitor.reportPayBusinessResultCount(cnName, msg)
                    HllPayManager.parsePayResult(uuid, flag, payResult)
                    HllPaySensor.orderPayResultSensor(payResult.toString())
                }

                "com.wellaria.zenverex.close" -> {
                    XLSensors.logger().printer().d("HllPayResultReceiver", "ACTION_PAY_CLOSE")
                    LiveEventBus.get("hll_pay_close").post(null)
                    // The fixed string "2" goes through the same orderPayResultSensor, which also
                    // adds the current pay scene from HllPayManager.
                    HllPaySensor.orderPayResultSensor("2")
                }
            }
        }

    }

}
