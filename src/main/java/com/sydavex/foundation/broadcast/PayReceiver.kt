/*
 * Receives the payment-result broadcast, passes the result code to the callback, logs it and sends
 * an analytics event tagged with the business type and payment method. The method comes from
 * CheckCounterObservable: the constructor registers this receiver as an observer, and update
 * stores the latest known pay code, so the method is known only if an update arrives before the
 * broadcast. Callers must call releaseObserver to unregister, and it returns this for chaining.
 */
package com.sydavex.foundation.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.sydavex.util.DevLog
import com.bellarix.sensors.core.XLSensors

import java.util.Observable
import java.util.Observer

import org.json.JSONObject

class PayReceiver(
    private val businessType: String,
    private val payResultFunc: (result: Int) -> Unit
): BroadcastReceiver() ,Observer{

    companion object {
        private const val ACTION_PAY = "com.wellaria.zenverex.hllpay_result"
    }

    /**
     * -1 means no method is known yet, which payType reports with its unknown label.
     */
    private var payCode = -1//支付方式
    init {
        CheckCounterObservable.getInstance().addObserver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        intent?.let {
            if(it.action.equals(ACTION_PAY)) {
                // A missing extra defaults to 1, which is traced as success; any other value, such
                // as 0, is traced as failure.
                val payResult = intent.getIntExtra("pay_result", 1)
                val uuid = intent.getStringExtra("pay_uuid")
                val flag = intent.getStringExtra("pay_flag")
                payResultFunc(payResult)
                DevLog.log("DepositPayActivity", "支付结果 -> $payResult  uuid -> $uuid  flag -> $flag")
                tracePayResult(if (payResult == 1) "支付成功" else "支付失败",payType(payCode))
            }
        }
    }

    /**
     * 跟踪支付结果
     * @param payResult 支付结果
     * @param payType 支付方式
     */
    private fun tracePayResult(payResult: String, payType: String){
        val obj = JSONObject()
        obj.put("payResult",payResult)
        obj.put("payType",payType)
        obj.put("businessType",businessType)
        obj.put("pageType","整屏")
        XLSensors.collector().track("orderpay_result",obj)
    }

    /**
     * 释放观察者
     */
    fun releaseObserver(): PayReceiver {
        CheckCounterObservable.getInstance().deleteObserver(this)
        return this
    }

    override fun update(observable: Observable?, arg: Any?) {
        (observable as? CheckCounterObservable)?.run {
            // Skipping -1 keeps a later update from clearing a code that is already known.
            if (this.data.payCode != -1) {
                this@PayReceiver.payCode = this.data.payCode
            }
        }
    }

    /**
     * 获取支付方式
     */
    private fun payType(payCode: Int) = when(payCode) {
        113 -> "支付宝"
        203 -> "微信"
        else -> "未知"
    }
}
