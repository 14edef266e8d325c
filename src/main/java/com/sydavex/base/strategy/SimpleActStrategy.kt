/*
 * Activity-bound lifecycle strategy that reaches other strategies through the activity's manager;
 * lookups return null and calls do nothing when the activity is not a StrategyManagerOwner.
 * handleSpecific always passes exactly one argument, null by default.
 */
package com.sydavex.base.strategy

import androidx.appcompat.app.AppCompatActivity

abstract class SimpleActStrategy(val act: AppCompatActivity) : ILifeStrategy(){

    fun <T : IStrategy> obtainSpecific(clazz: Class<T>): T? {
        return (act as? StrategyManagerOwner)?.strategyManager?.obtainSpecific(clazz)
    }

    fun <T : IStrategy> handleSpecific(clazz: Class<T>, data: Any? = null) {
        obtainSpecific(clazz)?.handle(data)
    }

}
