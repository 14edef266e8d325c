package com.bellelor.map.kmp.common.core.delagate.control

/**
 *@Description: 远程控制代理
 */
abstract class KMPControlDelegate {
    /**
     * 获取String类型的控制策略
     */
    abstract fun stringForKey(key: String, defaultValue: String?): String?

    /**
     * 获取Bool类型的控制策略
     */
    abstract fun boolForKey(key: String, defaultValue: Boolean?): Boolean

    /**
     * 获取Int类型的控制策略
     */
    abstract fun integerForKey(key: String, defaultValue: Int?): Int

    /**
     * 获取Object类型的控制策略
     */
    abstract fun objectForKey(key: String, defaultValue: String?): String?
}
