/*
 * Fragment-bound lifecycle strategy that looks up strategies in either the fragment's or the host
 * activity's manager. Each lookup asks the delegate afresh and finds something only when that
 * component implements StrategyManagerOwner; otherwise the handle calls do nothing.
 */
package com.sydavex.base.strategy

abstract class SimpleFragmentStrategy(val delegate: IActivityFromFragment) : ILifeStrategy(){

    fun <T : IStrategy> obtainSelfSpecific(clazz: Class<T>): T? {
        return (delegate.fragment() as? StrategyManagerOwner)?.strategyManager?.obtainSpecific(clazz)
    }

    fun <T : IStrategy> handleSelfSpecific(clazz: Class<T>, vararg data: Any?) {
        obtainSelfSpecific(clazz)?.handle(*data)
    }

    fun <T : IStrategy> obtainActSpecific(clazz: Class<T>): T? {
        return (delegate.activity() as? StrategyManagerOwner)?.strategyManager?.obtainSpecific(clazz)
    }

    fun <T : IStrategy> handleActSpecific(clazz: Class<T>, vararg data: Any?) {
        obtainActSpecific(clazz)?.handle(*data)
    }

}
