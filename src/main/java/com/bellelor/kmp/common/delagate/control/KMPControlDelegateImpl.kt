/*
 * Reads feature-control values from the ControlManager singleton by key. It passes the caller's
 * default through and casts the untyped result to the type each method returns.
 */
package com.bellelor.kmp.common.delagate.control

import com.bellelor.map.kmp.common.core.delagate.control.KMPControlDelegate
import com.wellaria.zenverex.map.common.ControlManager

/**
 * @suppress
 */
class KMPControlDelegateImpl  : KMPControlDelegate() {
    override fun boolForKey(key: String, defaultValue: Boolean?): Boolean {
        return ControlManager.getInstance().getValue(key, Boolean::class.javaPrimitiveType, defaultValue) as Boolean
    }

    override fun integerForKey(key: String, defaultValue: Int?): Int {
        // The result is cast to Number before toInt, so any numeric type the manager stores for
        // this key is accepted and narrowed to Int.
        return (ControlManager.getInstance().getValue(key, Int::class.javaPrimitiveType, defaultValue) as Number).toInt()
    }

    override fun objectForKey(key: String, defaultValue: String?): String{
        return ControlManager.getInstance().getValue(key, String::class.java, defaultValue) as String
    }

    override fun stringForKey(key: String, defaultValue: String?): String {
        return ControlManager.getInstance().getValue(key, String::class.java, defaultValue) as String
    }
}
