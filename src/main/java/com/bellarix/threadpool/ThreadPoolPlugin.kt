/*
 * Holds the two hook flags, which anyone can read but only initSDK can set.
 */
package com.bellarix.threadpool

/**
 * 线程池初始化入口
 * 参数 rxJavaEnable: 是否对rxjava的线程池进行hook?
 * 参数 buglyEnable: 是否对bugly的线程池进行hook?
 */
object ThreadPoolPlugin {
    var rxJavaEnable = false
        private set
    var buglyEnable = false
        private set

    /**
     * The flags are stored before setRxjavaPlugins runs, because it reads rxJavaEnable.
     */
    fun initSDK(rxJavaEnable: Boolean, buglyEnable: Boolean) {
        this.rxJavaEnable = rxJavaEnable
        this.buglyEnable = buglyEnable
        RxJavaPluginsHook.setRxjavaPlugins()
    }
}
