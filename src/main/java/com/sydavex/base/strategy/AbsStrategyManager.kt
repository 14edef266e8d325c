/*
 * Runs a subclass-supplied list of strategies in phases: handleInit covers INIT strategies that
 * are not IConsumeStrategy, handleDelay covers every DELAY one, and each receives the value paired
 * with its class or no arguments. Lifecycle registration, reRequest and lookups by class are
 * separate calls.
 */
package com.sydavex.base.strategy

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

abstract class AbsStrategyManager{

    abstract val strategy: ArrayList<IStrategy>

    fun addObservers(owner: Lifecycle) {
        strategy.forEach {
            if (it is LifecycleObserver) {
                owner.addObserver(it)
            }
        }
    }

    fun handleInit(vararg args: Pair<Class<out IStrategy>, Any?>) {
        val initList = strategy.filter { it.phase == MainPhase.INIT && it !is IConsumeStrategy }
        doHandle(initList, args)
    }

    /**
     * Pairs match by exact runtime class and the first match wins; a matched pair with a null
     * value still calls handle(null), so only unmatched strategies get handle().
     */
    private fun doHandle(initList: Collection<IStrategy>, args: Array<out Pair<Class<out IStrategy>, Any?>>) {
        initList.forEach { one ->
            args.firstOrNull { ppt ->
                ppt.first == one.javaClass
            }?.let { two ->
                one.handle(two.second)
            } ?: one.handle()
        }
    }


    fun handleDelay(vararg args: Pair<Class<out IStrategy>, Any?>) {
        strategy.filter { it.phase == MainPhase.DELAY }.let { list ->
            doHandle(list, args)
        }
    }

    fun reRequest() {
        strategy.forEach {
            if (it is ILifeStrategy) {
                it.reRequest()
            }
        }
    }

    fun <T : IStrategy> obtainSpecific(clazz: Class<T>): T? {
        // Matches on exact class name, so subclasses are not found.
        return strategy.firstOrNull { it.javaClass.name == clazz.name } as? T
    }

    fun <T : IStrategy> handleSpecific(clazz: Class<T>, vararg data: Any?) {
        obtainSpecific(clazz)?.handle(*data)
    }

}
