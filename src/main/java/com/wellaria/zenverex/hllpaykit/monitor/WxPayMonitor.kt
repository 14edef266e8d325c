package com.wellaria.zenverex.hllpaykit.monitor

/**
 * Hands WeChat pay answers (from the WeChat callback page) to the registered listeners.
 */
object WxPayMonitor {

    private val listeners = mutableListOf<IWXPayListener>()

    @JvmStatic
    fun registerWXPayListener(listener: IWXPayListener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) listeners.add(listener)
        }
    }

    @JvmStatic
    fun unregisterWXPayListener(listener: IWXPayListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    @JvmStatic
    fun onPayResp(from: String?, errorCode: Int, errorMsg: String?) {
        synchronized(listeners) { listeners.toList() }.forEach { it.onPayResp(from, errorCode, errorMsg) }
    }
}
