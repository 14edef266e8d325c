/*
 * Fans payment results from Alipay and WeChat Pay out to a list of registered PayGlobalCallback
 * objects. Callers may add or remove callbacks at any time. init must run to attach the global
 * Alipay listener and a WeChat pay listener, and each of their events loops over the list. Alipay
 * wait events are ignored, and onCmbResp is never called from this object.
 */
package com.wellaria.zenverex.hllpaykit.utils

import com.wellaria.zenverex.hllalipay.AliPay
import com.wellaria.zenverex.hllalipay.IGlobalPayListener
import com.wellaria.zenverex.hllpaykit.monitor.IWXPayListener
import com.wellaria.zenverex.hllpaykit.monitor.WxPayMonitor

/**
 *  pay sdk 全局支付回调监听,在支付的回调中回调
 */
object PayGlobalListener {

    private val sPayGlobalCallbackList = ArrayList<PayGlobalCallback>()

    @JvmStatic
    fun addListener(callback: PayGlobalCallback?) {
        callback?.apply {
            // Duplicates are rejected using equals, so a callback added twice is still notified
            // once per event. A null callback is ignored by the safe call.
            if (!sPayGlobalCallbackList.contains(callback)) {
                sPayGlobalCallbackList.add(callback)
            }
        }
    }

    @JvmStatic
    fun removeListener(callback: PayGlobalCallback?) {
        callback?.apply {
            sPayGlobalCallbackList.remove(callback)
        }
    }

    @JvmStatic
    fun init() {
        AliPay.setGlobalListener(object : IGlobalPayListener {
            override fun onPayWait(from: String?, code: Int) {
            }

            override fun onPaySuccess(from: String?, code: Int) {
                // Callbacks are invoked in the order they were added, with from and code passed
                // through unchanged.
                for (callback in sPayGlobalCallbackList) {
                    callback.onAliSuccess(from, code)
                }
            }

            override fun onPayFail(from: String?, code: Int) {
                for (callback in sPayGlobalCallbackList) {
                    callback.onAliFail(from, code)
                }
            }
        })
        // Each WeChat response reaches onWxResp with its error code and message unchanged.
        WxPayMonitor.registerWXPayListener(object : IWXPayListener {
            override fun onPayResp(from: String?, errorCode: Int, errorMsg: String?) {
                for (callback in sPayGlobalCallbackList) {
                    callback.onWxResp(from, errorCode, errorMsg)
                }
            }
        })
    }

    interface PayGlobalCallback {
        fun onWxResp(from: String?, errorCode: Int, errorMsg: String?)

        fun onCmbResp(from: String?, errorCode: Int, errorMsg: String?)

        fun onAliSuccess(from: String?, code: Int)

        fun onAliFail(from: String?, code: Int)
    }


}
